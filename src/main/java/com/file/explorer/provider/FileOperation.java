package com.file.explorer.provider;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.trail.TrailNode;

import java.io.IOException;
import java.util.List;

/**
 * The file actions the explorer's screens run (FileOperator does them).
 */
public interface FileOperation {

    void prepare(List<DocumentField> documentFields);

    void rename(DocumentField field, String newFileName) throws IOException;

    void createFolder(@NonNull TrailNode parent, String fileName);

    void createFile(@NonNull TrailNode parent, String fileName);

    void deleteFiles(List<DocumentField> fields) throws IOException;

    void open(Context context, DocumentField field);

    FileTransaction uncompress(Context context, DocumentField field);

    FileTransaction newCompressTransaction(Context context, List<DocumentField> fields);

    FileTransaction extract(Activity activity, List<DocumentField> fields);

    FileTransaction cut(Activity activity, List<DocumentField> fields);

    FileTransaction copy(Activity activity, List<DocumentField> fields);
}

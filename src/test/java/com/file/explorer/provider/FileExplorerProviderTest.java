package com.file.explorer.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.webkit.MimeTypeMap;

import com.file.explorer.ExplorerHostApp;
import com.file.explorer.foundation.bean.DocumentField;

import net.lingala.zip4j.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The storage documents provider: the documents of a folder and of a zip archive with their ids
 * and mime types, as a client of its authority and as the explorer's list reads them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExplorerHostApp.class)
public class FileExplorerProviderTest {

    private File storage;

    @Before
    public void setUp() throws IOException {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("zip", "application/zip");
        storage = Environment.getExternalStorageDirectory();
        File docs = new File(storage, "Docs");
        assertTrue(new File(docs, "Inner").mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(docs, "notes.txt"))) {
            out.write("hello".getBytes());
        }
        new File(docs, ".hidden").createNewFile();
    }

    @Test
    public void listsAFoldersDocumentsWithTheirIdsAndTypes() {
        // created from its manifest entry, as Android creates it
        ProviderInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider(FileExplorerContract.AUTHORITY, 0);
        Robolectric.buildContentProvider(FileExplorerProvider.class).create(info);
        Uri children = DocumentsContract.buildChildDocumentsUri(FileExplorerContract.AUTHORITY, "primary:Docs");
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(children, null, (Bundle) null, null)) {
            while (cursor.moveToNext()) {
                rows.add(CursorReader.getString(cursor, Document.COLUMN_DOCUMENT_ID) + " "
                        + CursorReader.getString(cursor, Document.COLUMN_MIME_TYPE) + " "
                        + CursorReader.getLong(cursor, Document.COLUMN_SIZE));
            }
        }
        Collections.sort(rows);
        List<String> expected = new ArrayList<>();
        expected.add("primary:Docs/Inner " + Document.MIME_TYPE_DIR + " 0");
        expected.add("primary:Docs/notes.txt text/plain 5");
        assertEquals(expected, rows);
    }

    @Test
    public void browsesIntoAZipArchive() throws IOException {
        File text = new File(storage, "b.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("inside".getBytes());
        }
        File zip = new File(storage, "Docs/pack.zip");
        try (ZipFile zipFile = new ZipFile(zip)) {
            net.lingala.zip4j.model.ZipParameters parameters = new net.lingala.zip4j.model.ZipParameters();
            parameters.setFileNameInZip("a/b.txt");
            zipFile.addFile(text, parameters);
        }

        List<DocumentField> top = FileExplorerProvider.queryChildren("primary:Docs/pack.zip");
        assertEquals(1, top.size());
        DocumentField folder = top.get(0);
        assertEquals("a", folder.name);
        assertEquals(DocumentField.TYPE_DIRECTORY, folder.type);
        assertTrue(folder.isArchiveEntry());
        assertEquals("primary:Docs/pack.zip\0/a/", folder.documentId);

        List<DocumentField> inner = FileExplorerProvider.queryChildren(folder.documentId);
        assertEquals(1, inner.size());
        assertEquals("b.txt", inner.get(0).name);
        assertEquals("a/b.txt", inner.get(0).path);
        assertEquals("text/plain", inner.get(0).mimeType);
    }

    @Test
    public void searchesByNameUnderARoot() throws IOException {
        List<DocumentField> found = FileExplorerProvider.searchDocuments("primary", "NOTE");
        assertEquals(1, found.size());
        assertEquals("primary:Docs/notes.txt", found.get(0).documentId);
    }

    @Test
    public void anUnknownRootOrAMissingFileIsNotFound() {
        try {
            FileExplorerProvider.queryChildren("nowhere:Docs");
            fail();
        } catch (IOException expected) {
            // no such root
        }
        try {
            FileExplorerCore.getInstance().getFileForDocId("primary:Docs/gone.txt");
            fail();
        } catch (FileNotFoundException expected) {
            // no such file
        }
    }
}

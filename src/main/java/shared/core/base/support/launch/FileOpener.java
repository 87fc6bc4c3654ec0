package shared.core.base.support.launch;

import android.content.Context;

import androidx.arch.core.module.SliceComponent;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.service.ExplorerService;

/**
 * Opens a document in a viewer app, through the explorer module's ExplorerService (whose
 * openDocument is FileOperationHelper.openDocument). Does nothing while no explorer module is
 * installed.
 */
public final class FileOpener {

    private FileOpener() {
    }

    public static void open(Context context, DocumentField document) {
        ExplorerService service = SliceComponent.getDefault().getSlice(ExplorerService.class);
        if (service != null) {
            service.openDocument(context, document);
        }
    }
}

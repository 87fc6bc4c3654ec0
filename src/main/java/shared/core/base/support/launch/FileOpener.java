package shared.core.base.support.launch;

import android.content.Context;

import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.service.Router;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.service.ExplorerService;
import com.file.explorer.provider.FileExplorerContract;

/**
 * Opens a document: a folder in the explorer ("/explorer" on its document id, as the category
 * lists open a folder), any other document in a viewer app through the explorer module's
 * ExplorerService (whose openDocument is FileOperationHelper.openDocument). Does nothing while no
 * explorer module is installed.
 */
public final class FileOpener {

    private FileOpener() {
    }

    public static void open(Context context, DocumentField document) {
        if (document.type == DocumentField.TYPE_DIRECTORY) {
            Router.link("/explorer").withData(FileExplorerContract.buildDocumentUri(document.documentId)).go(context);
            return;
        }
        ExplorerService service = SliceComponent.getDefault().getSlice(ExplorerService.class);
        if (service != null) {
            service.openDocument(context, document);
        }
    }
}

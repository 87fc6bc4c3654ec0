/*
 * Carries out file-manager actions on device storage and inside zip archives: creating folders and
 * files, renaming, deleting, compressing, uncompressing, extracting, copying and moving. Simple
 * actions run at once when write-storage permission is already held. Otherwise they run inside the
 * permission grant callback. Batch actions return a FileTransaction that the caller fills with
 * callbacks and then starts with execute on a destination TrailNode. Copy, cut and extract
 * transactions pass a chain of FileState objects through a ReplaySubject. The file work runs on
 * the io scheduler, and a dialog on the main thread asks the user whenever a folder conflict
 * arises.
 */
package com.file.explorer.provider;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.arch.util.file.FileUtil;

import arch.talent.permissions.PermissionCallbacks;
import arch.talent.permissions.PermissionsDog;
import arch.talent.permissions.Request;
import arch.talent.permissions.impls.DefaultUIFactory;

import com.file.explorer.R;
import com.file.explorer.archive.Archives;
import com.file.explorer.dialog.CommonDialogs;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.rx.Callback3;
import com.file.explorer.foundation.rx.Callback4;
import com.file.explorer.foundation.utils.FileUtils;
import com.file.explorer.foundation.utils.SystemFunctions;
import com.file.explorer.trail.TrailNode;

import app.file.operations.FileOperationHelper;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.AbstractFileHeader;
import net.lingala.zip4j.model.ZipParameters;

public final class FileOperator implements FileOperation {

    /**
     * The Activity or Fragment this operator was built with; its runtime type only selects which
     * permission request builder is used.
     */
    public final Object target;

    public FileOperator(Activity target) {
        this.target = target;
    }

    public FileOperator(Fragment target) {
        this.target = target;
    }

    public FileOperator(androidx.fragment.app.Fragment target) {
        this.target = target;
    }

    @Override
    public void prepare(List<DocumentField> documentFields) {

    }

    /**
     * Resolves the trail node's document id to a folder and creates dirName under it with mkdirs,
     * which also creates missing intermediate folders. A false result, including when the folder
     * already exists, shows the failure message, and so does an id that cannot be resolved.
     */
    private void makeDirectory(@NonNull TrailNode trailNode, String dirName) {
        try {
            File parentFile = FileExplorerCore.getInstance().getFileForDocId(trailNode.documentId);
            File newDir = new File(parentFile, dirName);
            boolean result = newDir.mkdirs();
            if (result) {
                SystemFunctions.showMessage(R.string.explorer_create_folder_success);
            } else {
                SystemFunctions.showMessage(R.string.explorer_create_folder_failed);
            }
        } catch (FileNotFoundException e) {
            SystemFunctions.showMessage(R.string.explorer_create_folder_failed);
        }
    }

    /**
     * Creates an empty file named fileName in the node's folder. createNewFile returns false when
     * the name is already taken, which shows the failure message. An IOException, including the
     * FileNotFoundException of an id that cannot be resolved, shows the exception's own text
     * instead.
     */
    private void makeFile(@NonNull TrailNode trailNode, String fileName) {
        try {
            File parentFile = FileExplorerCore.getInstance().getFileForDocId(trailNode.documentId);
            File newFile = new File(parentFile, fileName);
            boolean result = newFile.createNewFile();
            if (result) {
                SystemFunctions.showMessage(R.string.explorer_create_file_success);
            } else {
                SystemFunctions.showMessage(R.string.explorer_create_file_failed);
            }
        } catch (IOException e) {
            SystemFunctions.showMessageText(e.getMessage());
        }
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE for this process's pid and uid through the application
     * context; true means it is not granted, so callers must go through the permission request
     * first.
     */
    private boolean needsStoragePermission() {
        final int result = AppContextLike.getAppContext().
                checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                        android.os.Process.myPid(), android.os.Process.myUid());
        return result != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds a WRITE_EXTERNAL_STORAGE request on the host held in target and starts it. onGrant is
     * registered as the request action and is also run from onPermissionsGranted when all
     * requested permissions were granted. onDeny, when given, runs on denial.
     */
    private void requestStoragePermission(@NonNull Runnable onGrant, @Nullable Runnable onDeny) {
        Request.Builder builder;
        if (target instanceof Activity) {
            builder = PermissionsDog.getInstance().forActivity((Activity) target);
        } else if (target instanceof androidx.fragment.app.Fragment) {
            builder = PermissionsDog.getInstance().forSupportFragment((androidx.fragment.app.Fragment) target);
        } else if (target instanceof Fragment) {
            builder = PermissionsDog.getInstance().forFragment((Fragment) target);
        } else {
            throw new IllegalArgumentException("wrong type of target:" + target.getClass());
        }

        builder
                .permissions("android.permission.WRITE_EXTERNAL_STORAGE")
                .uiFactory(DefaultUIFactory
                        .create(Resource
                                .getString(R.string.app_card_no_storage_permission)))
                .flag(24)
                .flag(8192)
                .action(onGrant)
                .callbacks(new PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode,
                                  @NonNull List<String> grantedPermissions,
                                  boolean allGranted) {
                        // A partial grant leaves onGrant unrun here.
                        if (allGranted) {
                            onGrant.run();
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, @NonNull List<String> grantedPermissions,
                                  @NonNull List<String> deniedPermissions) {
                        if (onDeny != null) {
                            onDeny.run();
                        }
                    }
                })
                .build()
                .request();
    }


    /**
     * Permission wrapper with no deny handler: if the user refuses, the runnable is dropped and
     * nothing is reported.
     */
    private void withStoragePermission(@NonNull Runnable runnable) {
        requestStoragePermission(runnable, null);
    }

    /**
     * Deletes each field in list order. Archive entries are removed with zip4j from the archive
     * named by their document id, and plain files are deleted by path. A missing archive id throws
     * IllegalArgumentException and an archive that cannot be resolved throws RuntimeException;
     * either stops the loop with earlier deletions already done.
     */
    private void deleteEntries(List<DocumentField> fields) throws ZipException {
        ZipFile zipFile = null;
        String path = null;
        for (DocumentField field : fields) {
            if (field.isArchiveEntry()) {
                String id = ParsedDocumentId.parse(field.documentId).archiveId;
                if (id == null) {
                    throw new IllegalArgumentException();
                }
                // The ZipFile is reused while consecutive entries share an archive id and reopened
                // when the id changes. Example: ids A, A, B, A open A, then B, then A again, three
                // openings in all.
                if (zipFile == null || !Objects.equals(path, id)) {
                    path = id;
                    try {
                        File archiveFile = FileExplorerCore.getInstance().getFileForDocId(id);
                        zipFile = new ZipFile(archiveFile);
                    } catch (FileNotFoundException e) {
                        throw new RuntimeException(e);
                    }
                }
                zipFile.removeFile(field.path);
            } else {
                File file = new File(field.path);
                FileUtils.deleteIfExists(file);
            }
        }
    }


    /**
     * When permission is missing, the rename runs later inside the grant callback, so this method
     * returns before renaming, and a ZipException or FileNotFoundException from that later run is
     * only printed. On the direct path these reach the caller as IOExceptions.
     */
    @Override
    public void rename(DocumentField materialField, String newFileName) throws IOException {
        if (needsStoragePermission()) {
            withStoragePermission(() -> {
                try {
                    renameItem(materialField, newFileName);
                } catch (ZipException | FileNotFoundException e) {
                    e.printStackTrace();
                }
            });
        } else {
            renameItem(materialField, newFileName);
        }
    }

    /**
     * For an archive entry, builds the new entry name by replacing the last path segment of the
     * old one, then renames it inside the zip. For a plain file, renames it within its parent
     * folder. Both branches throw IllegalArgumentException with a user-facing string when the
     * source is missing or the new name is taken, so nothing is overwritten.
     */
    private void renameItem(DocumentField materialField, String newFileName) throws ZipException, FileNotFoundException {
        if (materialField.isArchiveEntry()) {
            String id = ParsedDocumentId.parse(materialField.documentId).archiveId;
            if (id == null) {
                throw new IllegalArgumentException();
            }
            File file = FileExplorerCore.getInstance().getFileForDocId(id);
            ZipFile zipFile = new ZipFile(file);
            String fileName = materialField.path;
            AbstractFileHeader header = zipFile.getFileHeader(fileName);
            if (header == null) {
                throw new IllegalArgumentException(Resource
                        .getString(R.string.explorer_file_not_exist));
            }
            // Example: entry "docs/old.txt" with newFileName "new.txt" splits to [docs, old.txt]
            // and yields "docs/new.txt". A folder entry "docs/sub/" splits to [docs, sub], because
            // split drops trailing empty strings, and becomes "docs/" plus the new name; the
            // trailing separator is added back below.
            String[] array = fileName.split(File.separator);
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < array.length; i++) {
                String n = array[i];
                if (i != array.length - 1) {
                    b.append(n).append(File.separator);
                } else {
                    b.append(newFileName);
                }
            }
            // Zip folder entries end in a separator, so the new name needs one too for the header
            // lookup and rename below to treat it as a folder.
            if (header.isDirectory()) {
                b.append(File.separator);
            }
            String newName = b.toString();

            // Checks the computed name against existing headers so the rename cannot collide with
            // another entry.
            header = zipFile.getFileHeader(newName);
            if (header != null) {
                throw new IllegalArgumentException(Resource.getString(R.string.explorer_file_new_name_had_exist));
            }
            zipFile.renameFile(materialField.path, newName);

        } else {
            File file = new File(materialField.path);
            if (!file.exists()) {
                throw new IllegalArgumentException(Resource.getString(R.string.explorer_file_not_exist));
            }
            File parent = file.getParentFile();
            File newFile = new File(parent, newFileName);
            if (newFile.exists()) {
                throw new IllegalArgumentException(Resource.getString(R.string.explorer_file_new_name_had_exist));
            }
            // renameTo reports failure only through its return value, which is turned here into an
            // UnsupportedOperationException.
            boolean result = file.renameTo(newFile);
            if (!result) {
                throw new UnsupportedOperationException("rename failed");
            }
        }
    }

    /**
     * Runs makeDirectory at once when permission is held, otherwise after the user grants it; on
     * denial nothing happens and no message is shown.
     */
    @Override
    public void createFolder(@NonNull TrailNode parent, String fileName) {
        if (needsStoragePermission()) {
            withStoragePermission(() -> makeDirectory(parent, fileName));
        } else {
            makeDirectory(parent, fileName);
        }
    }

    /**
     * Same permission split as createFolder; every outcome is reported to the user through a
     * message, not to the caller.
     */
    @Override
    public void createFile(@NonNull TrailNode parent, String fileName) {
        if (needsStoragePermission()) {
            withStoragePermission(() -> makeFile(parent, fileName));
        } else {
            makeFile(parent, fileName);
        }
    }

    /**
     * Same permission split as rename. On the deferred path a ZipException from deleteEntries is
     * dropped silently, while on the direct path it reaches the caller as an IOException.
     */
    @Override
    public void deleteFiles(List<DocumentField> fields) throws IOException {
        if (needsStoragePermission()) {
            withStoragePermission(() -> {
                try {
                    deleteEntries(fields);
                } catch (ZipException ignored) {
                }
            });
        } else {
            deleteEntries(fields);
        }
    }

    /**
     * Opening is handed to FileOperationHelper, with no permission check here.
     */
    @Override
    public void open(Context context, DocumentField field) {
        FileOperationHelper.openDocument(context, field);
    }

    /**
     * Returns an unstarted transaction; nothing is read until execute is called with the
     * destination node.
     */
    @Override
    public FileTransaction uncompress(Context context, final DocumentField field) {
        return new UncompressFileTransaction(context, field);
    }

    /**
     * Also unstarted, and no permission check is made for compression.
     */
    @Override
    public FileTransaction newCompressTransaction(Context context, List<DocumentField> fields) {
        return new CompressFileTransaction(context, fields);
    }

    /**
     * Only the first field's archive id is read. An empty list fails on get(0), a missing id
     * throws IllegalArgumentException and an archive that cannot be resolved a RuntimeException.
     * The opened ZipFile is kept by the transaction for use at execute time.
     */
    @Override
    public FileTransaction extract(Activity activity, List<DocumentField> fields) {
        // all in one archive
        String id = ParsedDocumentId.parse(fields.get(0).documentId).archiveId;
        if (id == null) {
            throw new IllegalArgumentException();
        }
        try {
            File file = FileExplorerCore.getInstance().getFileForDocId(id);
            ZipFile zipFile = new ZipFile(file);
            return new ExtractTransactions(activity, zipFile, fields);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The kind of transaction is chosen from the first field alone. An archive entry gives an
     * ExtractCutTransactions over its archive, which extracts and then removes entries, with no
     * permission check. Any other field gives a CutFileTransaction, wrapped in a
     * StateFileTransaction when permission is missing so that execute waits for the user's answer.
     */
    @Override
    public FileTransaction cut(Activity activity, List<DocumentField> fields) {
        if (fields.isEmpty()) {
            throw new IllegalArgumentException();
        }
        DocumentField field = fields.get(0);
        FileTransaction transaction;
        if (field.isArchiveEntry()) {
            String id = ParsedDocumentId.parse(field.documentId).archiveId;
            if (id == null) {
                throw new IllegalArgumentException();
            }
            try {
                File file = FileExplorerCore.getInstance().getFileForDocId(id);
                ZipFile zipFile = new ZipFile(file);
                transaction = new ExtractCutTransactions(activity, zipFile, fields);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        } else {
            transaction = new CutFileTransaction(activity, fields);
            if (needsStoragePermission()) {
                // The permission request starts now, before the caller has called execute; the
                // wrapper accepts the grant result and the destination in either order.
                StateFileTransaction f = new StateFileTransaction(transaction);
                requestStoragePermission(() -> f.onPermissionResult(true),
                        () -> f.onPermissionResult(false));
                transaction = f;
            }
        }
        return transaction;
    }

    /**
     * Copy mirrors cut, but archive entries go through extract, which leaves the archive
     * unchanged.
     */
    @Override
    public FileTransaction copy(Activity activity, List<DocumentField> fields) {
        if (fields.isEmpty()) {
            throw new IllegalArgumentException();
        }
        DocumentField field = fields.get(0);

        // entries inside an archive are copied by extracting them
        if (field.isArchiveEntry()) {
            return extract(activity, fields);
        }

        FileTransaction transaction = new CopyFileTransaction(activity, fields);
        if (needsStoragePermission()) {
            StateFileTransaction f = new StateFileTransaction(transaction);
            requestStoragePermission(() -> f.onPermissionResult(true),
                    () -> f.onPermissionResult(false));
            transaction = f;
        }

        return transaction;
    }


    /**
     * Base of all transactions: holds the callback chain and the two notify helpers. Its execute
     * does nothing, so subclasses supply the work.
     */
    public static class BasicFileTransaction implements FileTransaction {
        public Callback callback;

        private BasicFileTransaction() {
        }

        @Override
        public void addCallback(Callback callback) {
            // Each call wraps the existing chain with the new callback, so callbacks fire in the
            // order added. Example: adding A then B gives Wrapper(Wrapper(null, A), B), and
            // onSuccess runs A then B. Adding the same callback twice makes it fire twice.
            this.callback = new CallbackWrapper(this.callback, callback);
        }

        @Override
        public void execute(@NonNull TrailNode trailNode) {

        }

        /**
         * Both notify methods do nothing while no callback is set, so results reported before the
         * first addCallback are lost; callbacks belong before execute.
         */
        public final void notifySuccess() {
            if (callback != null) {
                callback.onSuccess();
            }
        }

        public final void notifyError(Throwable e) {
            if (callback != null) {
                callback.onError(e);
            }
        }

    }

    /**
     * Pairs two callbacks, either of which may be null; first is the older chain and is always
     * notified before second.
     */
    public static class CallbackWrapper implements FileTransaction.Callback {

        public final FileTransaction.Callback first;
        public final FileTransaction.Callback second;

        private CallbackWrapper(FileTransaction.Callback first, FileTransaction.Callback second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void onError(Throwable e) {
            if (first != null) {
                first.onError(e);
            }
            if (second != null) {
                second.onError(e);
            }
        }

        @Override
        public void onSuccess() {
            if (first != null) {
                first.onSuccess();
            }
            if (second != null) {
                second.onSuccess();
            }
        }
    }

    /**
     * Holds a real transaction back until both the destination node and the permission answer are
     * known, whichever arrives first. In one order, execute stores the node while
     * permissionGranted is null, and onPermissionResult(true) then dispatches it. In the other,
     * the answer arrives first, nodeReceived is false so it is only stored, and a later execute
     * dispatches at once. A denial reports an error instead of running the delegate.
     */
    public static class StateFileTransaction extends BasicFileTransaction {
        public final FileTransaction delegate;
        public TrailNode pendingNode;
        public boolean nodeReceived = false;
        /**
         * Three states: null while the user has not answered, then true or false.
         */
        public Boolean permissionGranted = null;

        private StateFileTransaction(FileTransaction delegate) {
            this.delegate = delegate;
        }

        /**
         * Only reached once permissionGranted has been set, so the unboxing here never meets null.
         */
        private void dispatch(@NonNull TrailNode node) {
            if (permissionGranted) {
                delegate.execute(node);
            } else {
                notifyError(new RuntimeException("access permission failed"));
            }
        }

        /**
         * Registers on the wrapper too, because the denial error is reported by the wrapper itself
         * while success and other errors come from the delegate.
         */
        @Override
        public void addCallback(Callback callback) {
            super.addCallback(callback);
            delegate.addCallback(callback);
        }

        @Override
        public void execute(@NonNull TrailNode trailNode) {
            nodeReceived = true;
            if (permissionGranted == null) {
                pendingNode = trailNode;
            } else {
                dispatch(trailNode);
            }
        }

        public void onPermissionResult(boolean granted) {
            permissionGranted = granted;
            if (!nodeReceived) {
                return;
            }
            dispatch(pendingNode);
        }
    }

    /**
     * Zips the given fields into the destination folder chosen at execute time.
     */
    public static class CompressFileTransaction extends BasicFileTransaction {
        public final List<DocumentField> fields;
        public final Context context;

        private CompressFileTransaction(Context context, List<DocumentField> fields) {
            this.fields = fields;
            this.context = context;
        }

        /**
         * Validates the destination folder first, reporting each problem as an error. A single
         * field is zipped under its display name without extension plus ".zip". Several fields
         * first ask the user for a name in a dialog shown on the stored context.
         */
        @Override
        public void execute(@NonNull TrailNode trailNode) {
            File dir;
            try {
                dir = FileExplorerCore.getInstance().getFileForDocId(trailNode.documentId);
            } catch (FileNotFoundException e) {
                notifyError(new IllegalArgumentException(e));
                return;
            }
            if (!dir.exists()) {
                notifyError(new IllegalArgumentException("not found dir:" + dir.getAbsolutePath()));
                return;
            }
            if (!dir.isDirectory()) {
                notifyError(new IllegalArgumentException("current path is not directory"));
                return;
            }
            if (fields.size() == 1) {
                compress(dir, FileUtil.getFileNameNoFormat(fields.get(0).displayName) + ".zip");
            } else {
                String defName = Resource.getString(R.string.app_explorer_input_file_name);
                CommonDialogs.showInputDialogWithText(context, Resource.getString(R.string.app_explorer_input_zip_name), null,
                        defName, new CommonDialogs.Callback() {
                            @Override
                            public void onResult(DialogInterface dialog, int which, @Nullable String name) {
                                // Cancelling reports a CancellationException so callers can tell a
                                // user abort apart from a failure.
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    notifyError(new CancellationException());
                                    return;
                                }
                                if (TextUtils.isEmpty(name)) {
                                    notifyError(new IllegalArgumentException("file name is null"));
                                    return;
                                }
                                if (name == null) {
                                    name = Resource.getString(R.string.unknown_file_name);
                                }
                                // Example: input "backup" becomes "backup.zip", while "backup.zip"
                                // is kept as it is.
                                if (!name.endsWith(".zip")) {
                                    name = name + ".zip";
                                }
                                compress(dir, name);
                            }
                        });

            }
        }

        /**
         * Builds the archive inside a Completable, on the schedulers that
         * RxLifecycle.applySchedulerCompletable sets, and reports through the callback chain. The
         * target name goes through FileUtils.getUniqueFile first. Sources that no longer exist are
         * skipped without error, so an archive can hold fewer items than there were fields. Any
         * zip4j exception ends the Completable and reaches notifyError.
         */
        private void compress(File parent, String fileName) {
            Completable.create(emitter -> {
                File zipFile = FileUtils.getUniqueFile(new File(parent, fileName));
                ZipParameters parameters = new ZipParameters();
                ZipFile zip = new ZipFile(zipFile);
                for (DocumentField field : fields) {
                    File file = new File(field.path);
                    if (file.exists()) {
                        if (file.isDirectory()) {
                            // Folders go in through addFolder and single files through addFile,
                            // all with the same default ZipParameters.
                            zip.addFolder(file, parameters);
                        } else {
                            zip.addFile(file, parameters);
                        }
                    }
                }
                emitter.onComplete();
            }).compose(RxLifecycle.applySchedulerCompletable())
                    .subscribe(new Callback3() {

                        @Override
                        public void onComplete() {
                            notifySuccess();
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            notifyError(e);
                        }

                    });
        }

    }

    /**
     * Extracts a whole archive file into the destination folder, asking for a password when the
     * archive is encrypted.
     */
    public static class UncompressFileTransaction extends BasicFileTransaction {

        public final DocumentField field;
        public final Context context;

        private UncompressFileTransaction(Context context, DocumentField field) {
            this.field = field;
            this.context = context;
        }

        /**
         * Signals three outcomes through the Maybe. onComplete comes after a full extraction.
         * onSuccess carries the ZipFile when it is encrypted and no password was given, and opens
         * a password dialog. onError covers failures, including a wrong password failing in
         * extractAll. The dialog's answer calls this method again with the same ZipFile and the
         * typed text.
         */
        private void extract(String path, ZipFile zipFile, String password) {
            Maybe.<ZipFile>create((emitter) -> {
                if (!zipFile.isValidZipFile()) {
                    // When the header check fails with the default charset, it is retried with the
                    // GBK charset set on the ZipFile, which stays set for the extraction that
                    // follows.
                    zipFile.setCharset(Charset.forName("gbk"));
                    if (!zipFile.isValidZipFile()) {
                        throw new IllegalArgumentException("Invalidate zip file.");
                    }
                }
                if (zipFile.isEncrypted()) {
                    // An empty password counts as none, so an empty dialog answer leads to the
                    // password dialog again.
                    if (!TextUtils.isEmpty(password)) {
                        zipFile.setPassword(password.toCharArray());
                    } else {
                        emitter.onSuccess(zipFile);
                        return;
                    }
                }
                zipFile.extractAll(path);
                emitter.onComplete();
            })
                    .compose(RxLifecycle.<ZipFile>applySchedulerMaybe())
                    .subscribe(new Callback4<ZipFile>() {
                        @Override
                        public void onComplete() {
                            notifySuccess();
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            notifyError(e);
                        }

                        @Override
                        public void onSuccess(@io.reactivex.annotations.NonNull ZipFile zipFile) {
                            // The password dialog needs an Activity; with any other context the
                            // encrypted archive is reported as an error.
                            if (!(context instanceof Activity)) {
                                notifyError(new UnsupportedOperationException("Encrypted archive file"));
                                return;
                            }
                            String title = Resource.getString(R.string.app_explorer_title_encrypted_file);
                            String message = Resource.getString(R.string.app_explorer_hint_encrypted_password);
                            CommonDialogs.showConfigurableInputDialog(context, title, message, null, message,
                                    new CommonDialogs.Callback() {
                                        @Override
                                        public void onResult(DialogInterface dialog, int which, @Nullable String text) {
                                            // A null text ends the transaction with an error; any
                                            // other text retries extraction with it as the
                                            // password.
                                            if (text == null) {
                                                notifyError(new UnsupportedOperationException("Encrypted archive file"));
                                                return;
                                            }
                                            extract(path, zipFile, text);
                                        }
                                    });
                        }

                    });
        }

        /**
         * Resolves the destination node to a folder and opens the archive from the field's own
         * path, starting with no password.
         */
        @Override
        public void execute(@NonNull TrailNode trailNode) {
            File dir;
            try {
                dir = FileExplorerCore.getInstance().getFileForDocId(trailNode.documentId);
            } catch (FileNotFoundException e) {
                notifyError(e);
                return;
            }
            ZipFile zipFile = new ZipFile(field.path);
            extract(dir.getAbsolutePath(), zipFile, null);
        }
    }

    /**
     * Moves a list of documents into the trail node's folder one at a time. Whenever transfer
     * reports that a state needs the user, it pauses on the main thread for a conflict dialog.
     * Subclasses supply transfer and may override createState to build states from their own kind
     * of source.
     */
    public static abstract class FileStateTransaction extends BasicFileTransaction {

        public final List<DocumentField> documents;
        public final Context context;
        /**
         * Replaced with a fresh ReplaySubject on each execute, so a new run does not replay states
         * from an earlier one.
         */
        public Subject<FileState> states;
        /**
         * The subscription of the current run; execute and the cancel choice dispose it.
         */
        public Disposable disposable = null;

        private FileStateTransaction(Context context, List<DocumentField> documents) {
            this.documents = documents;
            this.context = context;
            states = ReplaySubject.create();
        }

        /**
         * A new call first disposes the previous run's subscription, then validates the folder. An
         * empty document list succeeds at once without any transfer.
         */
        @Override
        public final void execute(@NonNull TrailNode trailNode) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            File root;
            try {
                root = FileExplorerCore.getInstance().getFileForDocId(trailNode.documentId);
            } catch (FileNotFoundException e) {
                notifyError(e);
                return;
            }
            if (!root.exists()) {
                notifyError(new IllegalArgumentException("Dir for path(" + root.getAbsolutePath() + ") not exist"));
                return;
            }
            if (!root.isDirectory()) {
                notifyError(new IllegalArgumentException("Path(" + root.getAbsolutePath() + ") is not a directory"));
                return;
            }
            if (documents.isEmpty()) {
                notifySuccess();
                return;
            }
            // Builds the chain back to front, so each state's parent is the next document, not a
            // containing folder. Example: documents [a, b, c] give c with parent null, b with
            // parent c, and a with parent b, with initialState a; processing then goes a, b, c.
            FileState initialState = null;
            for (int i = documents.size() - 1; i >= 0; i--) {
                initialState = createState(initialState, documents.get(i));
            }
            // states that hit a conflict are passed on to the dialog, the rest move to the next state
            states = ReplaySubject.create();
            // Transfer runs on the io scheduler inside filter. A false result means the state is
            // finished: the next one is pushed, or the subject completes after the last. A true
            // result lets the state through to the main thread for the conflict dialog. A state
            // pushed from inside filter queues behind the current one, so documents are handled
            // one after another.
            states.observeOn(Schedulers.io())
                    .filter((state) -> {
                        // Throws, ending the run with an error, if transfer would run on the main
                        // thread.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            throw new RuntimeException("IO operation on main thread");
                        }
                        // An IOException thrown by transfer ends the stream and is reported
                        // through onError.
                        boolean done = transfer(root, state);
                        if (done) {
                            return true;
                        }
                        if (state.parent != null) {
                            states.onNext(state.parent);
                        } else {
                            states.onComplete();
                        }
                        return false;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createObserver(initialState, root));
        }

        private Observer<FileState> createObserver(FileState initialState, File root) {
            return new Observer<FileState>() {

                @Override
                public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                    // The disposable is stored before the first state is pushed, so cancel can
                    // always reach it once any transfer has run.
                    disposable = d;
                    states.onNext(initialState);
                }

                @Override
                public void onNext(@io.reactivex.annotations.NonNull FileState state) {
                    // Every choice except cancel puts a state back into the subject, so the run
                    // either retries transfer for this document with the chosen action or moves on
                    // to the next one.
                    CommonDialogs.showDirConflictDialog(context, root, state.name,
                            (dialog, which, inputText) -> {
                                dialog.dismiss();
                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE: // cancel
                                        if (disposable != null && !disposable.isDisposed()) {
                                            disposable.dispose();
                                        }
                                        notifyError(new CancellationException());
                                        break;
                                    case 3: // skip
                                        if (state.parent != null) {
                                            states.onNext(state.parent);
                                        } else {
                                            states.onComplete();
                                        }
                                        break;
                                    case 1: // overwrite
                                        // For file-backed states, overwrite and merge rebuild the
                                        // state with the file's own name, dropping any name given
                                        // earlier.
                                        states.onNext(FileState.withOverwriteAction(state));
                                        break;
                                    case 0: // merge: the same name again, into the existing folder
                                        states.onNext(FileState.withRenameAction(state));
                                        break;
                                    case 2: // new name
                                        // A null name throws from inside the dialog callback
                                        // instead of being reported through notifyError.
                                        if (inputText == null) {
                                            throw new IllegalArgumentException("new folder name is null.");
                                        }
                                        states.onNext(FileState.withNewName(state, inputText));
                                        break;
                                }
                            });
                }

                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    notifyError(e);
                }

                @Override
                public void onComplete() {
                    notifySuccess();
                }
            };
        }

        /**
         * The default state is file-backed: the field's path as a File, its display name, and
         * ACTION_SKIP.
         */
        public FileState createState(FileState parent, DocumentField field) {
            return FileState.fromField(parent, field);
        }


        /**
         * Does the work for one state in dest; returns true when the state meets a conflict that
         * needs the user, false once it is handled.
         */
        public abstract boolean transfer(File dest, FileState state) throws IOException;
    }

    /**
     * Copies files and folders into the destination; only folders are checked for a name conflict.
     */
    public static class CopyFileTransaction extends FileStateTransaction {

        private CopyFileTransaction(Context context, List<DocumentField> documents) {
            super(context, documents);
        }

        /**
         * Example: copying folder "pics" when dest/pics exists. The first pass, with ACTION_SKIP,
         * returns true and opens the dialog. Overwrite deletes dest/pics and copies again, and
         * merge calls copyDirectory with the name unchanged. A new name "pics2" creates dest/pics2
         * and copies each child there. Plain files go to copyFile without any check here.
         */
        @Override
        public boolean transfer(File dest, FileState state) throws IOException {
            File target = new File(dest, state.name);
            File file = state.file;
            // A new state begins with ACTION_SKIP, so an existing folder first raises a conflict.
            // Rename (merge) and new-name actions fall through and copy anyway.
            if (file.isDirectory()) {
                if (target.exists()) {
                    switch (state.action) {
                        case FileState.ACTION_SKIP:
                            // skip, do nothing
                            return true;
                        case FileState.ACTION_OVERWRITE:
                            // overwrite, just delete then continue
                            FileUtils.deleteIfExists(target);
                            break;
                    }
                }
                if (state.name.equals(file.getName())) {
                    FileUtils.copyDirectory(file, dest);
                } else {
                    // a new name: the folder's contents go into dest/newName
                    target.mkdirs();
                    // listFiles returns null when the folder cannot be read, which requireNonNull
                    // turns into a NullPointerException that ends the run.
                    for (File child : Objects.requireNonNull(file.listFiles())) {
                        if (child.isDirectory()) {
                            FileUtils.copyDirectory(child, target);
                        } else {
                            FileUtils.copyFile(child, target);
                        }
                    }
                }
            } else {
                FileUtils.copyFile(file, dest);
            }
            return false;
        }
    }

    /**
     * Moves each document to dest under the state's name; as with copy, only an existing folder
     * raises a conflict.
     */
    public static class CutFileTransaction extends FileStateTransaction {

        private CutFileTransaction(Context context, List<DocumentField> documents) {
            super(context, documents);
        }

        @Override
        public boolean transfer(File dest, FileState state) throws IOException {
            File file = state.file;
            File newFile = new File(dest, state.name);
            if (file.isDirectory() && newFile.exists()) {
                switch (state.action) {
                    case FileState.ACTION_SKIP:
                        // skip, do nothing
                        return true;
                    case FileState.ACTION_OVERWRITE:
                        // overwrite, just delete then continue
                        FileUtils.deleteIfExists(newFile);
                        break;
                }
            }
            // The target uses state.name, so a new name from the dialog renames while moving, and
            // merge moves onto the existing path.
            FileUtils.moveFile(file, newFile);
            return false;
        }
    }

    /**
     * Extracts zip entries instead of files; its states are path-based and carry the entry path
     * and a folder flag taken from the field.
     */
    public static class ExtractTransactions extends FileStateTransaction {
        public final ZipFile zipFile;

        private ExtractTransactions(Context context, ZipFile zipFile, List<DocumentField> documents) {
            super(context, documents);
            this.zipFile = zipFile;
        }

        /**
         * Folder entries follow the same conflict rules and are extracted under state.name. File
         * entries never conflict, because they are written under the name getUniqueFile returns
         * for dest/name.
         */
        @Override
        public boolean transfer(File dest, FileState state) throws IOException {
            File newFile = new File(dest, state.name);
            if (state.directory) {
                if (newFile.exists()) {
                    switch (state.action) {
                        case FileState.ACTION_SKIP:
                            // skip, do nothing
                            return true;
                        case FileState.ACTION_OVERWRITE:
                            // overwrite, just delete then continue
                            FileUtils.deleteIfExists(newFile);
                            break;
                    }
                }
                extractEntry(state.getPath(), dest.getAbsolutePath(), state.name);
            } else {
                newFile = FileUtils.getUniqueFile(newFile);
                String newName = newFile.getName();
                zipFile.extractFile(state.getPath(), dest.getAbsolutePath(), newName);
            }
            return false;
        }

        @Override
        public FileState createState(FileState parent, DocumentField field) {
            // Entries have no File, so the state keeps the entry path from field.path and treats
            // field type 0 as a folder.
            return new FileState(parent, field.path, FileState.ACTION_SKIP, field.displayName, field.type == 0);
        }

        /**
         * Any failure of zip4j's extractFile, runtime errors included, falls back to
         * Archives.unzipEntry with the same archive, entry path, folder and name; an exception
         * from the fallback propagates.
         */
        private void extractEntry(String path, String dest, String name) throws IOException {
            // falls back to the archive helper when the library extraction fails
            try {
                zipFile.extractFile(path, dest, name);
            } catch (Throwable ignored) {
                Archives.unzipEntry(new File(dest), zipFile.getFile(),
                        path, name);
            }
        }

    }

    /**
     * Cut from an archive: extracts each entry, then removes it from the archive.
     */
    public static class ExtractCutTransactions extends ExtractTransactions {


        private ExtractCutTransactions(Context context, ZipFile zipFile, List<DocumentField> documents) {
            super(context, zipFile, documents);
        }

        @Override
        public boolean transfer(File dest, FileState state) throws IOException {
            boolean done = super.transfer(dest, state);
            // Only entries that were extracted are removed. An entry waiting on a conflict keeps
            // its place until a later pass handles it, and one the user skips is never removed,
            // since skip moves on without calling transfer.
            if (!done) {
                zipFile.removeFile(state.getPath());
            }
            return done;
        }
    }

    /**
     * An immutable step in a transfer chain: one document, the action chosen for it, the name to
     * write it under, and parent, the next document to process. File-backed states come from
     * storage; path-based ones come from archive entries and have file null.
     */
    public static class FileState {

        /**
         * ACTION_SKIP is the starting action of each state and makes an existing folder raise a
         * conflict. ACTION_RENAME matches neither switch case in the transfers, so they go ahead
         * under state.name.
         */
        public static final int ACTION_SKIP = 0;
        public static final int ACTION_OVERWRITE = 1;
        public static final int ACTION_RENAME = 2;

        public final FileState parent;
        public final int action;
        public final String name;
        public final boolean directory;
        public final File file;
        public final String path;

        /**
         * Constructor for file-backed states: directory is read from storage when the state is
         * built, and path stays null so getPath uses the file.
         */
        public FileState(FileState parent, File file, int action, String name) {
            this.parent = parent;
            this.file = file;
            this.action = action;
            this.name = name;
            directory = file.isDirectory();
            path = null;
        }

        /**
         * For archive entries: there is no File to ask, so the folder flag must be passed in.
         */
        private FileState(FileState parent, String path, int action, String name, boolean isDir) {
            this.parent = parent;
            this.file = null;
            this.action = action;
            this.name = name;
            this.directory = isDir;
            this.path = path;
        }

        /**
         * Keeps the name for a merge; for file-backed states the name is reset to the file's real
         * name instead of the display name it had.
         */
        public static FileState withRenameAction(FileState state) {
            if (state.file == null) {
                return new FileState(state.parent, state.path, ACTION_RENAME, state.name, state.directory);
            }
            return new FileState(state.parent, state.file, ACTION_RENAME, state.file.getName());
        }

        /**
         * Sets the user's name with ACTION_RENAME, keeping the parent link so the chain continues
         * after this document.
         */
        public static FileState withNewName(FileState state, @NonNull String name) {
            if (state.file == null) {
                return new FileState(state.parent, state.path, ACTION_RENAME, name, state.directory);
            }
            return new FileState(state.parent, state.file, ACTION_RENAME, name);
        }

        /**
         * Same name rules as withRenameAction, but with ACTION_OVERWRITE, which makes transfer
         * delete the existing folder first.
         */
        public static FileState withOverwriteAction(FileState state) {
            if (state.file == null) {
                return new FileState(state.parent, state.path, ACTION_OVERWRITE, state.name, state.directory);
            }
            return new FileState(state.parent, state.file, ACTION_OVERWRITE, state.file.getName());
        }

        public static FileState fromField(FileState parent, DocumentField field) {
            return new FileState(parent, new File(field.path), FileState.ACTION_SKIP, field.displayName);
        }

        /**
         * Absolute file path for file-backed states, otherwise the archive entry path, which
         * ExtractTransactions hands to zip4j and ExtractCutTransactions removes.
         */
        public String getPath() {
            if (file != null) {
                return file.getAbsolutePath();
            }
            return path;
        }
    }
}

package com.file.explorer.transfer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.file.explorer.foundation.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A file item: sent from a file or document URI, received into a new file of the transfer
 * directory under the sent name (made unique when the name is taken).
 */
public class FileItem extends Item {
    public static final String TYPE_FILE = "file";

    private Map<String, Object> properties;
    private Context context;
    private Uri uri;
    private File directory;
    private InputStream input;
    private OutputStream output;
    /**
     * The file written when receiving.
     */
    public File file;

    /**
     * An item to send from the URI.
     */
    public FileItem(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /**
     * An item being received into directory.
     */
    public FileItem(File directory, Map<String, Object> properties) {
        this.directory = directory;
        this.properties = properties;
    }

    /**
     * An item to send is named and sized from its URI when first asked, on the transfer's thread;
     * a URI that gives neither cannot be sent.
     */
    @Override
    public Map<String, Object> getProperties() throws IOException {
        if (properties == null) {
            String name = null;
            long size = -1;
            if ("file".equals(uri.getScheme())) {
                File source = new File(uri.getPath());
                name = source.getName();
                size = source.isFile() ? source.length() : -1;
            } else {
                try (Cursor cursor = context.getContentResolver().query(uri,
                        new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        name = cursor.getString(0);
                        size = cursor.isNull(1) ? -1 : cursor.getLong(1);
                    }
                }
            }
            if (name == null || size < 0) {
                throw new FileNotFoundException("Cannot send " + uri);
            }
            properties = new HashMap<>();
            properties.put("type", TYPE_FILE);
            properties.put("name", name);
            properties.put("size", size);
        }
        return properties;
    }

    @Override
    public void open(Mode mode) throws IOException {
        if (mode == Mode.Read) {
            input = context.getContentResolver().openInputStream(uri);
            if (input == null) {
                throw new FileNotFoundException("Cannot read " + uri);
            }
        } else {
            // Only the last path segment of the sent name is used, so a name cannot leave the
            // directory.
            String name = new File(getStringProperty("name", true)).getName();
            directory.mkdirs();
            file = FileUtils.getUniqueFile(new File(directory, name));
            output = new FileOutputStream(file);
        }
    }

    @Override
    public void close() throws IOException {
        if (input != null) {
            input.close();
            input = null;
        }
        if (output != null) {
            output.close();
            output = null;
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return input.read(buffer);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        output.write(buffer);
    }
}

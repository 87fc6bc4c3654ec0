package com.file.explorer.transfer;

import java.io.IOException;
import java.util.Map;

/**
 * One thing a transfer carries: its properties ("type", "name", "size") go first, then "size"
 * bytes of content, read from it when sending and written to it when receiving.
 */
public abstract class Item {

    public enum Mode {
        Read,
        Write
    }

    public abstract Map<String, Object> getProperties() throws IOException;

    public abstract void open(Mode mode) throws IOException;

    public abstract void close() throws IOException;

    /**
     * Reads up to buffer.length bytes of content and returns how many it read.
     */
    public abstract int read(byte[] buffer) throws IOException;

    /**
     * Writes the whole buffer as the next part of the content.
     */
    public abstract void write(byte[] buffer) throws IOException;

    /**
     * The property as text, or null when it is missing and not required.
     */
    public String getStringProperty(String key, boolean required) throws IOException {
        Object value = getProperties().get(key);
        if (value == null) {
            if (required) {
                throw new IOException("Missing item property \"" + key + "\"");
            }
            return null;
        }
        return value.toString();
    }

    public long getLongProperty(String key, boolean required) throws IOException {
        String value = getStringProperty(key, required);
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new IOException("Item property \"" + key + "\" is not a number: " + value);
        }
    }
}

/*
 * Represents a URL as a transfer item whose only data is a property map. The map holds the type
 * "url", the URI text as the name, and a size of 0. The name is read back through the inherited
 * string-property lookup.
 */
package com.file.explorer.transfer;

import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Url Item.
 */
public class UrlItem extends Item {
    public static final String TYPE_URL = "url";

    public final Map<String, Object> properties;

    /**
     * Builds the map from the URI. Storing size 0 means the item declares no byte content to
     * transfer.
     */
    public UrlItem(Uri uri) {
        properties = new HashMap<>();
        properties.put("type", TYPE_URL);
        properties.put("name", uri.toString());
        properties.put("size", 0);
    }

    /**
     * Adopts the caller's map as it is, without copying or checking keys, so later changes on
     * either side are shared.
     */
    public UrlItem(Map<String, Object> properties) throws IOException {
        this.properties = properties;
    }

    @Override
    public Map<String, Object> getProperties() {
        return properties;
    }

    @Override
    public void open(Mode mode) throws IOException {

    }

    @Override
    public void close() throws IOException {

    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return 0;
    }

    @Override
    public void write(byte[] buffer) throws IOException {

    }

    public String getName() throws IOException {
        return getStringProperty("name", true);
    }
}

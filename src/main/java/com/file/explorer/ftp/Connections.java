package com.file.explorer.ftp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;

import androidx.arch.app.components.AppContextLike;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The saved connections, one row each in the connections table. The database starts with one
 * connection of type "server": the phone's own FTP server, shared from external storage.
 */
public final class Connections extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "connections.db";
    public static final String TABLE = "connections";

    private static Connections sInstance;

    private Connections(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    static synchronized SQLiteDatabase database() {
        Context context = AppContextLike.getAppContext();
        if (sInstance == null || sInstance.context != context) {
            if (sInstance != null) {
                sInstance.close();
            }
            sInstance = new Connections(context);
            sInstance.context = context;
        }
        return sInstance.getWritableDatabase();
    }

    private Context context;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " scheme TEXT, type TEXT, host TEXT, port INTEGER, username TEXT, password TEXT,"
                + " path TEXT, anonymous INTEGER)");
        NetworkConnection server = new NetworkConnection();
        server.name = Build.MODEL;
        server.scheme = "ftp";
        server.type = "server";
        server.host = "";
        server.port = ConnectionUtils.DEFAULT_PORT;
        server.username = "ftp";
        server.password = String.format(Locale.ENGLISH, "%06d", new SecureRandom().nextInt(1000000));
        server.path = Environment.getExternalStorageDirectory().getAbsolutePath();
        db.insert(TABLE, null, toValues(server));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ContentValues toValues(NetworkConnection connection) {
        ContentValues values = new ContentValues();
        values.put("name", connection.name);
        values.put("scheme", connection.scheme);
        values.put("type", connection.type);
        values.put("host", connection.host);
        values.put("port", connection.port);
        values.put("username", connection.username);
        values.put("password", connection.password);
        values.put("path", connection.path);
        values.put("anonymous", connection.anonymous ? 1 : 0);
        return values;
    }

    private static NetworkConnection fromCursor(Cursor cursor) {
        NetworkConnection connection = new NetworkConnection();
        connection.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        connection.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        connection.scheme = cursor.getString(cursor.getColumnIndexOrThrow("scheme"));
        connection.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
        connection.host = cursor.getString(cursor.getColumnIndexOrThrow("host"));
        connection.port = cursor.getInt(cursor.getColumnIndexOrThrow("port"));
        connection.username = cursor.getString(cursor.getColumnIndexOrThrow("username"));
        connection.password = cursor.getString(cursor.getColumnIndexOrThrow("password"));
        connection.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
        connection.anonymous = cursor.getInt(cursor.getColumnIndexOrThrow("anonymous")) != 0;
        connection.init();
        return connection;
    }

    static List<NetworkConnection> query(String selection, String... args) {
        List<NetworkConnection> connections = new ArrayList<>();
        try (Cursor cursor = database().query(TABLE, null, selection, args, null, null, "_id")) {
            while (cursor.moveToNext()) {
                connections.add(fromCursor(cursor));
            }
        }
        return connections;
    }

    /**
     * Every saved connection, the server first, for the connections list.
     */
    public static List<NetworkConnection> getAll() {
        return loadAll();
    }

    /**
     * Every saved connection with its root file set, for the provider's roots.
     */
    public static List<NetworkConnection> loadAll() {
        return query(null);
    }

    /**
     * Inserts the connection when connectionId is 0, otherwise updates that row. Returns whether a
     * row was written.
     */
    public static boolean save(NetworkConnection connection, int connectionId) {
        SQLiteDatabase db = database();
        if (connectionId == 0) {
            return db.insert(TABLE, null, toValues(connection)) != -1;
        }
        return db.update(TABLE, toValues(connection), "_id = ?", new String[]{String.valueOf(connectionId)}) > 0;
    }

    static boolean delete(int connectionId) {
        return database().delete(TABLE, "_id = ?", new String[]{String.valueOf(connectionId)}) > 0;
    }
}

/*
 * Creates one shared DBManager on first use, building a DataSource and opening its database;
 * callers then reach the database through getInstance(context).getDataSource().
 */
package com.lorlebex.sdk.database;

import android.content.Context;

public class DBManager {
    public static DBManager instance = null;
    public DataSource dataSource = null;

    public DBManager(Context context) {
        if (dataSource == null) {
            dataSource = new DataSource(context);
        }
        dataSource.openDatabase(context);
    }

    public static DBManager getInstance(Context context) {
        if (instance == null)
            instance = new DBManager(context);
        return instance;
    }

    public DataSource getDataSource() {
        return dataSource;
    }
}

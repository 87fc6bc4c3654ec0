package com.dorroto.sdk.amberadsdk.config.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dorroto.sdk.amberadsdk.config.db.bean.AdImpressionInfo;
import com.dorroto.sdk.amberadsdk.config.db.dao.AdImpressionInfoDao;

/**
 * The SDK's database (file "lib_ad_db"): the impressions kept for the ad value events.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
@Database(entities = {AdImpressionInfo.class}, version = 1, exportSchema = false)
public abstract class AdsDatabase extends RoomDatabase {

    public static final String DATABASE_NAME = "lib_ad_db";

    private static volatile AdsDatabase sInstance;

    @NonNull
    public static AdsDatabase getInstance(@NonNull Context context) {
        if (sInstance == null) {
            synchronized (AdsDatabase.class) {
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), AdsDatabase.class,
                            DATABASE_NAME).build();
                }
            }
        }
        return sInstance;
    }

    public abstract AdImpressionInfoDao getAdImpressionInfoDao();
}

/*
 * Loads modules at process start by acting as a ContentProvider. When Android creates it, onCreate
 * calls the abstract loadApplication from ProcessLoader. ProcessLoader's getContext is met by
 * ContentProvider's own getContext. No data operation is served; each one throws
 * UnsupportedOperationException.
 */
package androidx.arch.core.loader;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 以ContentProvider的形式在进程启动时加载模块，其余ContentProvider操作均不支持
 */
public abstract class ApplicationLoader extends ContentProvider
        implements ProcessLoader {

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @CallSuper
    @Override
    public boolean onCreate() {
        // A subclass that overrides onCreate must call super, or loadApplication never runs and no
        // module gets registered.
        loadApplication();
        // Returning true tells Android the provider loaded successfully.
        return true;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

}

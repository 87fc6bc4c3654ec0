/*
 * Stores preference values in a SharedPreferences instance, either the one passed in or the
 * context's default, and reads them straight back from it. Every put goes through getEditor.
 * Normally each put uses a new editor and applies it at once. While blockCommit(true) is in
 * effect, all puts share one editor and nothing is applied until blockCommit(false). Getters read
 * prefs directly, so values written during a batch are not visible until the batch is applied.
 */
package androidx.arch.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import java.util.Set;

/**
 * A default store for {@link Preference} data. This stores onto the shared preferences passed
 * to the constructor, or the default shared preferences of the given {@link Context}.
 */
public class DefaultPreferenceStore implements PreferenceDataStore, BatchStore {
  public final SharedPreferences prefs;
  public SharedPreferences.Editor editor;

  /**
   * When true, writes collect in editor instead of being applied per call.
   */
  public boolean mNoCommit;

  public DefaultPreferenceStore(Context context) {
    this(PreferenceManager.getDefaultSharedPreferences(context));
  }

  public DefaultPreferenceStore(SharedPreferences prefs) {
    this.prefs = prefs;
  }

  /**
   * While batching, this lazily creates one editor and keeps returning it so writes pile up;
   * otherwise it returns a new editor that the caller must apply.
   */
  private SharedPreferences.Editor getEditor() {
    if (mNoCommit) {
      if (editor == null) {
        editor = prefs.edit();
      }
      return editor;
    } else {
      return prefs.edit();
    }
  }

  @Override
  public void blockCommit(boolean block) {
    // Pending batched writes are applied before batching is switched off; if no put happened
    // during the batch, editor is still null and nothing is applied.
    if (!block && editor != null) {
      editor.apply();
      editor = null;
    }
    mNoCommit = block;
  }

  @Override
  public void put(String key, float value) {
    SharedPreferences.Editor editor = getEditor();
    editor.putFloat(key, value);
    // While batching, the change stays in the shared editor until blockCommit(false) applies it.
    if (!mNoCommit) {
      editor.apply();
    }
  }

  @Override
  public void put(String key, int value) {
    SharedPreferences.Editor editor = getEditor();
    editor.putInt(key, value);
    if (!mNoCommit) {
      editor.apply();
    }
  }

  @Override
  public void put(String key, long value) {
    SharedPreferences.Editor editor = getEditor();
    editor.putLong(key, value);
    if (!mNoCommit) {
      editor.apply();
    }
  }

  @Override
  public void put(String key, @Nullable String value) {
    // A null value given to putString removes the key.
    SharedPreferences.Editor editor = getEditor();
    editor.putString(key, value);
    if (!mNoCommit) {
      editor.apply();
    }
  }

  @Override
  public void put(String key, @Nullable Set<String> value) {
    SharedPreferences.Editor editor = getEditor();
    editor.putStringSet(key, value);
    if (!mNoCommit) {
      editor.apply();
    }
  }

  @Override
  public void put(String key, boolean value) {
    SharedPreferences.Editor editor = getEditor();
    editor.putBoolean(key, value);
    if (!mNoCommit) {
      editor.apply();
    }
  }

  @Override
  public boolean getBoolean(String key, boolean defValue) {
    return prefs.getBoolean(key, defValue);
  }

  @Override
  public float getFloat(String key, float defValue) {
    return prefs.getFloat(key, defValue);
  }

  @Override
  public int getInt(String key, int defValue) {
    return prefs.getInt(key, defValue);
  }

  @Override
  public long getLong(String key, long defValue) {
    return prefs.getLong(key, defValue);
  }

  @Nullable
  @Override
  public String getString(String key, @Nullable String defValue) {
    return prefs.getString(key, defValue);
  }

  @Nullable
  @Override
  public Set<String> getStringSet(String key, @Nullable Set<String> defValue) {
    return prefs.getStringSet(key, defValue);
  }
}

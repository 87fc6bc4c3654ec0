package androidx.arch.ui.settings;

/**
 * Allows batching of commit calls with {@link PreferenceDataStore}.
 */
public interface BatchStore {
  /**
   * Block/unblock data store commits for batch storing.
   * By default, this should be set to {@code false}.
   *
   * @param block {@code true} to block commits, {@code false} otherwise.
   */
  void blockCommit(boolean block);
}

package androidx.arch.ui.settings;

/**
 * Allows for a {@link Preference} to act as a selection provider for other
 * {@link Preference} objects that depend on it.
 */
public interface DependencySelectionProvider {

  /**
   * Get the current selections from this {@link Preference}. This must return a serialized
   * list of selections, or a single, unique identifier that to be used in
   * {@link Preference#setDependency(String)} for dependent {@link Preference} objects.
   *
   * @return A serialized list or string identifier of the current selections for the
   * {@link Preference}.
   */
  String getSelection();
}

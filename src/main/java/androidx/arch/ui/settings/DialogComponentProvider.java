package androidx.arch.ui.settings;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Provides default or custom dialog components for the Preference framework dialogs.
 * A custom {@link DialogComponentProvider} can be registered statically using
 * {@link #setDialogComponentProvider(DialogComponentProvider)}, which changes the implementations
 * of built-in dialog providers that a {@link Preference} uses when it needs to
 * display a dialog.
 */
public abstract class DialogComponentProvider {

  public static DialogComponentProvider sProvider;

  /**
   * Lazily installs the default provider on first use, so this never returns null.
   */
  @NonNull
  public static synchronized DialogComponentProvider provide() {
    if (sProvider == null) {
      sProvider = new DefaultDialogProvider();
    }
    return sProvider;
  }

  /**
   * Sets the dialog component provider for your application, used by the Preferences library
   * to provide dialog components for the UI framework in {@link Preference}.
   *
   * @param provider The {@link DialogComponentProvider} to register for the UI framework.
   */
  public static void setDialogComponentProvider(DialogComponentProvider provider) {
    // Not synchronized, unlike provide(); register before any dialog is requested. Passing null
    // makes provide() fall back to the default again.
    sProvider = provider;
  }

  @NonNull
  public abstract DialogComponent createDialogComponent(Context context);

  @NonNull
  public abstract DialogComponent.Input createInputDialogComponent(Context context);

  @NonNull
  public abstract DialogComponent.SingleChoiceList createSingleChoiceDialogComponent(Context context);
  @NonNull
  public abstract DialogComponent.MultiChoice createMultiChoiceDialogComponent(Context context);
}

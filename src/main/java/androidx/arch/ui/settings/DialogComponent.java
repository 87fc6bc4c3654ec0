package androidx.arch.ui.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An abstraction that allows modifying and creating parts of a dialog. Allows for overriding an
 * existing, built-in implementation of a preference dialog. You can also provide custom logic
 * here to change how the dialog IS built, making it possible to create completely custom dialogs
 * if they are what you need for a {@link Preference} object.
 */
public interface DialogComponent {

  /**
   * Called last, after the setters below have configured the dialog.
   */
  Dialog createDialogComponent();

  /**
   * Sets the dialog's icon to the provided {@link BitmapDrawable}.
   *
   * @param icon A {@link BitmapDrawable} (an image) to use as the dialog's icon.
   */
  void setComponentIcon(@NonNull BitmapDrawable icon);

  /**
   * Sets the dialog's message title. This is used as a secondary title, usually describing
   * the action the user is performing.
   *
   * @param message The message content of the dialog.
   */
  void setComponentMessage(CharSequence message);

  /**
   * Sets the dialog's negative button action. This is usually a 'Close' or 'Cancel' action,
   * with a listener to handle what occurs when the button is pressed.
   *
   * @param text The text content for the button.
   * @param listener A {@link DialogInterface.OnClickListener} that represents the button's action.
   */
  void setComponentNegative(CharSequence text, DialogInterface.OnClickListener listener);

  /**
   * Sets the dialog's positive button action. This is usually an 'Okay' or 'Save' action,
   * with a listener to handle what occurs when the button is pressed and the user would like to
   * accept their changes and set it for the Preference.
   *
   * @param text The text content for the button.
   * @param listener A {@link DialogInterface.OnClickListener} that represents the button's action.
   */
  void setComponentPositive(CharSequence text, DialogInterface.OnClickListener listener);

  /**
   * Sets the current title of the dialog.
   * @param title The dialog's title.
   */
  void setComponentTitle(CharSequence title);

  /**
   * Variants add content-specific setters; a provider returns one of these from each matching
   * factory method.
   */
  interface MultiChoice extends DialogComponent {
    /**
     * checkedItems may be null for no initial checks; when given, it is expected to match entries
     * in length.
     */
    void setEntries(@NonNull CharSequence[] entries, @Nullable boolean[] checkedItems,
                    DialogInterface.OnMultiChoiceClickListener listener);
    void setItemSelectedListener(@Nullable AdapterView.OnItemSelectedListener listener);
  }

  interface SingleChoiceList extends DialogComponent {
    /**
     * checkedItem is the index of the preselected entry within entries.
     */
    void setEntries(CharSequence[] entries, int checkedItem,
                    DialogInterface.OnClickListener listener);
    void setItemSelectedListener(@Nullable AdapterView.OnItemSelectedListener listener);
  }

  interface Input extends DialogComponent {
    /**
     * Exposes the input widget so callers can read the typed value when the positive button is
     * pressed.
     */
    EditText getInput();
    void setDefaultInputContent(CharSequence content);
    void setHint(CharSequence hint);
    /**
     * Takes the platform input type flags, such as a text or number type.
     */
    void setInputType(int type);
  }
}

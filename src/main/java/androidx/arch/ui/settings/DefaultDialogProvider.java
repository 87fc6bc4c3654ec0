package androidx.arch.ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The default dialog component provider. This class provides all the needed components
 * to implement default dialog versions of the various dialogs needed to support
 * {@link Preference} input/selection.
 *
 * In order to provide your own custom dialog components, you must register your own
 * {@link DialogComponentProvider} using
 * {@link DialogComponentProvider#setDialogComponentProvider(DialogComponentProvider)}.
 */
public class DefaultDialogProvider extends DialogComponentProvider {

  /**
   * The default need-specific dialog component implementation, using the
   * {@link com.google.android.material.dialog.MaterialAlertDialogBuilder}.
   */
  public static class DefaultComponent extends
      MaterialAlertDialogBuilder implements DialogComponent {
    /**
     * Each component is a builder itself, so setters called on it accumulate until
     * createDialogComponent() is called.
     */
    public DefaultComponent(@NonNull Context context) {
      super(context);
    }

    @Override
    public Dialog createDialogComponent() {
      // Builds the dialog from everything set so far; setters called afterwards do not change the
      // dialog already returned.
      return create();
    }

    @Override
    public void setComponentIcon(@NonNull BitmapDrawable icon) {
      setIcon(icon);
    }

    @Override
    public void setComponentMessage(CharSequence message) {
      setMessage(message);
    }

    @Override
    public void setComponentNegative(CharSequence text, DialogInterface.OnClickListener listener) {
      setNegativeButton(text, listener);
    }

    @Override
    public void setComponentPositive(CharSequence text, DialogInterface.OnClickListener listener) {
      setPositiveButton(text, listener);
    }

    @Override
    public void setComponentTitle(CharSequence title) {
      setTitle(title);
    }
  }

  /**
   * The default input dialog component implementation. If you wish to use a different
   * {@link android.widget.TextView} implementation, then define your own instance of this class.
   */
  public static class DefaultInputComponent extends DefaultComponent implements DialogComponent.Input {

    /**
     * Final and created once per component, so every dialog built from this builder shares this
     * one view.
     */
    public final EditText mEditText;

    public DefaultInputComponent(@NonNull Context context) {
      super(context);
      // The widget is created here and handed to the builder before any dialog exists, so callers
      // may style it through getInput() until the dialog is built.
      mEditText = new EditText(context);
      setView(mEditText);
    }

    @Override
    public EditText getInput() {
      return mEditText;
    }

    @Override
    public void setDefaultInputContent(CharSequence content) {
      // A null content clears the text; the caret is moved to the end only for non-null content,
      // since null has no length.
      mEditText.setText(content);
      if (content != null) {
        // Placing the caret after the last character lets the user append to the existing value
        // instead of typing before it.
        mEditText.setSelection(content.length());
      }
    }

    @Override
    public void setHint(CharSequence hint) {
      mEditText.setHint(hint);
    }

    @Override
    public void setInputType(int type) {
      mEditText.setInputType(type);
    }

  }

  /**
   * The default single choice list dialog component implementation.
   */
  public static class SingleChoiceDialogComponent extends DefaultComponent
      implements DialogComponent.SingleChoiceList {

    public SingleChoiceDialogComponent(@NonNull Context context) {
      super(context);
    }

    @Override
    public void setEntries(CharSequence[] entries, int checkedItem,
                           DialogInterface.OnClickListener listener) {
      // A checkedItem of -1 shows the list with nothing preselected.
      setSingleChoiceItems(entries, checkedItem, listener);
    }

    @Override
    public void setItemSelectedListener(@Nullable AdapterView.OnItemSelectedListener listener) {
      setOnItemSelectedListener(listener);
    }
  }

  /**
   * The default multi choice list dialog component implementation.
   */
  public static class MultiChoiceDialogComponent extends DefaultComponent
      implements DialogComponent.MultiChoice {

    public MultiChoiceDialogComponent(@NonNull Context context) {
      super(context);
    }

    @Override
    public void setEntries(@NonNull CharSequence[] entries, @Nullable boolean[] checkedItems,
                           DialogInterface.OnMultiChoiceClickListener listener) {
      // A null checkedItems array shows every entry unchecked; otherwise it should hold one flag
      // per entry.
      setMultiChoiceItems(entries, checkedItems, listener);
    }

    @Override
    public void setItemSelectedListener(@Nullable AdapterView.OnItemSelectedListener listener) {
      setOnItemSelectedListener(listener);
    }
  }

  /**
   * Each factory method returns a fresh component, so no builder state carries over between
   * dialogs.
   */
  @Override
  @NonNull
  public DialogComponent createDialogComponent(Context context) {
    return new DefaultComponent(context);
  }

  @Override
  @NonNull
  public DialogComponent.Input createInputDialogComponent(Context context) {
    return new DefaultInputComponent(context);
  }

  @Override
  @NonNull
  public DialogComponent.SingleChoiceList createSingleChoiceDialogComponent(Context context) {
    return new SingleChoiceDialogComponent(context);
  }

  @Override
  @NonNull
  public DialogComponent.MultiChoice createMultiChoiceDialogComponent(Context context) {
    return new MultiChoiceDialogComponent(context);
  }
}

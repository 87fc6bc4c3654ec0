package com.file.explorer.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.file.explorer.clean.R;

/**
 * A check box with a third, indeterminate state (some of the items it stands for are checked). A
 * click makes an unchecked or indeterminate box checked and a checked one unchecked; the
 * indeterminate state shows through the drawable state {@code state_indeterminate}.
 */
public class CheckBox extends AppCompatCheckBox {
    private static final int[] STATE_INDETERMINATE = {R.attr.state_indeterminate};

    // Set by the framework's constructor through setChecked(boolean)
    private CheckedState checkedState;

    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CheckedState getCheckedState() {
        return checkedState == null ? CheckedState.UNCHECKED : checkedState;
    }

    public void setChecked(CheckedState state) {
        checkedState = state == null ? CheckedState.UNCHECKED : state;
        super.setChecked(checkedState == CheckedState.CHECKED);
        refreshDrawableState();
    }

    @Override
    public void setChecked(boolean checked) {
        checkedState = checked ? CheckedState.CHECKED : CheckedState.UNCHECKED;
        super.setChecked(checked);
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        setChecked(getCheckedState() != CheckedState.CHECKED);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checkedState == CheckedState.INDETERMINATE) {
            mergeDrawableStates(state, STATE_INDETERMINATE);
        }
        return state;
    }
}

/*
 * Non-cancelable dialog that explains why a permission is needed and animates a switch to show
 * which toggle to turn on. The constructor builds the content at once: the rationale text comes
 * from the arguments bundle or a default string, and both buttons route into onClick. onCreate
 * sizes the window to four fifths of the screen width; attaching the dialog starts the switch
 * animation and detaching it stops it. onClick passes the button to any registered listener and
 * then always dismisses the dialog.
 */
package com.file.explorer.foundation.initialized;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.file.explorer.foundation.R;

public class FloatPermissionDialog extends Dialog implements DialogInterface.OnClickListener {
    /**
     * Read once when the class loads, so it does not follow later rotation or display changes.
     */
    public static final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public SwitchCompat permissionSwitch;
    public final Bundle arguments;

    public FloatPermissionDialog(@NonNull Context context, Bundle arguments) {
        super(context, R.style.FoundationPermissionBaseDialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Must be assigned before setupContent runs, because setupContent reads the rationale from
        // it.
        this.arguments = arguments;
        setupContent();
    }

    private void setupContent() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogContentView = inflater.inflate(R.layout.foundation_permission_guide_dialog, null);
        permissionSwitch = dialogContentView.findViewById(R.id.bluray_switchcompat);
        TextView tvGuideContent = dialogContentView.findViewById(R.id.tv_guide_content);
        // A null bundle, a missing key or an empty string all fall back to the default rationale
        // text.
        String rationale = arguments != null ? arguments.getString("key_rationale") : null;
        CharSequence content = TextUtils.isEmpty(rationale) ? getContext().getString(R.string.rationale_ask) : rationale;
        tvGuideContent.setText(content);

        View negativeButton = dialogContentView.findViewById(R.id.negativeButton);
        // Both buttons call this dialog's own onClick, so either one dismisses the dialog.
        negativeButton.setOnClickListener((v) -> onClick(this, DialogInterface.BUTTON_NEGATIVE));
        View positiveButton = dialogContentView.findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener((v) -> onClick(this, DialogInterface.BUTTON_POSITIVE));

        setContentView(dialogContentView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null) {
            // Without a window there is nothing to size, so the dialog keeps its default width.
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // Integer division comes first, so a 1081-pixel screen gives 1081 / 5 = 216, times 4 = 864
        // pixels.
        lp.width = screenWidth / 5 * 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first toggle happens one second after attach; toggleRunnable then keeps reposting
        // itself.
        permissionSwitch.postDelayed(toggleRunnable, 1000);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (permissionSwitch != null) {
            // Removing the pending callback ends the repost loop, so nothing keeps toggling the
            // switch after the dialog leaves the window.
            permissionSwitch.removeCallbacks(toggleRunnable);
        }
    }

    // Flips the switch every two seconds to show the user which toggle to turn on.
    public final Runnable toggleRunnable = new Runnable() {
        @Override
        public void run() {
            if (permissionSwitch != null) {
                permissionSwitch.setChecked(!permissionSwitch.isChecked());
                // The next flip is queued only after this one, so at most one pending toggle
                // exists at a time.
                permissionSwitch.postDelayed(this, 2000);
            }
        }
    };
    /**
     * When null, the buttons only dismiss the dialog.
     */
    public OnClickListener clickListener;
    /**
     * Returns the dialog so the call can be chained.
     */
    public FloatPermissionDialog setOnDialogClickListener(DialogInterface.OnClickListener listener) {
        clickListener = listener;
        return this;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The listener runs before dismiss, while the dialog is still showing.
        if (clickListener != null) {
            clickListener.onClick(dialog, which);
        }
        dismiss();
    }
}

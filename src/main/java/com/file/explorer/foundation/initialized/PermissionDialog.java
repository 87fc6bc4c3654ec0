/*
 * Shows a rationale dialog that cannot be cancelled, explaining why permissions are needed, with
 * an allow or go-to-settings button and an optional cancel button. Callers set the arguments,
 * listener, permission flags and goToSettings switch through the chaining with-methods before
 * showing the dialog, because onCreate reads these fields when it builds the views. onCreate fills
 * the texts from the arguments Bundle or from string resources, draws one icon per set permission
 * bit joined by plus signs, and sizes the window to four fifths of the screen width. Both buttons
 * go through onClick, which notifies the listener and then dismisses.
 */
package com.file.explorer.foundation.initialized;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.file.explorer.foundation.R;

public class PermissionDialog extends Dialog implements DialogInterface.OnClickListener {

    /**
     * Read once, when the class loads, from the system display metrics, so the value does not
     * follow later rotation or window changes.
     */
    public static final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public Bundle arguments;
    public DialogInterface.OnClickListener listener;

    /**
     * When the caller supplies no text, this switches the default button text and rationale to
     * their settings variants.
     */
    public boolean goToSettings = false;
    /**
     * Bitmask in which each bit tested by addIcons selects one icon.
     */
    public int permissionFlags = 0;
    /**
     * Set only once onCreate binds it; addIcon writes into it.
     */
    public LinearLayout iconContainer;

    public PermissionDialog(@NonNull Context context) {
        super(context, R.style.FoundationPermissionBaseDialog);
    }

    /**
     * When nonestPlus is false, a white "+" with 30 px padding on each side is placed before the
     * icon. addIcons passes true only for the first icon it adds.
     */
    private void addIcon(@DrawableRes int res, boolean nonestPlus) {
        if (!nonestPlus) {
            TextView plus = new TextView(getContext());
            plus.setTextSize(20);
            plus.setText("+");
            plus.setTextColor(Color.WHITE);
            plus.setPadding(30, 0, 30, 0);
            iconContainer.addView(plus);
        }
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(res);
        iconContainer.addView(icon);
    }

    // Each permission group is a bit in permissionFlags; icons after the first are joined by "+".
    private void addIcons() {
        // nonest counts the icons already added, so only the first icon has no separator. Icons
        // follow the order of these checks, not bit order: flags 2048|4096 give the 4096 icon,
        // then a "+", then the 2048 icon.
        int nonest = 0;
        if (hasPermission(4096)) {
            addIcon(R.drawable.foundation_permission_location, nonest < 1);
            nonest++;
        }
        if (hasPermission(16384)) {
            addIcon(R.drawable.foundation_permission_camera, nonest < 1);
            nonest++;
        }
        if (hasPermission(32768)) {
            addIcon(R.drawable.foundation_permission_phone, nonest < 1);
            nonest++;
        }
        if (hasPermission(2048)) {
            addIcon(R.drawable.foundation_permission_phone_device, nonest < 1);
            nonest++;
        }
        if (hasPermission(8192)) {
            addIcon(R.drawable.foundation_permission__file, nonest < 1);
            nonest++;
        }
        if (hasPermission(65536)) {
            addIcon(R.drawable.foundation_permission_message, nonest < 1);
        }
    }

    private boolean hasPermission(int scope) {
        // Returns true when any bit of scope is set; every call here passes a single bit.
        return (permissionFlags & scope) != 0;
    }

    /**
     * The with-methods return this for chaining and must run before show, because onCreate reads
     * the fields they set.
     */
    public PermissionDialog withArguments(Bundle arguments) {
        this.arguments = arguments;
        return this;
    }

    public PermissionDialog withListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public PermissionDialog withPermissions(int flags) {
        this.permissionFlags = flags;
        return this;
    }

    public PermissionDialog withGoToSettings(boolean goToSettings) {
        this.goToSettings = goToSettings;
        return this;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null listener is allowed; either button still dismisses the dialog.
        if (null != listener) {
            listener.onClick(dialog, which);
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foundation_permission_rationale_dialog);
        // The back key and taps outside the dialog do nothing, so only the two buttons close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // binding views
        iconContainer = findViewById(R.id.titleBar);
        TextView message = findViewById(R.id.rationaleMessage);
        TextView positive = findViewById(R.id.positiveButton);
        TextView negative = findViewById(R.id.negativeButton);

        String positiveText = null;
        String negativeText = null;
        String rationale = null;
        boolean hasNegative = true;

        if (arguments != null) {
            positiveText = arguments.getString("key_positive");
            negativeText = arguments.getString("key_negative");
            rationale = arguments.getString("key_rationale");
            // Defaults to true when the key is absent, so the cancel button shows unless the
            // caller turns it off.
            hasNegative = arguments.getBoolean("key_negative", true);
        }

        Context context = getContext();
        // Missing or empty strings fall back to resources. goToSettings chooses between the go and
        // allow button texts, and between the two rationale messages.
        positiveText = TextUtils.isEmpty(positiveText) ? context.getString(goToSettings ? R.string.foundation_permission_btn_go : R.string.foundation_permission_btn_allow) : positiveText;
        negativeText = TextUtils.isEmpty(negativeText) ? context.getString(R.string.foundation_permission_btn_cancel) : negativeText;
        rationale = TextUtils.isEmpty(rationale) ? context.getString(goToSettings ? R.string.rationale_ask_again : R.string.rationale_ask) : rationale;

        message.setText(rationale);
        positive.setText(positiveText);
        negative.setText(negativeText);

        if (!hasNegative) {
            // The cancel button is hidden and gets no click listener.
            negative.setVisibility(View.GONE);
        } else {
            negative.setOnClickListener(v -> onClick(PermissionDialog.this, BUTTON_NEGATIVE));
        }

        positive.setOnClickListener(v -> onClick(PermissionDialog.this, BUTTON_POSITIVE));

        // Must come after the view binding above, because addIcon writes into iconContainer.
        addIcons();

        Window window = getWindow();
        // If there is no window, the texts and icons are still set; only the width change is
        // skipped.
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Integer division happens before the multiplication: a 1080 px screen gives 1080 / 5 * 4
        // = 864, and a 1082 px screen also gives 216 * 4 = 864.
        params.width = screenWidth / 5 * 4;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

}

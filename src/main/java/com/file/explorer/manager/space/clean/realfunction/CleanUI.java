/*
 * Shows a full-screen system overlay with a looping Lottie animation, a title and a progress line
 * while a batch of tasks runs. The constructor builds the window parameters and the view tree
 * once. setShowing attaches or detaches that same view through WindowManager, and the attached
 * flag turns repeated calls into no-ops. Callers set the task total first, then report each
 * finished task; the progress text is formatted from the string resource and posted to the view's
 * thread. The title is read from CleanerManager when the overlay is shown, and the back button
 * sends the clean action through CleanerManager.
 */
package com.file.explorer.manager.space.clean.realfunction;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.realfunction.utils.SystemUtils;
import com.file.explorer.manager.space.clean.task.TaskInfo;

import java.text.DecimalFormat;

public class CleanUI {
    public static final String TAG = "CleanUI";
    public ImageView backView;
    public TextView titleView;
    public LottieAnimationView lottieView;
    public View rootView;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Tracks whether rootView is currently added to the WindowManager, so setShowing never calls
     * addView or removeView twice in a row.
     */
    public boolean attached = false;
    public Context context;
    public TextView textView;
    public TextView descriptionView;
    public int totalCount = 0;
    public int doneCount = 0;
    public Toolbar toolbar;
    public ImageView iconView;
    /**
     * The "0" pattern prints counts as plain whole numbers with no grouping, so 12 becomes "12".
     */
    public DecimalFormat numberFormat = new DecimalFormat("0");

    public CleanUI(Context context) {
        // Keeps the application context, because the overlay is not tied to any activity and can
        // outlive one.
        this.context = context.getApplicationContext();
        initWindow();
    }

    private void initWindow() {
        this.layoutParams = new WindowManager.LayoutParams();
        // Before API 26 apps use the legacy system-alert type; from API 26 on,
        // TYPE_APPLICATION_OVERLAY is the type allowed for app overlays.
        if (Build.VERSION.SDK_INT < 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE sends key input to the window underneath, and the layout flags let
        // the overlay extend past the normal screen insets.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        //noinspection SuspiciousNameCombination
        layoutParams.height = SystemUtils.getScreenSize(context)[1];
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Inflates with no parent because WindowManager becomes the parent, so the sizing comes
        // from layoutParams rather than from the XML root.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.float_clean_layout, null, false);
        this.lottieView = (LottieAnimationView) rootView.findViewById(R.id.lottieView);
        lottieView.setRepeatCount(-1); // loop forever
        // Bitmaps referenced by the JSON are resolved relative to this assets folder; the
        // animation starts playing here, before the overlay is ever shown.
        lottieView.setImageAssetsFolder("boost/images");
        lottieView.setAnimation("boost/data.json");
        lottieView.playAnimation();
        backView = rootView.findViewById(R.id.iv_back);
        descriptionView = rootView.findViewById(R.id.description);
        titleView = rootView.findViewById(R.id.tv_title);
        // Tapping back does not hide the overlay here; it only sends action "3" to the service
        // through CleanerManager.
        backView.setOnClickListener((View.OnClickListener) v -> {
            CleanerManager.startCleanAction( context);
        });
    }

    private void updateTitle() {
        // Read at show time, so the title reflects the most recent CleanerManager.start; a null or
        // empty title keeps the old text.
        String title = CleanerManager.getInstance().getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.post(() -> titleView.setText(title));
        }
    }

    /**
     * Sets the number of tasks and resets the finished count.
     * @param count
     */
    public void setTotalCount(int count) {
        this.totalCount = count;
        this.doneCount = 0;
    }

    public void refreshDescription() {
        // The counts are read on the calling thread, and only setText is posted to the view's
        // thread.
        String descriptoin = String.format(context.getString(R.string.clean_hibernating_state), String.valueOf(doneCount), String.valueOf(totalCount));
        descriptionView.post(() -> descriptionView.setText(descriptoin));
    }

    /**
     * Shows the progress text and counts one more finished task.
     */
    public void onTaskFinished(TaskInfo taskInfo) {
        // Formats before incrementing, so the first call shows 0 of N; with totalCount 3, three
        // calls show 0/3, 1/3 and 2/3 and leave doneCount at 3.
        descriptionView.post(()-> {
            String descriptoin = String.format(context.getString(R.string.clean_hibernating_state), numberFormat.format(doneCount), numberFormat.format(totalCount));
            descriptionView.setText(descriptoin);
            doneCount++;
        });
    }

    public void setShowing(boolean show) {
        // Returning early when nothing changes keeps show and hide idempotent.
        if (this.attached == show) {
            return;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (show) {
            updateTitle();
            wm.addView(rootView, layoutParams);
        } else {
            wm.removeView(rootView);
        }
        this.attached = show;

    }
}

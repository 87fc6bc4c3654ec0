/*
 * Shows a small window at the bottom of the screen that asks the user to find the app in a
 * permission list and turn it on, with a hand image sliding across a switch every 2.5 seconds.
 * onCreate registers on the event bus, builds the views, sizes the window and fills the message
 * with the app name. It then starts a single-thread scheduler that only posts each animation run
 * to the main-thread handler. The window closes on a tap on the close area, after 8 seconds, or
 * when a PermissionActivityBackEvent arrives; onDestroy unregisters, stops the scheduler, clears
 * the animation and removes the pending close.
 */
package com.file.explorer.manager.space.clean.realfunction.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.renrafen.lib.tools.AppUtil;
import com.renrafen.lib.tools.ToolUtils;
import com.file.explorer.event.bus.EventBus;
import com.file.explorer.event.bus.EventObserver;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.realfunction.event.PermissionActivityBackEvent;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 权限引导Activity
 */
public class GuideDialogActivity extends AppCompatActivity implements EventObserver<PermissionActivityBackEvent> {
    public RelativeLayout closeLayout;
    public SwitchCompat lockerSwitch;
    public TextView turnLockerText;

    public TranslateAnimation translateAnimation;
    public ScheduledExecutorService scheduler;
    /**
     * Created with no arguments while the activity is constructed, so it is bound to the main
     * thread's looper and runnables posted to it may touch views.
     */
    public Handler handler = new Handler();

    public TextView dialogMsg;
    public ImageView handImage;
    public String from;

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else and unregistered in onDestroy, so a back event can close
        // the window during its whole life.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_dialog);
        lockerSwitch = findViewById(R.id.switch_locker);
        closeLayout = findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        from = getIntent().getStringExtra("from");
        //behind of setContentView
        setWindow();
        dialogMsg = findViewById(R.id.id_dialog_msg);
        String strDialogMsg = getResources().getString(R.string.find_app_to_give_permission);
        String fullStr = strDialogMsg;
        String appName = getString(R.string.app_name);
        // If formatting throws, for example on a malformed format specifier, fullStr keeps the
        // unformatted resource text.
        try {
            fullStr = String.format(strDialogMsg, getString(R.string.app_name));
        } catch (Exception e) {

        }

        dialogMsg.setText(fullStr);
        handImage = findViewById(R.id.id_hand_image);
        turnLockerText = findViewById(R.id.text_turn_locker);
        turnLockerText.setText(appName);

        int moveX;
        // Mirrors the slide for right-to-left locales, so the hand always moves 20 dp toward the
        // end of the line: right in left-to-right layouts, left in right-to-left ones.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            moveX = ToolUtils.dp2px(this, -20);
        } else {
            moveX = ToolUtils.dp2px(this, 20);
        }
        translateAnimation = new TranslateAnimation(0, moveX, 0, 0);
        translateAnimation.setDuration(800);
        // Keeps the hand at its end position between runs; the next startAnimation restarts it
        // from offset 0.
        translateAnimation.setFillAfter(true);
        // The switch is shown off when the slide starts and on when it ends, so each 800 ms run
        // acts out turning the permission on.
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                GuideDialogActivity.this.lockerSwitch.setChecked(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                GuideDialogActivity.this.lockerSwitch.setChecked(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The background thread only keeps time. The first run is at 0 ms, and each later run
        // starts 2500 ms after the previous one ends, which leaves room for the 800 ms animation.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A run posted before onDestroy can still arrive afterwards, when
                        // translateAnimation has already been set to null.
                        if (handImage != null && translateAnimation != null) {
                            handImage.startAnimation(translateAnimation);
                        }
                    }
                });
            }
        }, 0, 2500, TimeUnit.MILLISECONDS);
        // With runs at about 0, 2.5, 5 and 7.5 seconds, the hand slides about four times before
        // the window closes on its own at 8 seconds.
        handler.postDelayed(finishTask, 8000);
    }

    /**
     * Kept in a field so that onDestroy can remove this same runnable from the handler.
     */
    public Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    public void onEvent(PermissionActivityBackEvent permissionActivityBackEvent) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // shutdown stops further scheduled runs; anything already posted to the handler is caught
        // by the null check in the posted runnable.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        if (handImage != null) {
            handImage.clearAnimation();
            translateAnimation = null;
        }

        if (handler != null) {
            handler.removeCallbacks(finishTask);
        }
    }

    /**
     * Anchors the window to the bottom edge and asks for full width and content height.
     * FLAG_NOT_TOUCH_MODAL lets touches outside the window go to the windows behind it, so the
     * settings screen underneath stays usable.
     */
    private void setWindow() {
        DisplayMetrics m = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(m);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = AppUtil.getScreenWidth(this) - ToolUtils.dp2px(this, 18);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setAttributes(lp);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }
}

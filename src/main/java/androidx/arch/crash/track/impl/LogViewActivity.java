package androidx.arch.crash.track.impl;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.arch.crash.track.CrashTracker;

/**
 * 崩溃日志（堆栈）界面
 */
public class LogViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView log = new TextView(this);
        log.setTypeface(Typeface.MONOSPACE);
        log.setTextIsSelectable(true);
        log.setText(getIntent().getStringExtra(CrashTracker.CRASH_DATA));
        HorizontalScrollView horizontal = new HorizontalScrollView(this);
        horizontal.addView(log);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(horizontal);
        setContentView(scrollView);
    }
}

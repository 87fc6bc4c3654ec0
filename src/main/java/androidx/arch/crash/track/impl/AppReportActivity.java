package androidx.arch.crash.track.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.arch.crash.track.CrashTracker;
import androidx.arch.crash.track.LogReportService;
import androidx.arch.log.track.R;

import java.io.Serializable;

/**
 * 崩溃后的错误界面：说明、异常位置，查看日志、上报与关闭
 */
public class AppReportActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle data = getIntent().getExtras();
        if (data == null) {
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setText(data.getString("title"));
        layout.addView(title);

        TextView description = new TextView(this);
        description.setText(data.getString("description"));
        layout.addView(description);

        TextView cause = new TextView(this);
        cause.setText(data.getString(CrashTracker.EXCEPTION_TYPE) + ": " + data.getString(CrashTracker.EXCEPTION_CAUSE)
                + "\n" + data.getString(CrashTracker.EXCEPTION_CLASS) + "." + data.getString(CrashTracker.EXCEPTION_METHOD)
                + ":" + data.getInt(CrashTracker.EXCEPTION_LINE_NUMBER));
        layout.addView(cause);

        final Serializable logView = data.getSerializable(CrashTracker.LOG_VIEW);
        if (logView instanceof Class) {
            Button viewLog = new Button(this);
            viewLog.setText(R.string.report_view_log);
            viewLog.setOnClickListener(v -> startActivity(new Intent(this, (Class<?>) logView).putExtras(data)));
            layout.addView(viewLog);
        }
        if (data.getSerializable(CrashTracker.REPORTER) != null) {
            Button report = new Button(this);
            report.setText(R.string.report_send);
            report.setOnClickListener(v -> {
                LogReportService.start(this, data);
                finish();
            });
            layout.addView(report);
        }
        Button close = new Button(this);
        close.setText(R.string.report_close);
        close.setOnClickListener(v -> finish());
        layout.addView(close);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
    }
}

/*
 * Delivers a crash report on the IntentService worker thread. start packs the crash Bundle into an
 * intent, and onHandleIntent creates the reporter class stored under REPORTER. It asks that
 * reporter for a body from the stack trace, saves it as CONTENT and calls report with the whole
 * Bundle.
 */
package androidx.arch.crash.track;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * 描述:报告日志的服务
 */

public class LogReportService extends IntentService {

    /**
     * A no-argument constructor is needed so the system can instantiate the service; it supplies
     * the worker thread name.
     */
    public LogReportService() {
        this("logReportService");
    }

    public LogReportService(String name) {
        super(name);
    }

    public static void start(Context context, Bundle bundle){
        Intent intent = new Intent(context, LogReportService.class);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Bundle data = intent.getExtras();
        if(data == null){
            return;
        }
        Serializable serializable = data.getSerializable(CrashTracker.REPORTER);
        String crashData = data.getString(CrashTracker.CRASH_DATA);
        // Without a reporter class nothing is reported, while a missing crash trace is passed on
        // as null.
        if(serializable == null) return;

        Class<? extends ReportFunc.IReporter> reporterClass = (Class<? extends ReportFunc.IReporter>) serializable;
        try {
            // newInstance needs an accessible no-argument constructor. Any Exception is printed
            // and any Error swallowed, so the report is silently dropped.
            ReportFunc.IReporter reporter = reporterClass.newInstance();
            String body = reporter.generateBody(this, crashData);
            data.putString(CrashTracker.CONTENT, body);
            reporter.report(this, data);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error ignore) {
        }
    }
}

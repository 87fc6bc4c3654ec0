package androidx.arch.crash.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.arch.crash.track.impl.AppReportActivity;
import androidx.arch.crash.track.impl.LogViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** An uncaught exception reaches the error screen, or the reporter in report mode. */
@RunWith(RobolectricTestRunner.class)
public class CrashTrackerTest {

    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    private static Throwable crash() {
        return new RuntimeException("wrapped", diskFull());
    }

    private static Throwable diskFull() {
        return new IllegalStateException("disk full");
    }

    @Test
    public void uncaughtExceptionOpensTheErrorScreenNamingTheAppsCause() {
        Application app = RuntimeEnvironment.getApplication();
        new CrashTracker.Builder(app).restoreDefaultSettings().startTrack();

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash());

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppReportActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(CrashTracker.INTENT_ERROR_HANDLE, intent.getAction());
        assertEquals(IllegalStateException.class.getName(), intent.getStringExtra(CrashTracker.EXCEPTION_TYPE));
        assertEquals("disk full", intent.getStringExtra(CrashTracker.EXCEPTION_CAUSE));
        assertEquals("diskFull", intent.getStringExtra(CrashTracker.EXCEPTION_METHOD));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        AppReportActivity screen = Robolectric.buildActivity(AppReportActivity.class, intent).setup().get();
        ViewGroup root = screen.findViewById(android.R.id.content);
        LinearLayout content = (LinearLayout) ((ScrollView) root.getChildAt(0)).getChildAt(0);
        Button viewLog = (Button) content.getChildAt(3);
        viewLog.performClick();
        Intent log = shadowOf(screen).getNextStartedActivity();
        assertEquals(LogViewActivity.class.getName(), log.getComponent().getClassName());
        assertTrue(log.getStringExtra(CrashTracker.CRASH_DATA).contains("disk full"));
    }

    @Test
    public void reportModeHandsTheCrashToTheRegisteredReporter() {
        Application app = RuntimeEnvironment.getApplication();
        new CrashTracker.Builder(app).forceReport(true).registerReporter(Reporter.class)
                .registerReportData("user", "u1").startTrack();

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash());

        Intent intent = shadowOf(app).getNextStartedService();
        // the crashed process ends, as on the error screen's path; the service is started anew
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Robolectric.buildIntentService(LogReportService.class, intent).create().get().onHandleIntent(intent);
        assertEquals("u1", Reporter.reported.getString("user"));
        assertTrue(Reporter.reported.getString(CrashTracker.CONTENT).startsWith("body:"));
        assertTrue(Reporter.reported.getString(CrashTracker.CONTENT).contains("disk full"));
    }

    public static class Reporter implements ReportFunc.IReporter {
        static Bundle reported;

        @Override
        public String generateBody(Context context, String crashData) {
            return "body:" + crashData;
        }

        @Override
        public void report(Context context, Bundle data) {
            reported = data;
        }
    }
}

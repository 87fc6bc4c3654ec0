/*
 * Installs itself as the process-wide default uncaught exception handler and turns a crash into a
 * report. A Builder collects the error-handling activity, the force-report flag and the extra
 * report data into one Bundle. startTrack creates the tracker, which saves whatever default
 * handler was active at that moment. On a crash, handleException writes the stack trace into that
 * shared Bundle. It then either passes the Bundle to LogReportService in force mode, or finds the
 * first application frame, adds type, class, method, message and line, and opens the error
 * activity in a new task. Both paths kill the process, and if handling returns false the saved
 * handler runs.
 */
package androidx.arch.crash.track;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.arch.core.config.AppEnvironment;
import androidx.arch.crash.track.impl.AppReportActivity;
import androidx.arch.crash.track.impl.LogViewActivity;
import androidx.arch.log.track.LogTracker;
import androidx.arch.log.track.R;

import java.io.Serializable;

/**
 * 描述: 系统全局异常监控
 */

public final class CrashTracker implements Thread.UncaughtExceptionHandler {

    /**
     * Log tag used when debug builds print the crash.
     */
    public static final String TAG = "Fatal";

    //如果我们的代码出现异常，启动一个新的错误显示界面
    public static final String INTENT_ERROR_HANDLE = "android.bison.action.APP_ERROR";

    /**
     * Package prefixes that isSystemClass treats as platform or library code. Matching is a plain
     * prefix test, so "org." covers every org package, for example org.json.JSONObject.
     */
    public static final String[] OS_PACKAGES = {
        "android.",
        "androidx.annotation.",
        "dalvik.",
        "java.",
        "javax.",
        "org.",
    };

    //错误日志存放类
    public static final String LOG_VIEW = "log_view";
    /**
     * Bundle key for the IReporter class that LogReportService instantiates.
     */
    public static final String REPORTER = "reporter";
    //堆栈信息
    public static final String CRASH_DATA = "crash_data";

    /**
     * Key under which LogReportService stores the body produced by the reporter.
     */
    public static final String CONTENT = "content";

    //异常类型
    public static final String EXCEPTION_TYPE = "exception_type";

    /**
     * Key for the message of the reported throwable, which falls back to the outer throwable's
     * message.
     */
    public static final String EXCEPTION_CAUSE = "exception_cause";

    //异常代码类
    public static final String EXCEPTION_CLASS = "exception_class";

    //异常代码方法
    public static final String EXCEPTION_METHOD = "exception_method";

    //异常代码行
    public static final String EXCEPTION_LINE_NUMBER = "exception_line_number";

    public static final String KEY_RESOLVE_COUNT = "key_resolve_count";

    /**
     * This is the same Bundle instance the Builder filled, so registered data and the crash fields
     * written by handleException end up together.
     */
    public final Bundle mBundle;

    //系统默认的UncaughtException处理类
    public final Thread.UncaughtExceptionHandler mDefaultExceptionHandler;

    //打开提Bug界面
    public final Class<? extends Activity> mErrorHandleActivity;

    public final Application mApp;

    /**
     * When true, crashes go to LogReportService and no activity is started.
     */
    public final boolean mForceReportMode;

    /**
     * The default handler is read here, and startTrack constructs the tracker before installing
     * it, so the saved handler is the one active before this tracker.
     */
    public CrashTracker(Builder builder) {
        mForceReportMode = builder.forceReportMode;
        mDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        mErrorHandleActivity = builder.launcherCls;
        mApp = builder.mApp;
        mBundle = builder.bundle;
    }

    @NonNull
    public static String getStackTrace(@NonNull Throwable th) {
        return Log.getStackTraceString(th);
    }

    /**
     * Returns true once the crash has been handed off and the process is being killed. Returning
     * false makes uncaughtException fall back to the saved handler.
     */
    private boolean handleException(Throwable throwable) {
        if (throwable == null || mApp == null) {
            return false;
        }
        if(AppEnvironment.DEBUG){
            Log.e(TAG, throwable.getClass().getName(), throwable);
        }
        String stackTrace = getStackTrace(throwable);

        // The trace is stored before the mode split so that both the report service and the error
        // activity receive it.
        mBundle.putString(CRASH_DATA, stackTrace);

        //自动上报模式
        if(mForceReportMode){
            // The Bundle is handed to the service before the kill, and nothing later in this
            // method runs in force mode.
            LogReportService.start(mApp, mBundle);
            Process.killProcess(Process.myPid());
            return true;
        }


        // reportedThrowable and exceptionMessage start from the outer throwable and are kept if no
        // cause qualifies. Each qualifying cause replaces them, so the deepest cause whose top
        // frame is outside OS_PACKAGES wins.
        Throwable reportedThrowable = throwable;
        Throwable next = throwable;
        String exceptionMessage = throwable.getMessage();
        //找到最后一个非系统类抛出的异常
        while (next.getCause() != null) {
            next = next.getCause();
            StackTraceElement[] traces = next.getStackTrace();
            // A cause with no frames or no class name is skipped, but the walk still continues
            // into its own causes.
            if (traces == null || traces.length == 0) {
                continue;
            }
            String className = traces[0].getClassName();
            if (className == null) {
                continue;
            }
            boolean osClass = isSystemClass(className);
            if (!osClass) {
                LogTracker.d("override by class " + className);
                reportedThrowable = next;
                String message = next.getMessage();
                // A null or empty cause message keeps the earlier choice. For example, an outer
                // "load failed" with an application cause whose message is null leaves "load
                // failed".
                exceptionMessage = TextUtils.isEmpty(message) ? exceptionMessage : message;
            }else{
                LogTracker.d("filtered by class " + className);
            }
        }

        if(AppEnvironment.DEBUG){
            TodoService.start(mApp, exceptionMessage, mBundle.getInt(KEY_RESOLVE_COUNT, 4));
        }

        String exceptionType = reportedThrowable.getClass().getName();
        String exceptionClass = "unknown";
        String methodName = "unknown";
        int exceptionLineNumber = 0;
        StackTraceElement[] frames = reportedThrowable.getStackTrace();
        if (frames != null && frames.length > 0) {
            StackTraceElement stackTraceElement = frames[0];
            exceptionClass = stackTraceElement.getClassName();
            methodName = stackTraceElement.getMethodName();
            exceptionLineNumber = stackTraceElement.getLineNumber();

            // If the top frame is platform code, the first later frame outside OS_PACKAGES is used
            // instead. For example, frames java.util.ArrayList.get then com.example.Adapter.bind
            // give Adapter.bind and its line. If every frame is platform code, the top frame
            // stays.
            if (isSystemClass(exceptionClass)){//当前类名是系统类
                for (int i = 1; i < frames.length; i++) {
                    StackTraceElement frame = reportedThrowable.getStackTrace()[i];
                    String currentClass = frame.getClassName();
                    if (currentClass != null && !isSystemClass(currentClass)) {
                        exceptionClass = currentClass;
                        methodName = frame.getMethodName();
                        exceptionLineNumber = frame.getLineNumber();
                        break;
                    }
                }
            }
        }
        mBundle.putString(EXCEPTION_TYPE, exceptionType);
        mBundle.putString(EXCEPTION_CLASS, exceptionClass);
        mBundle.putString(EXCEPTION_METHOD, methodName);
        mBundle.putString(EXCEPTION_CAUSE, exceptionMessage);
        mBundle.putInt(EXCEPTION_LINE_NUMBER, exceptionLineNumber);

        try {
            Intent intent = new Intent(mApp, mErrorHandleActivity);
            intent.setAction(INTENT_ERROR_HANDLE);
            // The start comes from the Application context rather than an activity, which is why a
            // new task is required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(mBundle);
            mApp.startActivity(intent);
            Process.killProcess(Process.myPid());
            return true;
        } catch (Exception | Error ignore) {
        }
        // Reached when building or starting the intent throws any Exception or Error; the caller
        // then defers to the saved default handler.
        return false;
    }

    /**
     * Every prefix ends with a dot, so a name such as dalvikx.Foo does not match "dalvik.".
     */
    public static boolean isSystemClass(@NonNull String className){
        for (String systemPackage : OS_PACKAGES) {
            if(className.startsWith(systemPackage)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The saved handler runs only when handleException returns false and a handler existed at
        // construction.
        if (!handleException(e) && mDefaultExceptionHandler != null) {
            //未能自行处理时交给系统默认处理
            mDefaultExceptionHandler.uncaughtException(t, e);
        }
    }

    /**
     * Fluent collector of settings and report data. Every registerReportData overload writes into
     * the one Bundle later shared with the tracker, so a repeated key overwrites the earlier
     * value.
     */
    public static class Builder{

        public final Application mApp;
        public final Bundle bundle;
        /**
         * Stays null unless registerErrorHandleActivity or restoreDefaultSettings sets it.
         */
        public Class<? extends Activity> launcherCls;
        public boolean forceReportMode = false;

        public Builder(Application app){
            bundle = new Bundle();
            mApp = app;
        }

        public Builder forceReport(boolean forceMode){
            forceReportMode = forceMode;
            return this;
        }


        public Builder registerErrorDetailActivity(Class<? extends Activity> activity){
            // Stored in the Bundle rather than a field, so it travels to the error activity as an
            // extra.
            bundle.putSerializable(LOG_VIEW, activity);
            return this;
        }

        public Builder registerErrorHandleActivity(Class<? extends Activity> activity){
            launcherCls = activity;
            return this;
        }

        public Builder registerReportData(String key, Bundle value){
            bundle.putBundle(key, value);
            return this;
        }

        public Builder registerReportData(String key, Parcelable value){
            bundle.putParcelable(key, value);
            return this;
        }

        /**
         * The order of checks matters. String, Integer and the other listed boxes are Serializable
         * too, so they are tested first, and byte[] comes before Serializable. Double or Short
         * therefore land in putSerializable, while other objects, including null, fall through to
         * value.toString().
         */
        public Builder registerReportData(String key, Object value){
            if(value instanceof String){
                bundle.putString(key, (String)value);
            }else if(value instanceof Integer){
                bundle.putInt(key, (Integer)value);
            }else if(value instanceof Boolean){
                bundle.putBoolean(key, (Boolean)value);
            }else if(value instanceof Float){
                bundle.putFloat(key, (Float)value);
            }else if(value instanceof Long){
                bundle.putLong(key, (Long)value);
            }else if(value instanceof Byte){
                bundle.putByte(key, (Byte)value);
            }else if(value instanceof byte[]){
                bundle.putByteArray(key, (byte[])value);
            }else if(value instanceof Serializable){
                bundle.putSerializable(key, (Serializable)value);
            }else {
                bundle.putString(key, value.toString());
            }
            return this;
        }

        public Builder registerReportData(String key, int[] value){
            bundle.putIntArray(key, value);
            return this;
        }

        public Builder registerReportData(String key, String[] value){
            bundle.putStringArray(key, value);
            return this;
        }

        public Builder registerReporter(Class<? extends ReportFunc.IReporter> reporter){
            // Stored as a Serializable class object; LogReportService reads it back and creates an
            // instance.
            bundle.putSerializable(REPORTER, reporter);
            return this;
        }

        public Builder resolveTrackCount(int count){
            bundle.putInt(KEY_RESOLVE_COUNT, count);
            return this;
        }

        /**
         * Sets the bundled activities, clears force mode and adds default "title" and
         * "description" strings. The title is formatted with the application name, and earlier
         * values under these keys are overwritten.
         */
        public Builder restoreDefaultSettings(){
            registerErrorHandleActivity(AppReportActivity.class);
            registerErrorDetailActivity(LogViewActivity.class);
            forceReportMode = false;

            registerReportData("title", String.format(mApp.getString(R.string.default_report_title), AppEnvironment.APPLICATION_NAME));
            registerReportData("description", mApp.getString(R.string.default_report_description));
            return this;
        }

        /**
         * Only this call installs the handler. Later Builder changes to the Bundle still reach the
         * tracker because it is shared, but launcherCls and forceReportMode were already copied.
         */
        public CrashTracker startTrack(){
            CrashTracker tracker = new CrashTracker(this);
            Thread.setDefaultUncaughtExceptionHandler(tracker);
            return tracker;
        }
    }
}

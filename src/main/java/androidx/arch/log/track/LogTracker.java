package androidx.arch.log.track;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 日志分发：交给已添加的日志输出（如调试模式下的{@link AndroidLogger}），没有输出时不记录
 */
public final class LogTracker {

    public static final String TAG = "LogTracker";

    /**
     * 日志输出
     */
    public interface Logger {
        void log(int priority, String message);
    }

    public static final List<Logger> sLoggers = new CopyOnWriteArrayList<>();

    public static void addLog(Logger logger) {
        if (logger != null) {
            sLoggers.add(logger);
        }
    }

    public static void d(String message) {
        log(Log.DEBUG, message);
    }

    public static void e(String message) {
        log(Log.ERROR, message);
    }

    private static void log(int priority, String message) {
        for (Logger logger : sLoggers) {
            logger.log(priority, message);
        }
    }
}

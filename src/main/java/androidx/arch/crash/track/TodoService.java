package androidx.arch.crash.track;

import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 调试模式下记录待解决的崩溃：保留最近的若干条（{@link CrashTracker.Builder#resolveTrackCount(int)}）
 */
public class TodoService extends IntentService {

    public static final String PREFS = "crash_todo";
    public static final String KEY_TODO = "todo";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_COUNT = "count";

    public TodoService() {
        super("todoService");
    }

    public static void start(Application app, String exceptionName, int count) {
        Intent intent = new Intent(app, TodoService.class);
        intent.putExtra(EXTRA_NAME, exceptionName);
        intent.putExtra(EXTRA_COUNT, count);
        app.startService(intent);
    }

    /**
     * The crashes to resolve, newest first, one per line.
     */
    public static String getTodo(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TODO, "");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String name = String.valueOf(intent.getStringExtra(EXTRA_NAME)).replace('\n', ' ');
        int count = intent.getIntExtra(EXTRA_COUNT, 4);
        StringBuilder todo = new StringBuilder(name);
        String[] previous = getTodo(this).split("\n");
        for (int i = 0; i < previous.length && i < count - 1; i++) {
            if (!previous[i].isEmpty()) {
                todo.append('\n').append(previous[i]);
            }
        }
        SharedPreferences prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_TODO, todo.toString()).apply();
    }
}

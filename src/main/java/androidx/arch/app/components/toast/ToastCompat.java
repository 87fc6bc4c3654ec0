package androidx.arch.app.components.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Region;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

/**
 * Toast that survives the BadTokenException Android 7.1 throws when the toast's window token has
 * expired (the app was paused while the toast waited): on that release the toast's view gets a
 * context whose WindowManager catches the exception and tells the {@link BadTokenListener}.
 */
public final class ToastCompat {

    public final Toast mToast;
    public final SafeToastContext mContext;

    private ToastCompat(Toast toast, SafeToastContext context) {
        mToast = toast;
        mContext = context;
    }

    public static ToastCompat makeText(Context context, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        SafeToastContext safeContext = new SafeToastContext(context, toast);
        View view = toast.getView();
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 && view != null) {
            try {
                Field field = View.class.getDeclaredField("mContext");
                field.setAccessible(true);
                field.set(view, safeContext);
            } catch (Throwable ignore) {
            }
        }
        return new ToastCompat(toast, safeContext);
    }

    public ToastCompat setBadTokenListener(@NonNull BadTokenListener listener) {
        mContext.mBadTokenListener = listener;
        return this;
    }

    public void show() {
        mToast.show();
    }

    public static final class SafeToastContext extends ContextWrapper {
        public final Toast mToast;
        public BadTokenListener mBadTokenListener;

        SafeToastContext(Context base, Toast toast) {
            super(base);
            mToast = toast;
        }

        @Override
        public Context getApplicationContext() {
            return new ContextWrapper(getBaseContext().getApplicationContext()) {
                @Override
                public Object getSystemService(String name) {
                    if (Context.WINDOW_SERVICE.equals(name)) {
                        return new SafeWindowManager((WindowManager) getBaseContext().getSystemService(name));
                    }
                    return super.getSystemService(name);
                }
            };
        }

        final class SafeWindowManager implements WindowManager {
            final WindowManager mBase;

            SafeWindowManager(WindowManager base) {
                mBase = base;
            }

            @Override
            public void addView(View view, ViewGroup.LayoutParams params) {
                try {
                    mBase.addView(view, params);
                } catch (BadTokenException e) {
                    if (mBadTokenListener != null) {
                        mBadTokenListener.onBadTokenCaught(mToast);
                    }
                }
            }

            @Override
            public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
                mBase.updateViewLayout(view, params);
            }

            @Override
            public void removeView(View view) {
                mBase.removeView(view);
            }

            @Override
            public Display getDefaultDisplay() {
                return mBase.getDefaultDisplay();
            }

            @Override
            public void removeViewImmediate(View view) {
                mBase.removeViewImmediate(view);
            }

            @Override
            public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
                mBase.requestAppKeyboardShortcuts(receiver, deviceId);
            }

            @Override
            public Region getCurrentImeTouchRegion() {
                return mBase.getCurrentImeTouchRegion();
            }
        }
    }
}

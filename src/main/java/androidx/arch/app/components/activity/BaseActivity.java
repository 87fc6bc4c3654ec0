/*
 * Base activity that shows short toasts through ToastCompat, offers empty progress-dialog hooks,
 * seals onCreate so it only forwards to the superclass, and routes Up navigation to the back
 * action.
 */
package androidx.arch.app.components.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.app.components.proto.ActivityInitializer;
import androidx.arch.app.components.toast.ToastCompat;

public abstract class BaseActivity extends AppCompatActivity implements ActivityInitializer {

    public void showToast(@StringRes int id) {
        showToast(getResources().getString(id));
    }

    public void showToast(String msg) {
        // Registers an empty BadTokenListener, so any handling of a bad window token is left to
        // ToastCompat itself.
        ToastCompat.makeText(this, msg, Toast.LENGTH_SHORT)
                .setBadTokenListener(toast -> {}/*使用内置逻辑兜住*/)
                .show();
    }

    public void showProProgressDialog(boolean canCanceled) {

    }

    public void dismissProgressDialog(){

    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is treated the same as Back, and returning true reports the navigation as handled.
        onBackPressed();
        return true;
    }

}

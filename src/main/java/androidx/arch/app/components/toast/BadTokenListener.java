/*
 * Callback that receives a Toast whose window token was found to be bad.
 */
package androidx.arch.app.components.toast;

import android.widget.Toast;

import androidx.annotation.NonNull;

public interface BadTokenListener {

    void onBadTokenCaught(@NonNull Toast toast);
}

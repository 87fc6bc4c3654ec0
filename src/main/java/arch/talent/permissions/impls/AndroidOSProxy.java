package arch.talent.permissions.impls;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import androidx.annotation.NonNull;

import arch.talent.permissions.proto.OSCheckerProxy;

import java.lang.reflect.Method;

/**
 * Asks AppOpsManager for the mode of the app op behind a permission (AppOpsManager.MODE_*);
 * MODE_ALLOWED for a permission with no app op.
 */
public class AndroidOSProxy implements OSCheckerProxy {

    @Override
    public int checkOp(@NonNull Context context, @NonNull String permission) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return AppOpsManager.MODE_ALLOWED;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String op = AppOpsManager.permissionToOp(permission);
            if (op == null) {
                return AppOpsManager.MODE_ALLOWED;
            }
            return appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName());
        }
        // API 19-22: the op code and the int form of checkOpNoThrow are hidden
        try {
            Method toOpCode = AppOpsManager.class.getMethod("permissionToOpCode", String.class);
            int code = (Integer) toOpCode.invoke(null, permission);
            if (code < 0) {
                return AppOpsManager.MODE_ALLOWED;
            }
            Method check = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            return (Integer) check.invoke(appOps, code, Process.myUid(), context.getPackageName());
        } catch (ReflectiveOperationException | RuntimeException e) {
            return AppOpsManager.MODE_ALLOWED;
        }
    }
}

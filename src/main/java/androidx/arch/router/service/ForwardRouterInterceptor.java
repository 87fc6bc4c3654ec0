/*
 * Turns a resolved route address into an explicit Intent and wraps it in an ActivityChannel for
 * forwarding. Reserved router_* keys in the caller's extras become real Intent fields: data, MIME
 * type and flags.
 */
package androidx.arch.router.service;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Router路由实现拦截器
 */
public class ForwardRouterInterceptor implements RouterInterceptor {
    public final ContextDelegate context;

    public ForwardRouterInterceptor(ContextDelegate context) {
        this.context = context;
    }

    @Override
    public Channel intercept(@NonNull RouterInterceptor.Chain chain, Address address,
                             Bundle extras, @Nullable ActivityResultCallback<ActivityResult> callback, int requestCode) {
        Intent intent = new Intent();
        // Explicit target: the class name is the address's host activity, resolved under the
        // delegate's package name.
        ComponentName componentName = new ComponentName(context.getPackageName(), address.mHostActivity);
        intent.setComponent(componentName);
        intent.putExtra("router_link_type", Router.getDefault().queryLinkType(address));
        intent.putExtra("router_fragment", address.mFragmentName);
        int flags = 0;
        // Each reserved key is removed from extras after use, so putExtras below does not copy it
        // into the target's extras. This changes the caller's Bundle.
        if (extras != null) {
            Uri data = extras.getParcelable("router_intent_data");
            if (data != null) {
                intent.setData(data);
                extras.remove("router_intent_data");
            }
            String type = extras.getString("router_intent_type");
            if (type != null) {
                // setDataAndType is used because setType alone would clear the data set just
                // above.
                intent.setDataAndType(intent.getData(), type);
                extras.remove("router_intent_type");
            }
            // A missing flags key gives 0.
            flags = extras.getInt("router_intent_flags", 0);
            extras.remove("router_intent_flags");
            intent.putExtras(extras);
        }
        // 是否是外部context
        if (context.isOutsideContext()) {
            // NEW_TASK is OR'ed onto any caller-supplied flags. For example, 0x4 becomes
            // 0x10000004.
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        if (flags != 0) {
            intent.addFlags(flags);
        }
        return new ActivityChannel(context, intent, address.mHostActivity, address.mFlag);
    }


}

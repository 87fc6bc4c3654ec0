/*
 * Sends a routed navigation on its way by looking at what kind of channel it got. An activity
 * channel is launched either through the Activity Result API or through a plain start with a
 * request code. A transaction channel is committed. Any other channel throws.
 */
package androidx.arch.router.service;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

/**
 * 默认的forward处理器
 */
public class DefaultForwardTransformer implements ForwardTransformer {

    @Override
    public boolean fit(Channel channel) {
        // Accepts every channel, so a channel kind it cannot handle shows up only as the exception
        // at the end of forward.
        return true;
    }

    @Override
    public void forward(Channel channel, @Nullable ActivityResultCallback<ActivityResult> callback, int requestCode) {
        if (channel instanceof ActivityChannel) {
            ActivityChannel activityChannel = (ActivityChannel) channel;
            ContextDelegate contextDelegate = activityChannel.getContext();
            Intent intent = activityChannel.getForwardIntent();
            // The Result API path needs both a delegate that can register a launcher and a
            // non-null callback. Without both, the start falls back to requestCode.
            if (contextDelegate instanceof ActivityResultCaller && callback != null) {
                ActivityResultContracts.StartActivityForResult contracts = new ActivityResultContracts.StartActivityForResult();
                ActivityResultLauncher<Intent> launcher = ((ActivityResultCaller) contextDelegate)
                        .registerForActivityResult(contracts, callback);
                launcher.launch(intent);
            } else {
                Bundle activityOptionsBundle = null;
                // The Result API contract reads start options from this extra. On the fallback
                // path the extra is pulled out and passed as explicit start options, so it does
                // not also travel to the target as an extra.
                if (intent.hasExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE")) {
                    activityOptionsBundle = intent.getBundleExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE");
                    intent.removeExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE");
                }
                contextDelegate.startActivity(intent, requestCode, activityOptionsBundle);
            }
        } else if (channel instanceof TransactionChannel) {
            ((TransactionChannel) channel).commitTransaction();
        } else {
            // Reached for any channel that is neither an ActivityChannel nor a TransactionChannel.
            throw new UnsupportedOperationException("UnSupport Channel");
        }
    }
}

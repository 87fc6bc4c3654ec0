/*
 * Adds a load timeout to the interruptible parallel strategy: once the controller's maximum load
 * time has passed, a task on the main thread forces the best ad held so far to be delivered.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.data.ControllerData;

public class OldParallelAdapterImpl extends ParallelInterruptibleAdapterImpl {

    public OldParallelAdapterImpl(@NonNull AdLifecycleListenerContract.LoadListener loadListener,
        @NonNull ControllerData controllerData, int adCount) {
        super(loadListener, adCount);

        // The task is posted on the main looper when the object is built, and nothing here cancels
        // it, so it runs after getLoadMaxTime milliseconds even if a result already went out;
        // returnAdImmediately then stops early because hasResponseCallback is set.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mReentrantLock.lock();
                try {
                    // Example with adCount 3: if the held ad is at step 2, comes from platform
                    // 50010 and the failure count is not 2, only the flag is set, so the next
                    // onAdLoadSuccess delivers; otherwise any held ad is delivered now.
                    if (mLastAdImpl != null && mLastAdImpl.getAdStep() + 1 == adCount
                        && mLastAdImpl.getAdPlatformId() == 50010
                        && mFailureTimes + 1 != adCount) {
                        // 最后一步的广告来自平台 50010 且并非全部失败时, 只标记立即返回, 等待后续成功回调
                        isReturnAdImmediately = true;
                    } else {
                        returnAdImmediately();
                    }
                } finally {
                    mReentrantLock.unlock();
                }

            }
        }, controllerData.getLoadMaxTime());
    }
}

package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for Pangle's TTNativeExpressAd (outside code): a loaded express ad; none is ever made.
 */
public interface TTNativeExpressAd {

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void render();

    void destroy();
}

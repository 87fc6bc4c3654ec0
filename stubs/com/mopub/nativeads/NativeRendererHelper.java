package com.mopub.nativeads;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

/**
 * Stand-in for MoPub's NativeRendererHelper (outside code): fills text views, and the views the
 * view binder's extras name with the ad's extra texts.
 */
public class NativeRendererHelper {

    public static void addTextView(TextView textView, String contents) {
        if (textView == null) {
            return;
        }
        textView.setText(null);
        if (!TextUtils.isEmpty(contents)) {
            textView.setText(contents);
        }
    }

    public static void updateExtras(View mainView, Map<String, Integer> extraViewIds, Map<String, Object> extras) {
        if (mainView == null || extraViewIds == null || extras == null) {
            return;
        }
        for (Map.Entry<String, Integer> entry : extraViewIds.entrySet()) {
            View view = mainView.findViewById(entry.getValue());
            Object extra = extras.get(entry.getKey());
            if (view instanceof TextView && extra instanceof String) {
                ((TextView) view).setText((String) extra);
            } else if (view instanceof ImageView && extra == null) {
                ((ImageView) view).setImageDrawable(null);
            }
        }
    }
}

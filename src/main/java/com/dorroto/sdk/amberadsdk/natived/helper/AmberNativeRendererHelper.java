package com.dorroto.sdk.amberadsdk.natived.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.imageloader.IImageLoaderEngine;

/**
 * Fills a native ad layout's text and image slots.
 */
public class AmberNativeRendererHelper {

    /**
     * Sets the text, or hides the view when there is none.
     */
    public static void addTextView(@Nullable TextView textView, @Nullable String text) {
        if (textView == null) {
            return;
        }
        textView.setText(null);
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the image through the app's image loader (InitialConfig.setImageLoaderEngine); with no
     * loader or no url the slot keeps what it shows.
     */
    public static void addImageView(@Nullable View view, @Nullable String url) {
        if (!(view instanceof ImageView) || TextUtils.isEmpty(url)) {
            return;
        }
        AmberAdSdk.InitialConfig config = AmberAdSdk.getInstance().getInitialConfig();
        IImageLoaderEngine engine = config == null ? null : config.mImageLoaderEngine;
        if (engine != null) {
            engine.loadImage((ImageView) view, url);
        }
    }
}

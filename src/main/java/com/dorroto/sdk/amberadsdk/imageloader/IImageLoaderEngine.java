package com.dorroto.sdk.amberadsdk.imageloader;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Loads a native ad's images (icon, main image) from their URLs into views.
 */
public interface IImageLoaderEngine {

    void loadImage(@NonNull ImageView imageView, @Nullable String url);
}

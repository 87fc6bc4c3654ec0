package com.file.explorer.foundation.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.file.explorer.foundation.bean.ApkInfo;
import com.file.explorer.foundation.initialized.GlideApp;

/**
 * The image of a list or grid item: loads a thumbnail, an image, an apk's or an app's icon through
 * Glide, with a placeholder resource shown until it is loaded and when it fails; shows selection
 * as its activated state.
 */
public class PictureView extends AppCompatImageView {

    public PictureView(@NonNull Context context) {
        this(context, null);
    }

    public PictureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelection(boolean selected) {
        setActivated(selected);
    }

    public void loadThumbnail(Object source, @DrawableRes int placeholder) {
        GlideApp.withContext(getContext()).load(source).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop()).into(this);
    }

    /**
     * With rounded corners of the given radius in pixels.
     */
    public void loadThumbnail(Object source, int radius, @DrawableRes int placeholder) {
        GlideApp.withContext(getContext()).load(source).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))).into(this);
    }

    public void loadImage(Object source, @DrawableRes int placeholder) {
        GlideApp.withContext(getContext()).load(source).placeholder(placeholder).error(placeholder)
                .into(this);
    }

    /**
     * Cropped to a circle; the radius is the size the circle is asked at.
     */
    public void loadRoundImage(Object source, int radius, @DrawableRes int placeholder) {
        GlideApp.withContext(getContext()).load(source).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new CircleCrop()).into(this);
    }

    public void loadRoundedImage(Object source, int radius, @DrawableRes int placeholder) {
        GlideApp.withContext(getContext()).load(source).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))).into(this);
    }

    /**
     * The icon of the apk file at path.
     */
    public void loadApkIcon(String path, @DrawableRes int placeholder) {
        GlideApp.withContext(getContext()).load(new ApkInfo(path, false)).placeholder(placeholder)
                .error(placeholder).into(this);
    }

    public void loadIcon(String path, @DrawableRes int placeholder) {
        loadApkIcon(path, placeholder);
    }

    /**
     * The icon of the installed app with this package name.
     */
    public void loadAppIcon(String packageName, @DrawableRes int placeholder) {
        GlideApp.withContext(getContext()).load(new ApkInfo(packageName, true)).placeholder(placeholder)
                .error(placeholder).into(this);
    }
}

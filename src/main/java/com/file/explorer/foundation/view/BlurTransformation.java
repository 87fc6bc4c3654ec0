/*
 * A Glide bitmap transformation that halves the bitmap's width and height and then blurs it with
 * RenderScript's intrinsic blur at the configured radius. It returns the scaled bitmap, with the
 * blurred pixels copied back into it.
 */
package com.file.explorer.foundation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 自定义图片加载转换器
 *
 * 实现图片模糊转换
 *
 */
public class BlurTransformation extends BitmapTransformation {
    public RenderScript renderScript;
    public int radius;

    public BlurTransformation(Context context, int radius) {
        this.renderScript = RenderScript.create(context);
        this.radius = radius;
    }

    @TargetApi(17)
    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A mutable ARGB_8888 copy matches the four 8-bit channels of the U8_4 element used by the
        // blur script.
        Bitmap blurredBitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);
        // 为了可以随意修改像素点
        Bitmap inputBmp = Bitmap.createScaledBitmap(blurredBitmap, Math.round(
                toTransform.getWidth() * 0.5f), Math.round(toTransform.getHeight() * 0.5f), false);
        // createScaledBitmap can return its input unchanged, for example a 1x1 image where
        // round(0.5) = 1, so the copy is recycled only when a new bitmap was made.
        if (inputBmp != blurredBitmap) {
            blurredBitmap.recycle();
        }
        Allocation input = Allocation.createFromBitmap(renderScript, inputBmp, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
        // Output buffer of the same type and size as the input, which the blur writes into before
        // its pixels are copied back into inputBmp.
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blur.setInput(input);
        blur.setRadius(radius); // radius must be 0 < r <= 25
        blur.forEach(output);
        output.copyTo(inputBmp);
        return inputBmp;

    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The cache key includes the radius, so two different radii produce different keys.
        messageDigest.update(("blur transformation" + radius).getBytes());
    }
}

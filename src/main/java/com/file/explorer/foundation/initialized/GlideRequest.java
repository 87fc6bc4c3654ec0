package com.file.explorer.foundation.initialized;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Subclass of RequestBuilder that re-declares each chained call so it returns GlideRequest, so
 * callers can keep chaining without casting back from the base builder type.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Builds a fresh request for transcodeClass bound to the given manager and context.
     */
    public GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
    /**
     * Builds a request for transcodeClass that starts from the state of an existing builder, which
     * lets f1 switch the result type to File.
     */
    public GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        // Each override only narrows the return type; the cast holds because every builder in this
        // chain is created as a GlideRequest by this class or by GlideRequests.
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }
    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
        return (GlideRequest<TranscodeType>) super.signature(signature);
    }
    /**
     * The multiplier must stay in the range 0.0 to 1.0; for example 0.5 asks for half the target
     * size in each dimension.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> J0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.J0(sizeMultiplier);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> K0(boolean isCacheable) {
        return (GlideRequest<TranscodeType>) super.K0(isCacheable);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> E1(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.E1(sizeMultiplier);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> F1(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequest<TranscodeType>) super.F1(thumbnailRequest);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> W0(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.W0(requestListener);
    }
    @SafeVarargs
    @Override
    @CheckResult
    @NonNull
    public final GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnails) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }
    /**
     * Timeout must not be negative.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> M0(@IntRange(from = 0) int timeout) {
        return (GlideRequest<TranscodeType>) super.M0(timeout);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> l() {
        return (GlideRequest<TranscodeType>) super.l();
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> N0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.N0(transformation);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> m() {
        return (GlideRequest<TranscodeType>) super.m();
    }
    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequest<TranscodeType> Q0(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.Q0(resourceClass, transformation);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> n() {
        return (GlideRequest<TranscodeType>) super.n();
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> S0(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.S0(transformations);
    }
    /**
     * Returns a copy so that changes made to one builder do not affect the other; the cast holds
     * because the runtime class stays GlideRequest.
     */
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }
    @Override
    @CheckResult
    @Deprecated
    @NonNull
    public GlideRequest<TranscodeType> T0(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.T0(transformations);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.decode(resourceClass);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> q() {
        return (GlideRequest<TranscodeType>) super.q();
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> U0(boolean replaceExisting) {
        return (GlideRequest<TranscodeType>) super.U0(replaceExisting);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> V0(boolean bypassMemoryCache) {
        return (GlideRequest<TranscodeType>) super.V0(bypassMemoryCache);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> s() {
        return (GlideRequest<TranscodeType>) super.s();
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> t() {
        return (GlideRequest<TranscodeType>) super.t();
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequest<TranscodeType>) super.encodeFormat(format);
    }
    /**
     * Quality runs from 0 to 100, as the annotation requires for compression.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> w(@IntRange(from = 0, to = 100) int quality) {
        return (GlideRequest<TranscodeType>) super.w(quality);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> x(@DrawableRes int drawableRes) {
        return (GlideRequest<TranscodeType>) super.x(drawableRes);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> y(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.y(drawable);
    }
    @Override
    @NonNull
    public GlideRequest<TranscodeType> e1(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        return (GlideRequest<TranscodeType>) super.e1(requestBuilder);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> z(@DrawableRes int drawableRes) {
        return (GlideRequest<TranscodeType>) super.z(drawableRes);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> A(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.A(drawable);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> B() {
        return (GlideRequest<TranscodeType>) super.B();
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        return (GlideRequest<TranscodeType>) super.format(format);
    }
    /**
     * Frame time is in microseconds and must not be negative; for example 1000000 picks the frame
     * at one second.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> frame(@IntRange(from = 0) long frameTimeMicros) {
        return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
    }
    /**
     * Creates a new File-typed request from this builder's state with download-only options
     * applied, so the result is the fetched file and not this request's TranscodeType.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<java.io.File> f1() {
        return new GlideRequest<>(java.io.File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> o1(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.o1(requestListener);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable @DrawableRes @RawRes Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Object object) {
        return (GlideRequest<TranscodeType>) super.load(object);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }
    @Override
    @CheckResult
    @Deprecated
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        return (GlideRequest<TranscodeType>) super.load(url);
    }
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> o0(boolean enableCache) {
        return (GlideRequest<TranscodeType>) super.o0(enableCache);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> p0() {
        return (GlideRequest<TranscodeType>) super.p0();
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> q0() {
        return (GlideRequest<TranscodeType>) super.q0();
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> r0() {
        return (GlideRequest<TranscodeType>) super.r0();
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> s0() {
        return (GlideRequest<TranscodeType>) super.s0();
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> u0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.u0(transformation);
    }
    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    @NonNull
    public <Y> GlideRequest<TranscodeType> w0(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.w0(resourceClass, transformation);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> x0(int errorId) {
        return (GlideRequest<TranscodeType>) super.x0(errorId);
    }
    /**
     * Width and height are passed unchecked to the base builder.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> y0(int width, int height) {
        return (GlideRequest<TranscodeType>) super.y0(width, height);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> z0(@DrawableRes int placeholderId) {
        return (GlideRequest<TranscodeType>) super.z0(placeholderId);
    }
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> A0(@Nullable Drawable placeholderDrawable) {
        return (GlideRequest<TranscodeType>) super.A0(placeholderDrawable);
    }
}

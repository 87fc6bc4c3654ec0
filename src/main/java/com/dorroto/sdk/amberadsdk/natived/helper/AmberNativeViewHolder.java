package com.dorroto.sdk.amberadsdk.natived.helper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The parts of one inflated native ad layout, found by the binder's ids. The image slots are
 * plain views, since a network's media view may take their place.
 */
public class AmberNativeViewHolder {

    @NonNull
    public View mMainView;
    @Nullable
    public TextView mTitleView;
    @Nullable
    public TextView mDescriptionView;
    @Nullable
    public TextView mCallToActionView;
    @Nullable
    public View mMainImageView;
    @Nullable
    public View mIconImageView;
    @Nullable
    public View mAdChoicesImageView;

    private AmberNativeViewHolder(@NonNull View mainView) {
        mMainView = mainView;
    }

    @NonNull
    public static AmberNativeViewHolder fromViewBinder(@NonNull View view, @NonNull AmberViewBinder viewBinder) {
        AmberNativeViewHolder holder = new AmberNativeViewHolder(view);
        holder.mTitleView = find(view, viewBinder.titleId, TextView.class);
        holder.mDescriptionView = find(view, viewBinder.textId, TextView.class);
        holder.mCallToActionView = find(view, viewBinder.callToActionId, TextView.class);
        holder.mMainImageView = find(view, viewBinder.mainImageId, View.class);
        holder.mIconImageView = find(view, viewBinder.iconImageId, View.class);
        holder.mAdChoicesImageView = find(view, viewBinder.privacyInformationIconImageId, View.class);
        return holder;
    }

    @Nullable
    private static <T extends View> T find(@NonNull View root, int id, @NonNull Class<T> type) {
        if (id == 0) {
            return null;
        }
        View view = root.findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }

    @NonNull
    public Context getContext() {
        return mMainView.getContext();
    }
}

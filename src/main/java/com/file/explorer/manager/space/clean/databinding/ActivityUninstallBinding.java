/*
 * Declares the typed view holder for the activity_uninstall layout: seven final fields give direct
 * access to its top bar, buttons, images and reminder text once the layout is inflated or bound.
 * The static factories form a chain in which each shorter overload supplies DataBindingUtil's
 * default component and forwards. Every inflate path ends in ViewDataBinding.inflateInternal with
 * R.layout.activity_uninstall, and every bind path ends in ViewDataBinding.bind. The result is
 * cast to this type, which holds only when the layout's generated binding extends this class.
 */
package com.file.explorer.manager.space.clean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.file.explorer.manager.space.clean.R;

public abstract class ActivityUninstallBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout settingButton;

    @NonNull
    public final TextView cleanButton;

    @NonNull
    public final TextView exitButton;

    @NonNull
    public final ImageView appUninstallImage;

    @NonNull
    public final ImageView notifyImage;

    @NonNull
    public final TextView reminderTipText;

    @NonNull
    public final RelativeLayout topbarLayout;

    /**
     * Receives the views already located by a subclass and stores them; _localFieldCount is the
     * number of observable fields the binding tracks and goes straight to ViewDataBinding.
     */
    public ActivityUninstallBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       RelativeLayout settingButton, TextView cleanButton,
                                       TextView exitButton, ImageView appUninstallImage, ImageView notifyImage,
                                       TextView reminderTipText, RelativeLayout topbarLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.settingButton = settingButton;
        this.cleanButton = cleanButton;
        this.exitButton = exitButton;
        this.appUninstallImage = appUninstallImage;
        this.notifyImage = notifyImage;
        this.reminderTipText = reminderTipText;
        this.topbarLayout = topbarLayout;
    }

    @NonNull
    public static ActivityUninstallBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller must attach the returned root itself, for
        // example through setContentView(binding.getRoot()).
        return ActivityUninstallBinding.inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUninstallBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        return ActivityUninstallBinding.inflateWithParentAndComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityUninstallBinding inflateWithParentAndComponent(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // With attachToParent false, parent is still used to build the root's layout params; with
        // true, the root is also added to parent.
        return (ActivityUninstallBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_uninstall, parent,
                attachToParent, component);
    }

    public static ActivityUninstallBinding bind(@NonNull View view) {
        return ActivityUninstallBinding.bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityUninstallBinding bindWithComponent(@NonNull View view,
     @Nullable Object component) {
        // Does no inflation: view must already be the root of an inflated activity_uninstall
        // layout.
        return (ActivityUninstallBinding) bind(component, view, R.layout.activity_uninstall);
    }

    @Deprecated
    @NonNull
    public static ActivityUninstallBinding inflateWithComponent(@NonNull LayoutInflater inflater,
     @Nullable Object component) {
        return (ActivityUninstallBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_uninstall, null,
                false, component);
    }
}

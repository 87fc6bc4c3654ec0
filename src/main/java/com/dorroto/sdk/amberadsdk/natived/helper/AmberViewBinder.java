package com.dorroto.sdk.amberadsdk.natived.helper;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's layout for a native ad and the ids of its parts (title, text, call to action, main
 * image, icon, privacy icon); the renderers fill them. Views registered for interaction are the
 * ones a click on the ad counts on.
 */
public class AmberViewBinder {

    @LayoutRes
    public final int layoutId;
    public final int titleId;
    public final int textId;
    public final int callToActionId;
    public final int mainImageId;
    public final int iconImageId;
    public final int privacyInformationIconImageId;
    @NonNull
    public final Map<String, Integer> extras;
    @NonNull
    public final List<Integer> mInteractionViewIds = new ArrayList<>();

    private AmberViewBinder(@NonNull Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        textId = builder.textId;
        callToActionId = builder.callToActionId;
        mainImageId = builder.mainImageId;
        iconImageId = builder.iconImageId;
        privacyInformationIconImageId = builder.privacyInformationIconImageId;
        extras = Collections.unmodifiableMap(new HashMap<>(builder.extras));
    }

    /**
     * The ids of the views that take clicks; replaces those given before.
     */
    public void registerViewForInteraction(@Nullable List<Integer> viewIds) {
        mInteractionViewIds.clear();
        if (viewIds != null) {
            mInteractionViewIds.addAll(viewIds);
        }
    }

    @NonNull
    public List<Integer> getInteractionViewIds() {
        return new ArrayList<>(mInteractionViewIds);
    }

    /**
     * Makes the views registered for interaction in a freshly inflated layout clickable.
     */
    public void updateLayout(@Nullable View adView) {
        if (adView == null) {
            return;
        }
        for (int id : mInteractionViewIds) {
            View view = adView.findViewById(id);
            if (view != null) {
                view.setClickable(true);
            }
        }
    }

    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int textId;
        private int callToActionId;
        private int mainImageId;
        private int iconImageId;
        private int privacyInformationIconImageId;
        @NonNull
        private final Map<String, Integer> extras = new HashMap<>();

        public Builder(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
        }

        @NonNull
        public final Builder titleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        @NonNull
        public final Builder textId(int textId) {
            this.textId = textId;
            return this;
        }

        @NonNull
        public final Builder callToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        @NonNull
        public final Builder mainImageId(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        @NonNull
        public final Builder iconImageId(int iconImageId) {
            this.iconImageId = iconImageId;
            return this;
        }

        @NonNull
        public final Builder privacyInformationIconImageId(int privacyInformationIconImageId) {
            this.privacyInformationIconImageId = privacyInformationIconImageId;
            return this;
        }

        @NonNull
        public final Builder addExtra(@NonNull String key, int resId) {
            extras.put(key, resId);
            return this;
        }

        @NonNull
        public final AmberViewBinder build() {
            return new AmberViewBinder(this);
        }
    }
}

/*
 * Fills MediaListActivity.category from the Intent's "category" parcelable extra; with no Intent,
 * or if reading throws, the field keeps its previous value. unInject does nothing.
 */
package com.file.explorer;

import android.content.Intent;

import androidx.arch.router.service.LinkQueryInjector;

import com.file.explorer.foundation.bean.Category;

/**
 * 将 Intent 中的 category 注入到 MediaListActivity
 */
public class MediaListActivity$Injector implements LinkQueryInjector {

    @Override
    public void inject(Object receiver) {
        MediaListActivity activity = (MediaListActivity) receiver;
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        try {
            activity.category = (Category) intent.getParcelableExtra("category");
        } catch (Exception e) {

        }
    }

    @Override
    public void unInject(Object receiver) {

    }
}

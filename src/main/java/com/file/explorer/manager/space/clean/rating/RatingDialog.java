package com.file.explorer.manager.space.clean.rating;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.file.explorer.foundation.base.BaseDialog;
import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.foundation.utils.Utils;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.settings.DefaultDecoder;
import com.renrafen.lib.rating.RatingDecodeHandler;
import com.renrafen.lib.rating.StarButton;

/**
 * Asks the user to rate the app with one to five stars. DefaultDecoder fills the title, picture,
 * button and label for the stars chosen. Five stars open the app's store page; fewer open a
 * feedback mail that carries the rating.
 */
public class RatingDialog extends BaseDialog {
    public static final int MAX_STARS = 5;

    public final RatingDecodeHandler decoder = new DefaultDecoder();
    public final StarButton[] stars = new StarButton[MAX_STARS];
    public TextView title;
    public ImageView image;
    public TextView label;
    public Button submit;
    public int rating;

    public RatingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rating);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        title = findViewById(R.id.rating_title);
        image = findViewById(R.id.rating_image);
        label = findViewById(R.id.rating_label);
        submit = findViewById(R.id.rating_submit);
        LinearLayout starRow = findViewById(R.id.rating_stars);
        for (int i = 0; i < MAX_STARS; i++) {
            final int value = i + 1;
            stars[i] = (StarButton) starRow.getChildAt(i);
            stars[i].setFilled(false);
            stars[i].setOnClickListener(v -> setRating(value));
        }
        findViewById(R.id.rating_close).setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> submit());
        showRating();
    }

    public void setRating(int rating) {
        this.rating = rating;
        for (int i = 0; i < MAX_STARS; i++) {
            stars[i].setChecked(i < rating);
        }
        showRating();
    }

    private void showRating() {
        decoder.a(title, rating);
        decoder.b(image, rating);
        decoder.c(submit, rating);
        decoder.d(label, rating);
    }

    private void submit() {
        if (rating <= 0) {
            return;
        }
        Context context = getContext();
        StatisUtils.logEventWithParam(context, "rating_submit", "star", String.valueOf(rating));
        if (rating == MAX_STARS) {
            Utils.rateApp(context);
        } else {
            Utils.sendFeedback(context, rating, true);
        }
        dismiss();
    }
}

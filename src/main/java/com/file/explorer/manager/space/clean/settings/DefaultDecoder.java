/*
 * Fills in the parts of a rating view for a selected position: a title naming the app, a star
 * image, a submit button and a caption. The image and caption change with the position, and the
 * button is enabled only for positions above zero. The white rounded background and the button's
 * text, size and primary-color shape are applied once per instance, guarded by two boolean flags.
 */
package com.file.explorer.manager.space.clean.settings;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.arch.app.components.Resource;
import androidx.arch.core.config.AppEnvironment;
import androidx.arch.ui.drawables.builder.ShapeDrawableBuilder;
import androidx.arch.utils.UnitUtils;

import com.renrafen.lib.rating.RatingDecodeHandler;
import com.file.explorer.manager.space.clean.R;
import com.google.android.material.button.MaterialButton;

public class DefaultDecoder implements RatingDecodeHandler {
    /**
     * Once a flag is set, later calls on this instance skip that styling, so handing the same
     * decoder a new ImageView or Button leaves the new view unstyled.
     */
    public boolean buttonStyled = false;
    public boolean backgroundApplied = false;

    @Override
    public void a(TextView textView, int position) {
        // The application name is formatted into the title string resource.
        textView.setText(Resource.getString(
                R.string.app_feed_star_title, AppEnvironment.APPLICATION_NAME));
    }

    @Override
    public void b(ImageView imageView, int position) {
        if (!backgroundApplied) {
            backgroundApplied = true;
            imageView.setBackground(ShapeDrawableBuilder.newBuilder()
                    .solidColor(0xFFFFFFFF)
                    .radius(UnitUtils.dp2px(4.0F))
                    .build());
        }
        // Only 1 to 4 have their own images; 0, negatives and anything from 5 up all show
        // ic_feed_star_5, so position 0 shows the five-star image.
        switch (position) {
            case 1:
                imageView.setImageResource(R.drawable.ic_feed_star_1);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_feed_star_2);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_feed_star_3);
                break;
            case 4:
                imageView.setImageResource(R.drawable.ic_feed_star_4);
                break;
            default:
                imageView.setImageResource(R.drawable.ic_feed_star_5);
                break;
        }
    }

    @Override
    public void c(Button button, int position) {
        // This runs on every call, unlike the styling below: position 0 disables the button and 3
        // enables it.
        button.setEnabled(position > 0);
        if (!buttonStyled) {
            button.setText(R.string.app_rating_button);
            button.setTextSize(16.0F);
            buttonStyled = true;
            int color = Resource.getColor(R.color.colorPrimary);
            button.setBackground(ShapeDrawableBuilder.newBuilder()
                    .solidColor(color)
                    .radius(UnitUtils.dp2px(4.0F))
                    .shapeType(GradientDrawable.RECTANGLE)
                    .build());
            // MaterialButton applies a background tint of its own, so the tint is set to the same
            // primary color to keep the fill matching the shape drawable.
            if (button instanceof MaterialButton) {
                ((MaterialButton) button).setBackgroundTintList(ColorStateList.valueOf(color));
            }
        }
    }

    @Override
    public void d(TextView textView, int position) {
        // Position 0 clears the caption, while b shows the five-star image for 0; negatives and
        // values of 5 or more get the five-star caption.
        switch (position) {
            case 0:
                textView.setText("");
                break;
            case 1:
                textView.setText(R.string.app_feed_star_1);
                break;
            case 2:
                textView.setText(R.string.app_feed_star_2);
                break;
            case 3:
                textView.setText(R.string.app_feed_star_3);
                break;
            case 4:
                textView.setText(R.string.app_feed_star_4);
                break;
            default:
                textView.setText(R.string.app_feed_star_5);
        }
    }
}

/*
 * Stand-in for com.renrafen.lib.rating.RatingDecodeHandler of the maker's base library (not
 * served; its members are obfuscated and the app implements them under those names): fills the
 * parts of a rating dialog for the chosen star count (0 = none yet): a the title, b the picture,
 * c the submit button, d the label under the stars.
 */
package com.renrafen.lib.rating;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public interface RatingDecodeHandler {
    void a(TextView title, int position);

    void b(ImageView image, int position);

    void c(Button button, int position);

    void d(TextView label, int position);
}

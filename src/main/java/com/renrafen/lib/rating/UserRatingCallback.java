/*
 * Listener for a rating control: start, change from old to new value, selection, click and cancel.
 */
package com.renrafen.lib.rating;

public interface UserRatingCallback {
    void onRatingStart();

    void onRatingChanged(int oldRating, int newRating);

    void onRatingSelected(int rating, boolean fromUser);

    void onRatingClick(int rating, boolean fromUser);

    void onRatingCancel();
}

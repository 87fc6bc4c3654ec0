package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for Facebook Audience Network's MediaView (outside code): an empty view.
 */
public class MediaView extends RelativeLayout {

    public MediaView(Context context) {
        super(context);
    }
}

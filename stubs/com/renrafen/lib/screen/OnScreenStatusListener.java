/*
 * Stand-in for com.renrafen.lib.screen.OnScreenStatusListener of the maker's base library (not
 * served; obfuscated names): a(context) the screen went on, b(context) it went off.
 */
package com.renrafen.lib.screen;

import android.content.Context;

public interface OnScreenStatusListener {

    void a(Context context);

    void b(Context context);
}

/*
 * Gives the display's current width in pixels from a context's resources.
 */
package com.dh090.forum.util;

import android.content.Context;

public class Utils {

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

package com.fennomex.gams.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces from the fonts in assets.
 */
public class FontUtils {

    public static Typeface getDefaultTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }

    public static Typeface getBodyTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
    }

    public static Typeface getTitleTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Bold.ttf");
    }
}

/*
 * Resolves a color resource id to its color value by way of ContextCompat.
 */
package app.rate;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ColorUtil {

    public static int getColor(Context context, int colorResource) {
        return ContextCompat.getColor(context, colorResource);
    }
}

/*
 * Gives the app icon as a Bitmap, drawing it onto a new canvas when it is not already one.
 */
package com.jp.commonsdk.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrwableUtils {

    /**
     * The app icon as a bitmap, for the large icon of a notification.
     */
    public static Bitmap getApplicationBitmap(Context context) {
        Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
        // A BitmapDrawable that already holds a bitmap is returned without drawing.
        if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        // Drawables with no intrinsic size report -1; clamping gives a 1x1 bitmap instead of a
        // createBitmap failure.
        int width = Math.max(icon.getIntrinsicWidth(), 1);
        int height = Math.max(icon.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints into its bounds, so these must cover the bitmap before draw.
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);
        return bitmap;
    }
}

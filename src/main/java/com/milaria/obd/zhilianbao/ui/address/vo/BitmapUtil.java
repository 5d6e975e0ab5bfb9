/*
 * Scales a bitmap into a new drawable and falls back to a transparent color drawable when there is
 * no bitmap, so callers always get a non-null drawable.
 */
package com.milaria.obd.zhilianbao.ui.address.vo;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtil {
    /** The bitmap scaled by sx, sy as a drawable; an empty drawable for no bitmap. */
    public static Drawable scaleBitmap(Bitmap bitmap, float sx, float sy) {
        if (bitmap == null) {
            // Color 0 is fully transparent, so this drawable draws nothing.
            return new ColorDrawable(0);
        }
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        // The true flag filters while scaling; with sx 2 and sy 0.5 a 100×100 bitmap becomes a new
        // 200×50 bitmap, and the source is left unchanged.
        return new BitmapDrawable(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }
}

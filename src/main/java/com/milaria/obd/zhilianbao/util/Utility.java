/*
 * Three unrelated static helpers with no shared state: a regular-expression phone check, a
 * circular bitmap crop and a lookup of the installed version name.
 */
package com.milaria.obd.zhilianbao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Small helpers shared by the screens: phone number check, round avatar, app version name.
 */
public class Utility {

    /** True for an 11-digit mobile number (later code cuts it at 7..11). */
    public static boolean IsPhoneNumer(String phone) {
        // matches needs the whole string to be exactly eleven digits, so spaces or a leading plus
        // fail, and null returns false.
        return phone != null && phone.matches("\\d{11}");
    }

    /**
     * Round image of size x size pixels: the centred square of the bitmap, scaled to size and cut
     * to a circle (the corners are transparent).
     */
    public static Bitmap getCroppedBitmap(Bitmap bmp, int size) {
        int side = Math.min(bmp.getWidth(), bmp.getHeight());
        // Takes the largest centred square: a 300x200 bitmap gives side 200, left 50 and top 0.
        int left = (bmp.getWidth() - side) / 2;
        int top = (bmp.getHeight() - side) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xffffffff);
        // The white disc marks which pixels are kept; with SRC_IN the next draw keeps source
        // pixels only where this disc is opaque.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Scales the source square to size x size, so the crop can shrink or enlarge the image.
        canvas.drawBitmap(bmp, new Rect(left, top, left + side, top + side), new Rect(0, 0, size, size), paint);
        return output;
    }

    /** The installed version name, or "" when it cannot be read. */
    public static String getAPPVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}

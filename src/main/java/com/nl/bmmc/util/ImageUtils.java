/*
 * Rounds the corners of a bitmap into a new ARGB_8888 copy of the same size, leaving the source
 * bitmap unchanged. The other two methods are aliases of the same operation.
 */
package com.nl.bmmc.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片工具
 */
public class ImageUtils {

    /**
     * 返回圆角图片，圆角半径为 pixels 像素
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        // Starts from a fully transparent canvas, so the clipped corners stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        // With SRC_IN, the source pixels are kept only where the rounded rectangle was drawn,
        // which cuts off the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static Bitmap processBitmap(Bitmap bitmap, int pixels) {
        return toRoundCorner(bitmap, pixels);
    }

    public static Bitmap roundBitmap(Bitmap bitmap, int pixels) {
        return toRoundCorner(bitmap, pixels);
    }
}

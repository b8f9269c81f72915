/*
 * Widens a bitmap on the right with white columns for three specific source widths and returns any
 * other width untouched. For example, a 576-pixel-wide input comes back as a new 594-pixel-wide
 * RGB_565 copy.
 */
package com.landarix.printkit.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 图片补充
 */
public class BitmapPadding {


    public static Bitmap padWidth(Bitmap bitmap, int fill_width) {
        // The result keeps the source height and adds fill_width columns. The source is drawn at
        // the origin over a white fill, so the added strip sits on the right edge.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + fill_width, bitmap.getHeight(), Bitmap.Config.RGB_565);
        result.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, new Paint());
        return result;
    }

    public static Bitmap padToPrintWidth(Bitmap bitmap) {
        int w = bitmap.getWidth();

        if (w == 576)
            return BitmapPadding.padWidth(bitmap, 18);

        if (w == 864)
            return BitmapPadding.padWidth(bitmap, 30);

        if (w == 1252)
            return BitmapPadding.padWidth(bitmap, 6);

        return bitmap;
    }
}

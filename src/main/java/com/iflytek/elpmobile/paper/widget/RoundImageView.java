/*
 * Draws the view's drawable clipped to a circle by painting a circle with a BitmapShader built
 * from the drawable's pixels. onDraw converts the drawable with toBitmap, caches the shader for
 * the last bitmap, scales it to the square side and draws a circle of that diameter. Drawables it
 * cannot convert fall back to normal ImageView drawing.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 将图片绘制为圆形的ImageView
 */
public class RoundImageView extends ImageView {

    private Paint paint;
    private Matrix matrix;
    private Bitmap sourceBitmap;
    private BitmapShader shader;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        matrix = new Matrix();
    }

    /**
     * A BitmapDrawable yields its own bitmap; a ColorDrawable becomes a new bitmap the size of its
     * bounds filled with its color, with color left at 0 (fully transparent) below Honeycomb; any
     * other type gives null.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof ColorDrawable) {
            Rect rect = drawable.getBounds();
            int w = rect.right - rect.left;
            int h = rect.bottom - rect.top;
            int color = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                color = ((ColorDrawable) drawable).getColor();
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
            return bitmap;
        }

        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap != null) {
            int size = Math.min(getWidth(), getHeight());
            // The shader is rebuilt only when there is none yet or the bitmap differs from the
            // cached one.
            if (shader == null || !bitmap.equals(sourceBitmap)) {
                sourceBitmap = bitmap;
                shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            }
            if (shader != null) {
                // Scales each axis separately to the square side, so the image is stretched rather
                // than cropped: a 200x100 bitmap in a 100-pixel square scales by 0.5 and 1.0.
                matrix.setScale((size * 1.0F) / bitmap.getWidth(), (size * 1.0F) / bitmap.getHeight());
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);

            float center = ((float) size) / 2.0F;
            // The circle sits in the top-left square of side min(width, height); a 300x100 view
            // gets a 100-pixel circle at its left edge.
            canvas.drawCircle(center, center, center, paint);
        } else {
            super.onDraw(canvas);
        }
    }
}

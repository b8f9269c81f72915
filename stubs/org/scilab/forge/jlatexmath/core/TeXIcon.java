// Stand-in for JLaTeXMath's TeXIcon (org.scilab.forge.jlatexmath.core): lays the formula source out
// as text (wrapped at the width when it is a maximum) and paints it on a Canvas.
package org.scilab.forge.jlatexmath.core;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TeXIcon {

    private final StaticLayout layout;
    private Insets insets = new Insets(0, 0, 0, 0);

    TeXIcon(String text, float textSizePx, float widthPx, boolean isMaxWidth, float spacingPx, int color) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(Math.max(1f, textSizePx));
        paint.setColor(color);
        int natural = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        int width;
        if (widthPx <= 0) {
            width = natural;
        } else if (isMaxWidth) {
            width = Math.min(natural, (int) widthPx);
        } else {
            width = (int) widthPx;
        }
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, width))
                .setLineSpacing(spacingPx, 1f)
                .build();
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    public int getIconWidth() {
        return layout.getWidth() + insets.left + insets.right;
    }

    public int getIconHeight() {
        return layout.getHeight() + insets.top + insets.bottom;
    }

    public void paintIcon(Canvas canvas, int x, int y) {
        canvas.save();
        canvas.translate(x + insets.left, y + insets.top);
        layout.draw(canvas);
        canvas.restore();
    }
}

/*
 * Renders a TableInfo into one bitmap-backed drawable sized to its content. createDrawable works
 * in two passes over the same cells. The first lays out each cell's trimmed text with a
 * StaticLayout at a shared content width, adds the cell's scaled image height and keeps the
 * tallest cell of each row. The second allocates the bitmap from those row heights and paints
 * images, text and grid lines at matching positions. imageHeight serves both passes, so measured
 * and drawn heights agree.
 */
package com.iflytek.app.zxcorelib.widget.htmlparse.parse.customview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

import java.util.List;

/**
 * Draws a table as a grid of equal-width columns, each cell's text wrapped to its column (and its
 * image, if any, above the text), in the text view's font, size and colour.
 */
public class GridTableView {

    private static final int LINE_COLOR = Color.parseColor("#CCCCCC");

    private final TextView textView;
    private final TableInfo tableInfo;

    public GridTableView(TextView textView, TableInfo tableInfo) {
        this.textView = textView;
        this.tableInfo = tableInfo;
    }

    /** A table with at least one row and one cell. */
    public static boolean canDraw(TableInfo tableInfo) {
        // getColumnCount is the length of the longest row, so a table whose rows are all empty is
        // refused even though rows itself is not empty.
        return tableInfo != null && !tableInfo.rows.isEmpty() && tableInfo.getColumnCount() > 0;
    }

    /**
     * The table drawn width pixels wide, sized to its content; null when width is not positive or
     * the table cannot be drawn.
     */
    public Drawable createDrawable(int width) {
        if (width <= 0 || !canDraw(tableInfo)) {
            return null;
        }
        int columns = tableInfo.getColumnCount();
        float density = textView.getResources().getDisplayMetrics().density;
        // Padding and line thickness scale with density. With density 2, padding is 8 and line is
        // 2. A width of 300 over 3 columns gives cellWidth (300 - 2) / 3 = 99 and contentWidth 99
        // - 16 - 2 = 81. The remainder of the division is dropped, so the bitmap (99 * 3 + 2 =
        // 299) can be narrower than width. contentWidth is kept at least 1 for StaticLayout.
        int padding = Math.round(4 * density);
        int line = Math.max(1, Math.round(density));
        int cellWidth = (width - line) / columns;
        int contentWidth = Math.max(1, cellWidth - 2 * padding - line);

        // A copy, so setting the colour leaves the text view's own paint unchanged.
        TextPaint textPaint = new TextPaint(textView.getPaint());
        textPaint.setColor(textView.getCurrentTextColor());

        int rowCount = tableInfo.rows.size();
        StaticLayout[][] layouts = new StaticLayout[rowCount][columns];
        int[] rowHeights = new int[rowCount];
        for (int r = 0; r < rowCount; r++) {
            List<TableInfo.Cell> row = tableInfo.rows.get(r);
            int height = 0;
            for (int c = 0; c < columns; c++) {
                // Rows shorter than the widest row get null cells here, which lay out as empty
                // text with no image.
                TableInfo.Cell cell = c < row.size() ? row.get(c) : null;
                String text = cell == null ? "" : cell.text.toString().trim();
                StaticLayout layout = new StaticLayout(text, textPaint, contentWidth,
                        Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                layouts[r][c] = layout;
                int cellHeight = layout.getHeight() + imageHeight(cell, contentWidth);
                height = Math.max(height, cellHeight);
            }
            // Each row adds padding above and below its tallest cell, plus one line thickness for
            // the grid line along its top.
            rowHeights[r] = height + 2 * padding + line;
        }
        int totalHeight = line;
        for (int h : rowHeights) {
            totalHeight += h;
        }

        Bitmap bitmap = Bitmap.createBitmap(cellWidth * columns + line, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint linePaint = new Paint();
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(line);

        int top = 0;
        for (int r = 0; r < rowCount; r++) {
            List<TableInfo.Cell> row = tableInfo.rows.get(r);
            for (int c = 0; c < columns; c++) {
                TableInfo.Cell cell = c < row.size() ? row.get(c) : null;
                int left = c * cellWidth;
                // Content starts below the row's top line and padding; an image, when present,
                // sits above the text and pushes the text down by its height.
                int y = top + line + padding;
                int imageHeight = imageHeight(cell, contentWidth);
                if (imageHeight > 0) {
                    Drawable d = cell.drawable;
                    // Same width rule as imageHeight (bounds first, otherwise intrinsic size),
                    // capped at contentWidth and centred in the cell.
                    int w = Math.min(contentWidth, d.getBounds().width() > 0 ? d.getBounds().width() : d.getIntrinsicWidth());
                    int x = left + line + padding + (contentWidth - w) / 2;
                    // The drawable is drawn with temporary bounds and its former bounds are put
                    // back afterwards, so imageHeight and any later user see the bounds the caller
                    // set.
                    Rect oldBounds = d.copyBounds();
                    d.setBounds(x, y, x + w, y + imageHeight);
                    d.draw(canvas);
                    d.setBounds(oldBounds);
                    y += imageHeight;
                }
                canvas.save();
                canvas.translate(left + line + padding, y);
                layouts[r][c].draw(canvas);
                canvas.restore();
                // Left border of each cell; the right border of the last column is drawn after the
                // loop over cells.
                canvas.drawLine(left, top, left, top + rowHeights[r], linePaint);
            }
            canvas.drawLine(cellWidth * columns, top, cellWidth * columns, top + rowHeights[r], linePaint);
            // Top border of each row; the table's bottom border is drawn once after all rows,
            // which is why totalHeight starts at one line.
            canvas.drawLine(0, top, cellWidth * columns + line, top, linePaint);
            top += rowHeights[r];
        }
        canvas.drawLine(0, top, cellWidth * columns + line, top, linePaint);

        BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return drawable;
    }

    /** The height the cell's image takes at most contentWidth wide; 0 without an image. */
    private static int imageHeight(TableInfo.Cell cell, int contentWidth) {
        if (cell == null || cell.drawable == null) {
            return 0;
        }
        Drawable d = cell.drawable;
        // Bounds, when set, win over the intrinsic size; a drawable with neither gives no image.
        int w = d.getBounds().width() > 0 ? d.getBounds().width() : d.getIntrinsicWidth();
        int h = d.getBounds().height() > 0 ? d.getBounds().height() : d.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return 0;
        }
        // Wider images are scaled down with their aspect ratio kept: bounds 200 x 100 at
        // contentWidth 81 give round(100 * 0.405) = 41. Narrower images keep their height and are
        // not enlarged.
        return w <= contentWidth ? h : Math.round(h * (contentWidth / (float) w));
    }
}

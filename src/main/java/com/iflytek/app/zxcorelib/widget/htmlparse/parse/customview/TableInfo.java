package com.iflytek.app.zxcorelib.widget.htmlparse.parse.customview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of the parsed html: its rows of cells, each cell holding text and an optional image.
 */
public class TableInfo {

    public static class Cell {
        public final StringBuilder text = new StringBuilder();
        public Drawable drawable;
    }

    public final List<List<Cell>> rows = new ArrayList<>();

    public int getColumnCount() {
        int columns = 0;
        for (List<Cell> row : rows) {
            columns = Math.max(columns, row.size());
        }
        return columns;
    }

    /** The cells as plain text: a tab between cells, a line per row. */
    public String toPlainText() {
        StringBuilder out = new StringBuilder();
        for (List<Cell> row : rows) {
            for (int i = 0; i < row.size(); i++) {
                if (i > 0) {
                    out.append('\t');
                }
                out.append(row.get(i).text.toString().trim());
            }
            out.append('\n');
        }
        return out.toString();
    }
}

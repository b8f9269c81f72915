/*
 * Immutable pair of a formula size and scale, carried by HtmlParseConfiguration as its formula
 * drawing parameters.
 */
package com.iflytek.app.zxcorelib.widget.htmlparse.config;

public class FormulaOptions {
    private int size;
    private float scale;

    public FormulaOptions(int size, float scale) {
        this.size = size;
        this.scale = scale;
    }

    public int getSize() {
        return size;
    }

    public float getScale() {
        return scale;
    }
}

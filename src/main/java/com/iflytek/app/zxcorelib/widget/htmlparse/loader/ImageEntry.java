package com.iflytek.app.zxcorelib.widget.htmlparse.loader;

import android.graphics.drawable.Drawable;

/**
 * One image of the parsed html: its drawable, and whether it was rendered from a LaTeX formula
 * (true until an image loaded from its source replaces it).
 */
class ImageEntry {
    Drawable drawable;
    boolean isLatex = true;
}

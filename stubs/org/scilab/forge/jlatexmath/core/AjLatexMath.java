// Stand-in for the Android port of JLaTeXMath (org.scilab.forge.jlatexmath.core.AjLatexMath), which
// no registry serves. Working replacement of the part the app uses: TeXFormula/TeXIcon draw the
// formula's source text (not typeset maths) in the colour given to init.
package org.scilab.forge.jlatexmath.core;

import android.content.Context;
import android.graphics.Color;

public final class AjLatexMath {

    private static Context sContext;
    private static int sColor = Color.BLACK;

    private AjLatexMath() {
    }

    public static void init(Context context, int color) {
        sContext = context;
        sColor = color;
    }

    /** Extra space between lines, for a text size given in sp. */
    public static float getLeading(float textSize) {
        return textSize * 0.2f;
    }

    static int getColor() {
        return sColor;
    }

    static float getDensity() {
        return sContext != null ? sContext.getResources().getDisplayMetrics().density
                : android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }
}

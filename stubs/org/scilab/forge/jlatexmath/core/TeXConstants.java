// Stand-in for JLaTeXMath's TeXConstants (org.scilab.forge.jlatexmath.core): the constants the app
// names (its other call sites pass the same values as plain numbers: style 0, align 0, unit 9).
package org.scilab.forge.jlatexmath.core;

public final class TeXConstants {

    public static final int STYLE_DISPLAY = 0;
    public static final int ALIGN_LEFT = 0;
    public static final int UNIT_SP = 9;

    private TeXConstants() {
    }
}

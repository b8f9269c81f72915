// Stand-in for JLaTeXMath's TeXConstants (org.scilab.forge.jlatexmath.core): the constants the app
// names.
package org.scilab.forge.jlatexmath.core;

public final class TeXConstants {

    public static final int STYLE_DISPLAY = 0;
    public static final int ALIGN_LEFT = 0;
    public static final int UNIT_SP = 9;

    private TeXConstants() {
    }
}

// Stand-in for JLaTeXMath's TeXFormula (org.scilab.forge.jlatexmath.core): keeps the formula source;
// its TeXIconBuilder makes a TeXIcon that draws that source as text (see AjLatexMath).
package org.scilab.forge.jlatexmath.core;

public class TeXFormula {

    private static float sDpiTarget;

    final String source;

    public TeXFormula(String source) {
        this.source = source != null ? source : "";
    }

    public static TeXFormula getPartialTeXFormula(String formula) {
        return new TeXFormula(formula);
    }

    public static void setDPITarget(float dpi) {
        sDpiTarget = dpi;
    }

    /** Pixels per sp: from the DPI target when one is set, else the screen density. */
    static float scale() {
        return sDpiTarget > 0 ? sDpiTarget / 160f : AjLatexMath.getDensity();
    }

    public class TeXIconBuilder {
        private int style;
        private float size = 14f;
        private float width;
        private int align;
        private boolean isMaxWidth;
        private float interLineSpacing;

        public TeXIconBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        public TeXIconBuilder setSize(float size) {
            this.size = size;
            return this;
        }

        public TeXIconBuilder setWidth(int unit, float width, int align) {
            this.width = width;
            this.align = align;
            return this;
        }

        public TeXIconBuilder setIsMaxWidth(boolean isMaxWidth) {
            this.isMaxWidth = isMaxWidth;
            return this;
        }

        public TeXIconBuilder setInterLineSpacing(int unit, float spacing) {
            this.interLineSpacing = spacing;
            return this;
        }

        public TeXIcon build() {
            float scale = scale();
            return new TeXIcon(source, size * scale, width * scale, isMaxWidth,
                    interLineSpacing * scale, AjLatexMath.getColor());
        }
    }
}

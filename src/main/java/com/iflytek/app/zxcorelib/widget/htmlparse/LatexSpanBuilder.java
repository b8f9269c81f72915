/*
 * Replaces runs of characters from a fixed set in spanned text with formula images. Each run is
 * parsed as a partial TeX formula and drawn to a bitmap sized from the TextView's text size. The
 * bitmap is shrunk to fit 80% of the screen width and attached as a FormulaImageSpan over the same
 * characters.
 */
package com.iflytek.app.zxcorelib.widget.htmlparse;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.widget.htmlparse.parse.customview.FormulaImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.scilab.forge.jlatexmath.core.AjLatexMath;
import org.scilab.forge.jlatexmath.core.Insets;
import org.scilab.forge.jlatexmath.core.TeXConstants;
import org.scilab.forge.jlatexmath.core.TeXFormula;
import org.scilab.forge.jlatexmath.core.TeXIcon;

public class LatexSpanBuilder {

    private static final Pattern FORMULA_PATTERN = Pattern.compile("[⊊∁⫋⊋⊈]+", Pattern.DOTALL | Pattern.MULTILINE);
    /**
     * Computed once from the system display: a 1080 px wide screen gives 864.
     */
    static final int maxFormulaWidth = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.8);

    private static Bitmap createFormulaBitmap(TeXFormula formula, TextView textView) {
        TextPaint paint = textView.getPaint();
        // Converts the pixel text size to a density-independent size for the TeX icon: 42 px at
        // density 3.0 gives 14.
        float textSize = paint.getTextSize() / paint.density;
        TeXIcon icon = formula.new TeXIconBuilder()
                .setStyle(TeXConstants.STYLE_DISPLAY)
                .setSize(textSize)
                .setWidth(TeXConstants.UNIT_SP, textSize, TeXConstants.ALIGN_LEFT)
                .setIsMaxWidth(true)
                .setInterLineSpacing(TeXConstants.UNIT_SP,
                        AjLatexMath.getLeading(paint.getTextSize() / paint.density))
                .build();
        // Insets of 5 on every side are added to the icon, so the bitmap created from its width
        // and height includes that margin.
        icon.setInsets(new Insets(5, 5, 5, 5));
        Bitmap image = Bitmap.createBitmap(icon.getIconWidth(), icon.getIconHeight(), Bitmap.Config.ARGB_4444);
        Canvas g2 = new Canvas(image);
        g2.drawColor(Color.TRANSPARENT);
        icon.paintIcon(g2, 0, 0);
        return image;
    }

    public static SpannableStringBuilder replaceFormulas(TextView textView, SpannableStringBuilder stringBuilder) {
        try {
            String html = stringBuilder.toString();
            Matcher matcher = FORMULA_PATTERN.matcher(html);
            while (matcher.find()) {
                try {
                    SpannableStringBuilder formulaSSB = new SpannableStringBuilder();
                    String formula = matcher.group();
                    formulaSSB.append(formula);
                    TeXFormula texFormula = TeXFormula.getPartialTeXFormula(formula);
                    Bitmap bitmap = createFormulaBitmap(texFormula, textView);
                    if (bitmap.getWidth() > maxFormulaWidth) {
                        // Keeps the aspect ratio with integer division: a 1200 x 300 bitmap with a
                        // limit of 864 becomes 864 x 216.
                        bitmap = Bitmap.createScaledBitmap(bitmap, maxFormulaWidth,
                                maxFormulaWidth * bitmap.getHeight() / bitmap.getWidth(), false);
                    }
                    FormulaImageSpan span = new FormulaImageSpan(textView.getContext(), bitmap);
                    // The replacement holds the same characters as the match, so the length is
                    // unchanged and later match positions, taken from the original string, still
                    // line up.
                    formulaSSB.setSpan(span, 0, formula.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    stringBuilder = stringBuilder.replace(matcher.start(), matcher.end(), formulaSSB);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder;
    }
}

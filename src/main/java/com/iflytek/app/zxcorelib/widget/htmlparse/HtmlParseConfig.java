package com.iflytek.app.zxcorelib.widget.htmlparse;

/**
 * Process-wide html rendering switches.
 */
public class HtmlParseConfig {

    private static final HtmlParseConfig INSTANCE = new HtmlParseConfig();

    public static HtmlParseConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Whether formulas (data-latex) are drawn from their LaTeX source or shown as their images;
     * the renderer passes this switch to every render task.
     */
    public void setLatexEnabled(boolean latexEnabled) {
        HtmlParseManager.getInstance().setCacheEnabled(latexEnabled);
    }
}

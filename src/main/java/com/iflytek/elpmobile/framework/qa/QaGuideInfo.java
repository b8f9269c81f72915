/*
 * Serializable guide content: a video reference and a list of tip lines, each an int bold value
 * with its text.
 */
package com.iflytek.elpmobile.framework.qa;

import java.io.Serializable;
import java.util.List;

public class QaGuideInfo implements Serializable {
    public String guideVideo;
    public List<TipLine> tipLines;

    public class TipLine implements Serializable {
        public int bold;
        public String content;
    }
}

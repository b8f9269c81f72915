/*
 * Typed OCR response whose data holds a list of Doc entries, each carrying text content.
 */
package com.iflytek.elpmobile.ailearning.correction.aiplat.mode;

import java.io.Serializable;
import java.util.List;

public class MathTopicOcrResult extends BaseResponse<MathTopicOcrResult.Data> {

    public static class Data implements Serializable {
        public List<Doc> doc;
    }

    public static class Doc implements Serializable {
        public String content;
    }

    /**
     * Reads only the first Doc and ignores any later entries; returns null when data, the list or
     * that first entry is missing.
     */
    public String getOcrContent() {
        if (data != null && data.doc != null && data.doc.size() != 0) {
            Doc doc = data.doc.get(0);
            return doc != null ? doc.content : null;
        }
        return null;
    }
}

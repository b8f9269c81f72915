/*
 * Declares paper-cut and question-OCR recognition entry points that report a RecognizeData through
 * RecognizeCallback, plus AliRecognize, a serializable wrapper that pairs a request id with a
 * RecognizeData payload.
 */
package com.iflytek.elpmobile.framework.segmentation;

import java.io.Serializable;

public class RecognizeUtils {

    private static final String paperCutService = "RecognizeEduPaperCut";
    private static final String questionOcrService = "RecognizeEduQuestionOcr";

    public interface RecognizeCallback {
        void onRecognized(RecognizeData data);
    }

    public static void recognizePaperCut(String url, RecognizeCallback callback) {
    }

    public static void recognizeQuestionOcr(String url, String subject, RecognizeCallback callback) {
    }

    /**
     * An inner class, so creating an instance needs an enclosing RecognizeUtils object.
     */
    public class AliRecognize implements Serializable {

        private String RequestId;
        private RecognizeData Data;

        public String getRequestId() {
            return RequestId;
        }

        public RecognizeData getData() {
            return Data;
        }

        public void setRequestId(String requestId) {
            RequestId = requestId;
        }

        public void setData(RecognizeData data) {
            Data = data;
        }
    }
}

/*
 * Models a content-detection result: an overall code and message, the checked content and its
 * detection type, and a list of findings. Each DetectResultsBean gives a category with description
 * and subcategory, an integer confidence, its own detection type, and the matched words both as
 * plain strings and as WordInfo entries that pair a word with a list of integer positions. The
 * classes only hold values through getters and setters; nothing here fills or reads them.
 */
package com.iflytek.api.grpc.comm;

import com.iflytek.api.base.bean.BaseEduAIBean;

import java.util.List;

/**
 * 检测结果
 */
public class DetectResult extends BaseEduAIBean {
    /**
     * No default, so this is null until set rather than an empty list.
     */
    private List<DetectResultsBean> detectResults;
    private String code;
    private String message;
    private String detectContent;
    /**
     * A result-level detection type; each entry in detectResults also has its own.
     */
    private String detectType;

    public String getCode() {
        return code;
    }

    public String getDetectContent() {
        return detectContent;
    }

    public List<DetectResultsBean> getDetectResults() {
        return detectResults;
    }

    public String getDetectType() {
        return detectType;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDetectContent(String detectContent) {
        this.detectContent = detectContent;
    }

    public void setDetectResults(List<DetectResultsBean> detectResults) {
        this.detectResults = detectResults;
    }

    public void setDetectType(String detectType) {
        this.detectType = detectType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DetectResultsBean {
        private String category;
        private String categoryDescription;
        /**
         * A primitive int, so an unset confidence reads as 0 and looks the same as a real 0.
         */
        private int confidence;
        private String detectType;
        private String subCategory;
        private List<WordInfo> wordInfos;
        /**
         * Only the matched words; wordInfos holds the same kind of match with positions added.
         */
        private List<String> wordList;

        public String getCategory() {
            return category;
        }

        public String getCategoryDescription() {
            return categoryDescription;
        }

        public int getConfidence() {
            return confidence;
        }

        public String getDetectType() {
            return detectType;
        }

        public String getSubCategory() {
            return subCategory;
        }

        /**
         * Declared as List<?> while the setter takes List<WordInfo>, so callers need a cast to
         * read entries as WordInfo.
         */
        public List<?> getWordInfos() {
            return wordInfos;
        }

        public List<String> getWordList() {
            return wordList;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCategoryDescription(String categoryDescription) {
            this.categoryDescription = categoryDescription;
        }

        public void setConfidence(int confidence) {
            this.confidence = confidence;
        }

        public void setDetectType(String detectType) {
            this.detectType = detectType;
        }

        public void setSubCategory(String subCategory) {
            this.subCategory = subCategory;
        }

        public void setWordInfos(List<WordInfo> wordInfos) {
            this.wordInfos = wordInfos;
        }

        public void setWordList(List<String> wordList) {
            this.wordList = wordList;
        }

        public static class WordInfo {
            /**
             * Integer positions for this word, null until set.
             */
            private List<Integer> positions;
            private String word;

            public List<Integer> getPositions() {
                return positions;
            }

            public String getWord() {
                return word;
            }

            public void setPositions(List<Integer> positions) {
                this.positions = positions;
            }

            public void setWord(String word) {
                this.word = word;
            }
        }
    }
}

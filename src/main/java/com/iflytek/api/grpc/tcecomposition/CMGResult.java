/*
 * Sentence-level text polishing result, delivered to onCMGResponse when resultType is "CMG". The
 * whole essay before and after polishing is kept in oriPaper and refinePaper, and
 * displayResultList breaks it into one DisplayResultListBean per sentence. Each sentence carries
 * its own original and refined text plus a list of SentResultBean edits. Each edit names the
 * replaced text, the replacement, error and knowledge labels, and optional character, index and
 * pixel positions. The classes only store values; nothing here checks that the edits actually turn
 * oriSent into refineSent.
 */
package com.iflytek.api.grpc.tcecomposition;

import com.iflytek.api.base.bean.BaseEduAIBean;

import java.util.List;

/**
 * <pre>
 *     desc   : 作文润泽结果
 * </pre>
 */
public class CMGResult extends BaseEduAIBean {

    /**
     * category : chapter_learn
     * code : 0
     * displayResultList : [{"displayRefineSent":1,"oriSent":"我喜欢吃巧克力。","oriSentTokens":[],"refineSent":"我喜欢吃苹果。","refineSentTokens":[],"sentId":1,"sentResult":[{"QAComment":"","charPosition":[],"from":"巧克力","knowCode":"cc","knowName":"词语搭配错误","modifyType_test":"replace","operation":"1","to":"苹果"},{"QAComment":"","charPosition":[],"erorrLevel":"0.2","errorCode":"e","errorName":"误用名量词","from":"巧克力。","knowCode":"nn","knowName":"名量搭配错误","modifyType_test":"replace","operation":"1","pixelPosition":[],"to":"苹果。"}]}]
     * message : success
     * oriPaper : 我喜欢吃巧克力。
     * refinePaper : 我喜欢吃苹果。
     */

    private String                         category;
    /**
     * The status code is kept as a string. The sample shows "0" with message "success", and
     * nothing here converts it to a number.
     */
    private String                         code;
    /**
     * Not present in the sample above, so it may be null when the result omits it.
     */
    private String                         engineVersion;
    private String                         message;
    /**
     * Full original text. In the sample it equals the single sentence's oriSent, because the essay
     * has only one sentence.
     */
    private String                         oriPaper;
    /**
     * Full refined text. In the sample, replacing 巧克力 with 苹果 turns 我喜欢吃巧克力。 into 我喜欢吃苹果。.
     */
    private String                         refinePaper;
    /**
     * One entry per sentence. It is null if the result has no list, so callers should check before
     * iterating.
     */
    private List<DisplayResultListBean>    displayResultList;


    /**
     * Returns the stored list itself, not a copy, so changes to it are seen by every holder of
     * this result.
     */
    public List<DisplayResultListBean> getDisplayResultList() {
        return displayResultList;
    }

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public String getEngineVersion() {
        return engineVersion;
    }

    public String getMessage() {
        return message;
    }

    public String getOriPaper() {
        return oriPaper;
    }

    public String getRefinePaper() {
        return refinePaper;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDisplayResultList(List<DisplayResultListBean> displayResultList) {
        this.displayResultList = displayResultList;
    }

    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOriPaper(String oriPaper) {
        this.oriPaper = oriPaper;
    }

    public void setRefinePaper(String refinePaper) {
        this.refinePaper = refinePaper;
    }

    /**
     * One sentence of the essay, with its before and after text and the edits that lead from one
     * to the other.
     */
    public  static class DisplayResultListBean {
        /**
         * displayRefineSent : 1
         * oriSent : 我喜欢吃巧克力。
         * oriSentTokens : []
         * refineSent : 我喜欢吃苹果。
         * refineSentTokens : []
         * sentId : 1
         * sentResult : [{"QAComment":"","charPosition":[],"from":"巧克力","knowCode":"cc","knowName":"词语搭配错误","modifyType_test":"replace","operation":"1","to":"苹果"},{"QAComment":"","charPosition":[],"erorrLevel":"0.2","errorCode":"e","errorName":"误用名量词","from":"巧克力。","knowCode":"nn","knowName":"名量搭配错误","modifyType_test":"replace","operation":"1","pixelPosition":[],"to":"苹果。"}]
         */

        private int                 displayRefineSent;
        /**
         * oriSent and refineSent each hold the text of a single sentence, not the whole paper.
         */
        private String              oriSent;
        private String              refineSent;
        /**
         * An int; the sample numbers its only sentence 1, and a missing id reads as 0.
         */
        private int                 sentId;
        /**
         * The token lists are empty in the sample. They are separate from the sentence strings and
         * may be null or empty even when oriSent and refineSent are set.
         */
        private List<String>        oriSentTokens;
        private List<String>        refineSentTokens;
        /**
         * Edits within this sentence. The sample holds two, and both cover the text 巧克力, the
         * second one including the full stop. Entries therefore cannot be assumed to be disjoint,
         * or to be applicable one after another.
         */
        private List<SentResultBean> sentResult;

        /**
         * Returned as an int; the sample value is 1, and an absent value reads as 0.
         */
        public int getDisplayRefineSent() {
            return displayRefineSent;
        }

        public String getOriSent() {
            return oriSent;
        }

        public List<String> getOriSentTokens() {
            return oriSentTokens;
        }

        public String getRefineSent() {
            return refineSent;
        }

        public List<String> getRefineSentTokens() {
            return refineSentTokens;
        }

        public int getSentId() {
            return sentId;
        }

        public List<SentResultBean> getSentResult() {
            return sentResult;
        }

        public void setDisplayRefineSent(int displayRefineSent) {
            this.displayRefineSent = displayRefineSent;
        }

        public void setOriSent(String oriSent) {
            this.oriSent = oriSent;
        }

        public void setOriSentTokens(List<String> oriSentTokens) {
            this.oriSentTokens = oriSentTokens;
        }

        public void setRefineSent(String refineSent) {
            this.refineSent = refineSent;
        }

        public void setRefineSentTokens(List<String> refineSentTokens) {
            this.refineSentTokens = refineSentTokens;
        }

        public void setSentId(int sentId) {
            this.sentId = sentId;
        }

        public void setSentResult(List<SentResultBean> sentResult) {
            this.sentResult = sentResult;
        }

        /**
         * One suggested edit: from is the text taken out of oriSent and to is what replaces it, so
         * the sample's from 巧克力 and to 苹果 yield the refined sentence. The first sample entry has
         * no erorrLevel, errorCode, errorName or pixelPosition, so those fields can be null for
         * some edits.
         */
        public static class SentResultBean {
            /**
             *  QAComment : ""
             *
             *  charPosition
             *
             *  erorrLevel : "0.2"
             *
             *  errorCode : "e"
             *
             *  errorName : "误用名量词"
             *
             *  knowCode : "nn"
             *
             *  knowName : "名量搭配错误"
             *
             *  modifyType_test : "replace"
             *
             *  operation : "1"
             *
             *  pixelPosition
             *
             */
            private         String           QAComment;
            /**
             * Character positions of the edit; this list is empty in both sample entries.
             */
            private         List<CharPosition> charPosition;
            /**
             * Kept as text ("0.2" in the sample), so a caller that needs a number must parse it
             * and handle null.
             */
            private         String           erorrLevel;
            private         String           errorCode;
            private         String           errorName;
            /**
             * Not present in the sample, so it is null when the result leaves it out.
             */
            private         String           explainComment;
            private         String           from;
            /**
             * Start and end of the from text, held as an IndexBean; null when absent.
             */
            private         IndexBean        fromIndex;
            private         String           knowCode;
            private         String           knowName;
            /**
             * Holds "replace" in both sample entries. The value is passed through as a plain
             * string with no checks.
             */
            private         String           modifyType_test;
            /**
             * Kept as a string ("1" in the sample), not as an int.
             */
            private         String           operation;
            /**
             * Corner coordinates of the edit, as PixelPosition entries; only the second sample
             * entry has this list.
             */
            private         List<PixelPosition> pixelPosition;
            private         String           to;
            /**
             * Span of the to text, shaped like fromIndex; null when absent.
             */
            private         IndexBean        toIndex;

            public List<CharPosition> getCharPosition() {
                return charPosition;
            }

            public String getErorrLevel() {
                return erorrLevel;
            }

            public String getErrorCode() {
                return errorCode;
            }

            public String getErrorName() {
                return errorName;
            }

            public String getExplainComment() {
                return explainComment;
            }

            public String getFrom() {
                return from;
            }

            public IndexBean getFromIndex() {
                return fromIndex;
            }

            public String getKnowCode() {
                return knowCode;
            }

            public String getKnowName() {
                return knowName;
            }

            public String getModifyType_test() {
                return modifyType_test;
            }

            public String getOperation() {
                return operation;
            }

            public List<PixelPosition> getPixelPosition() {
                return pixelPosition;
            }

            /**
             * The getter and setter use the field's capitalised name QAComment; the sample value
             * is the empty string.
             */
            public String getQAComment() {
                return QAComment;
            }

            public String getTo() {
                return to;
            }

            public IndexBean getToIndex() {
                return toIndex;
            }

            public void setCharPosition(List<CharPosition> charPosition) {
                this.charPosition = charPosition;
            }

            public void setErorrLevel(String erorrLevel) {
                this.erorrLevel = erorrLevel;
            }

            public void setErrorCode(String errorCode) {
                this.errorCode = errorCode;
            }

            public void setErrorName(String errorName) {
                this.errorName = errorName;
            }

            public void setExplainComment(String explainComment) {
                this.explainComment = explainComment;
            }

            public void setFrom(String from) {
                this.from = from;
            }

            public void setFromIndex(IndexBean fromIndex) {
                this.fromIndex = fromIndex;
            }

            public void setKnowCode(String knowCode) {
                this.knowCode = knowCode;
            }

            public void setKnowName(String knowName) {
                this.knowName = knowName;
            }

            public void setModifyType_test(String modifyType_test) {
                this.modifyType_test = modifyType_test;
            }

            public void setOperation(String operation) {
                this.operation = operation;
            }

            public void setPixelPosition(List<PixelPosition> pixelPosition) {
                this.pixelPosition = pixelPosition;
            }

            public void setQAComment(String QAComment) {
                this.QAComment = QAComment;
            }

            public void setTo(String to) {
                this.to = to;
            }

            public void setToIndex(IndexBean toIndex) {
                this.toIndex = toIndex;
            }

            /**
             * A beg and end pair; the sample gives beg 0 and end 1 for both fromIndex and toIndex.
             * Both are ints that default to 0, so a missing bound reads as 0.
             */
            public static class IndexBean{
                /**
                 *             "fromIndex": {
                 *                   "beg": 0,
                 *                   "end": 1
                 *                 },
                 *                 "toIndex": {
                 *                   "beg": 0,
                 *                   "end": 1
                 *                 },
                 */
                private int        beg;
                private int        end;

                public int getBeg() {
                    return beg;
                }

                public int getEnd() {
                    return end;
                }

                public void setBeg(int beg) {
                    this.beg = beg;
                }

                public void setEnd(int end) {
                    this.end = end;
                }
            }

            /**
             * Eight ints giving x and y for the left-down, left-up, right-down and right-up
             * corners of a box. All default to 0, and the sample sets only right_up_y, to 1.
             */
            public static class PixelPosition {
                /**
                 *  "left_down_x" : 0
                 *  "left_down_y" : 0
                 *  "left_up_x" : 0
                 *  "left_up_y" : 0
                 *  "right_down_x" : 0
                 *  "right_down_y" : 0
                 *  "right_up_x" : 0
                 *  "right_up_y" : 1
                 */
                private int left_down_x;
                private int left_down_y;
                private int left_up_x;
                private int left_up_y;
                private int right_down_x;
                private int right_down_y;
                private int right_up_x;
                private int right_up_y;

                public int getLeft_down_x() {
                    return left_down_x;
                }

                public int getLeft_down_y() {
                    return left_down_y;
                }

                public int getLeft_up_x() {
                    return left_up_x;
                }

                public int getLeft_up_y() {
                    return left_up_y;
                }

                public int getRight_down_x() {
                    return right_down_x;
                }

                public int getRight_down_y() {
                    return right_down_y;
                }

                public int getRight_up_x() {
                    return right_up_x;
                }

                public int getRight_up_y() {
                    return right_up_y;
                }

                public void setLeft_down_x(int left_down_x) {
                    this.left_down_x = left_down_x;
                }

                public void setLeft_down_y(int left_down_y) {
                    this.left_down_y = left_down_y;
                }

                public void setLeft_up_x(int left_up_x) {
                    this.left_up_x = left_up_x;
                }

                public void setLeft_up_y(int left_up_y) {
                    this.left_up_y = left_up_y;
                }

                public void setRight_down_x(int right_down_x) {
                    this.right_down_x = right_down_x;
                }

                public void setRight_down_y(int right_down_y) {
                    this.right_down_y = right_down_y;
                }

                public void setRight_up_x(int right_up_x) {
                    this.right_up_x = right_up_x;
                }

                public void setRight_up_y(int right_up_y) {
                    this.right_up_y = right_up_y;
                }
            }

            /**
             * Start and end positions held as strings, unlike IndexBean's int beg and end.
             */
            public static class CharPosition {
                private String        startPos;
                private String        endPos;
            }


        }

    }
}

/*
 * Holds a parsed result as plain beans: status strings, an original and a refined paper text, and
 * a list of per-sentence display entries. The nested static classes give the shape of a sentence
 * entry, of each correction in it, and of the character, index and four-corner pixel positions of
 * a correction. The field types, however, point at the same-named classes nested in CMGResult, so
 * values flow through those types. Setters store the given reference and getters return it
 * unchanged, so lists stay shared with the caller. Nothing validates or derives values, and unset
 * fields stay null, or 0 for ints.
 */
package com.iflytek.api.grpc.tcecomposition;

import com.iflytek.api.base.bean.BaseEduAIBean;

import java.util.List;

/**
 * Only a no-argument constructor exists, so an instance starts empty and is filled field by field
 * through the setters.
 */
public class GEDResult extends BaseEduAIBean {
    private String category;
    private String code;
    /**
     * Elements are CMGResult's DisplayResultListBean, not the class of that name declared below,
     * so only CMGResult entries can be stored in this list.
     */
    private List<CMGResult.DisplayResultListBean> displayResultList;
    private String engineVersion;
    private String message;
    /**
     * oriPaper and refinePaper are separate strings; setting one never touches the other or the
     * display list.
     */
    private String oriPaper;
    private String refinePaper;

    public GEDResult() {
    }

    public String getCategory() {
        return this.category;
    }

    public String getCode() {
        return this.code;
    }

    public List<CMGResult.DisplayResultListBean> getDisplayResultList() {
        return this.displayResultList;
    }

    public String getEngineVersion() {
        return this.engineVersion;
    }

    public String getMessage() {
        return this.message;
    }

    public String getOriPaper() {
        return this.oriPaper;
    }

    public String getRefinePaper() {
        return this.refinePaper;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it show through
     * getDisplayResultList.
     */
    public void setDisplayResultList(List<CMGResult.DisplayResultListBean> displayResultList) {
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
     * One sentence entry: original and refined sentence, each with its own token list, plus two
     * ints that read 0 until set.
     */
    public static class DisplayResultListBean {
        private int displayRefineSent;
        private String oriSent;
        private List<String> oriSentTokens;
        private String refineSent;
        private List<String> refineSentTokens;
        private int sentId;
        /**
         * Like the outer list, corrections here use CMGResult's nested SentResultBean rather than
         * the one declared in this class.
         */
        private List<CMGResult.DisplayResultListBean.SentResultBean> sentResult;

        public DisplayResultListBean() {
        }

        public int getDisplayRefineSent() {
            return this.displayRefineSent;
        }

        public String getOriSent() {
            return this.oriSent;
        }

        public List<String> getOriSentTokens() {
            return this.oriSentTokens;
        }

        public String getRefineSent() {
            return this.refineSent;
        }

        public List<String> getRefineSentTokens() {
            return this.refineSentTokens;
        }

        public int getSentId() {
            return this.sentId;
        }

        public List<CMGResult.DisplayResultListBean.SentResultBean> getSentResult() {
            return this.sentResult;
        }

        public void setDisplayRefineSent(int displayRefineSent) {
            this.displayRefineSent = displayRefineSent;
        }

        public void setOriSent(String oriSent) {
            this.oriSent = oriSent;
        }

        /**
         * Token lists are stored as given, with no check that they match the sentence strings or
         * each other in length.
         */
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

        public void setSentResult(List<CMGResult.DisplayResultListBean.SentResultBean> sentResult) {
            this.sentResult = sentResult;
        }

        /**
         * One correction inside a sentence, with its from/to text, from/to index ranges, error and
         * knowledge codes with names, comments, and character and pixel positions.
         */
        public static class SentResultBean {
            /**
             * Under JavaBeans naming a property whose first two letters are capitals keeps its
             * case, so getQAComment and setQAComment expose the property as QAComment.
             */
            private String QAComment;
            private List<CMGResult.DisplayResultListBean.SentResultBean.CharPosition> charPosition;
            /**
             * The spelling erorrLevel carries into getErorrLevel and setErorrLevel, so the bean
             * property name is erorrLevel; renaming any one of the three changes or splits that
             * property.
             */
            private String erorrLevel;
            private String errorCode;
            private String errorName;
            private String explainComment;
            private String from;
            /**
             * fromIndex and toIndex use CMGResult's IndexBean type, so an IndexBean from this
             * class cannot be passed to setFromIndex or setToIndex.
             */
            private CMGResult.DisplayResultListBean.SentResultBean.IndexBean fromIndex;
            private String knowCode;
            private String knowName;
            /**
             * The underscore is part of the property name through getModifyType_test and
             * setModifyType_test.
             */
            private String modifyType_test;
            private String operation;
            private List<CMGResult.DisplayResultListBean.SentResultBean.PixelPosition> pixelPosition;
            private String to;
            private CMGResult.DisplayResultListBean.SentResultBean.IndexBean toIndex;

            public SentResultBean() {
            }

            public List<CMGResult.DisplayResultListBean.SentResultBean.CharPosition> getCharPosition() {
                return this.charPosition;
            }

            public String getErorrLevel() {
                return this.erorrLevel;
            }

            public String getErrorCode() {
                return this.errorCode;
            }

            public String getErrorName() {
                return this.errorName;
            }

            public String getExplainComment() {
                return this.explainComment;
            }

            public String getFrom() {
                return this.from;
            }

            public CMGResult.DisplayResultListBean.SentResultBean.IndexBean getFromIndex() {
                return this.fromIndex;
            }

            public String getKnowCode() {
                return this.knowCode;
            }

            public String getKnowName() {
                return this.knowName;
            }

            public String getModifyType_test() {
                return this.modifyType_test;
            }

            public String getOperation() {
                return this.operation;
            }

            public List<CMGResult.DisplayResultListBean.SentResultBean.PixelPosition> getPixelPosition() {
                return this.pixelPosition;
            }

            public String getQAComment() {
                return this.QAComment;
            }

            public String getTo() {
                return this.to;
            }

            public CMGResult.DisplayResultListBean.SentResultBean.IndexBean getToIndex() {
                return this.toIndex;
            }

            public void setCharPosition(List<CMGResult.DisplayResultListBean.SentResultBean.CharPosition> charPosition) {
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

            public void setFromIndex(CMGResult.DisplayResultListBean.SentResultBean.IndexBean fromIndex) {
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

            public void setPixelPosition(List<CMGResult.DisplayResultListBean.SentResultBean.PixelPosition> pixelPosition) {
                this.pixelPosition = pixelPosition;
            }

            public void setQAComment(String QAComment) {
                this.QAComment = QAComment;
            }

            public void setTo(String to) {
                this.to = to;
            }

            public void setToIndex(CMGResult.DisplayResultListBean.SentResultBean.IndexBean toIndex) {
                this.toIndex = toIndex;
            }

            /**
             * startPos and endPos are Strings, unlike the int bounds of IndexBean, and this class
             * declares no getters or setters for them.
             */
            public static class CharPosition {
                private String endPos;
                private String startPos;

                public CharPosition() {
                }
            }

            /**
             * A begin/end pair of ints with no check that beg is at most end or that either is
             * non-negative; both read 0 until set.
             */
            public static class IndexBean {
                private int beg;
                private int end;

                public IndexBean() {
                }

                public int getBeg() {
                    return this.beg;
                }

                public int getEnd() {
                    return this.end;
                }

                public void setBeg(int beg) {
                    this.beg = beg;
                }

                public void setEnd(int end) {
                    this.end = end;
                }
            }

            /**
             * Four corners, each an x and a y int, set one by one. No rule ties them together, so
             * the corners need not form an axis-aligned box, and an unset corner reads as (0, 0).
             */
            public static class PixelPosition {
                private int left_down_x;
                private int left_down_y;
                private int left_up_x;
                private int left_up_y;
                private int right_down_x;
                private int right_down_y;
                private int right_up_x;
                private int right_up_y;

                public PixelPosition() {
                }

                public int getLeft_down_x() {
                    return this.left_down_x;
                }

                public int getLeft_down_y() {
                    return this.left_down_y;
                }

                public int getLeft_up_x() {
                    return this.left_up_x;
                }

                public int getLeft_up_y() {
                    return this.left_up_y;
                }

                public int getRight_down_x() {
                    return this.right_down_x;
                }

                public int getRight_down_y() {
                    return this.right_down_y;
                }

                public int getRight_up_x() {
                    return this.right_up_x;
                }

                public int getRight_up_y() {
                    return this.right_up_y;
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
        }
    }
}

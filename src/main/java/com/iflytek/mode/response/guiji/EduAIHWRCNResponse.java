/*
 * Models a handwriting recognition and evaluation result as nested static bean classes. The
 * response holds code, desc, traceId and a DataBean, which wraps one EngineResultBean. That bean
 * pairs an EngineInfoBean with an HwEvaInfoBean and a protocol string. HwEvaInfoBean holds an
 * overall score and state, a best HwrResultBean, a top-n list of them, and score, state and id
 * lists for template and user entries beside the int counts templateNum and userNum. Every class
 * here only stores and returns values, with no validation, copying or computation, so any
 * consistency between fields rests with whoever fills them.
 */
package com.iflytek.mode.response.guiji;

import java.util.List;

public class EduAIHWRCNResponse {

    private String code;
    /**
     * Null until setData is called. Readers reach the evaluation through
     * getData().getEngineResult().getHwEvaInfo(), and any link in that chain can be null.
     */
    private DataBean data;
    private String desc;
    private String traceId;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Wraps a single EngineResultBean and adds nothing else, so it is one extra level a caller
     * must step through and null-check.
     */
    public static class DataBean {
        private EngineResultBean engineResult;

        public EngineResultBean getEngineResult() {
            return engineResult;
        }

        public void setEngineResult(EngineResultBean engineResult) {
            this.engineResult = engineResult;
        }

        /**
         * Groups the engine description, the evaluation payload and a protocol string; all three
         * default to null.
         */
        public static class EngineResultBean {
            private EngineInfoBean engineInfo;
            private HwEvaInfoBean hwEvaInfo;
            private String protocol;

            public EngineInfoBean getEngineInfo() {
                return engineInfo;
            }

            public HwEvaInfoBean getHwEvaInfo() {
                return hwEvaInfo;
            }

            public String getProtocol() {
                return protocol;
            }

            public void setEngineInfo(EngineInfoBean engineInfo) {
                this.engineInfo = engineInfo;
            }

            public void setHwEvaInfo(HwEvaInfoBean hwEvaInfo) {
                this.hwEvaInfo = hwEvaInfo;
            }

            public void setProtocol(String protocol) {
                this.protocol = protocol;
            }

            /**
             * Primitive fields default to false, 0.0f or 0, so an unset score of 0.0f reads the
             * same as a real zero score. Every list defaults to null, so list getters must be
             * null-checked before iteration.
             */
            public static class HwEvaInfoBean {
                private HwrResultBean hwrResult;
                private boolean isWrongWord;
                private float score;
                private int state;
                /**
                 * templateNum and userNum are stored independently of the sizes of the template
                 * and user lists. For example, setting templateNum to 3 leaves templateScores
                 * untouched, so a loop bounded by the count must still check the list size.
                 */
                private int templateNum;
                private int userNum;
                /**
                 * Uses the same HwrResultBean type as hwrResult, so each entry carries its own
                 * recogScore and unicode string. Nothing requires hwrResult to appear in this
                 * list.
                 */
                private List<HwrResultBean> hwrTopnResult;
                private List<Float> templateScores;
                private List<Float> userScores;
                private List<Integer> templateStates;
                private List<Integer> templateTestIds;
                private List<Integer> userStates;
                private List<Integer> userTemplateIds;

                public HwrResultBean getHwrResult() {
                    return hwrResult;
                }

                /**
                 * Returns the stored list itself, so adding or removing entries through it changes
                 * this object's state; every list getter in this class works the same way.
                 */
                public List<HwrResultBean> getHwrTopnResult() {
                    return hwrTopnResult;
                }

                /**
                 * Named getIsWrongWord rather than isWrongWord, so bean introspection derives a
                 * property called isWrongWord, matching the field and setIsWrongWord below.
                 */
                public boolean getIsWrongWord() {
                    return isWrongWord;
                }

                public float getScore() {
                    return score;
                }

                public int getState() {
                    return state;
                }

                public int getTemplateNum() {
                    return templateNum;
                }

                public List<Float> getTemplateScores() {
                    return templateScores;
                }

                public List<Integer> getTemplateStates() {
                    return templateStates;
                }

                public List<Integer> getTemplateTestIds() {
                    return templateTestIds;
                }

                public int getUserNum() {
                    return userNum;
                }

                public List<Float> getUserScores() {
                    return userScores;
                }

                public List<Integer> getUserStates() {
                    return userStates;
                }

                public List<Integer> getUserTemplateIds() {
                    return userTemplateIds;
                }

                public void setHwrResult(HwrResultBean hwrResult) {
                    this.hwrResult = hwrResult;
                }

                /**
                 * Stores the given reference without copying, so later changes to the caller's
                 * list show up here; the other list setters behave the same way.
                 */
                public void setHwrTopnResult(List<HwrResultBean> hwrTopnResult) {
                    this.hwrTopnResult = hwrTopnResult;
                }

                public void setIsWrongWord(boolean isWrongWord) {
                    this.isWrongWord = isWrongWord;
                }

                public void setScore(float score) {
                    this.score = score;
                }

                public void setState(int state) {
                    this.state = state;
                }

                public void setTemplateNum(int templateNum) {
                    this.templateNum = templateNum;
                }

                public void setTemplateScores(List<Float> templateScores) {
                    this.templateScores = templateScores;
                }

                public void setTemplateStates(List<Integer> templateStates) {
                    this.templateStates = templateStates;
                }

                public void setTemplateTestIds(List<Integer> templateTestIds) {
                    this.templateTestIds = templateTestIds;
                }

                public void setUserNum(int userNum) {
                    this.userNum = userNum;
                }

                public void setUserScores(List<Float> userScores) {
                    this.userScores = userScores;
                }

                public void setUserStates(List<Integer> userStates) {
                    this.userStates = userStates;
                }

                public void setUserTemplateIds(List<Integer> userTemplateIds) {
                    this.userTemplateIds = userTemplateIds;
                }

                /**
                 * Pairs a unicode string with its recogScore. recogScore defaults to 0.0f and
                 * unicode to null.
                 */
                public static class HwrResultBean {
                    private float recogScore;
                    private String unicode;

                    public float getRecogScore() {
                        return recogScore;
                    }

                    public String getUnicode() {
                        return unicode;
                    }

                    public void setRecogScore(float recogScore) {
                        this.recogScore = recogScore;
                    }

                    public void setUnicode(String unicode) {
                        this.unicode = unicode;
                    }
                }
            }

            /**
             * Three strings describing the engine, all null until set.
             */
            public static class EngineInfoBean {
                private String category;
                private String name;
                private String version;

                public String getCategory() {
                    return category;
                }

                public String getName() {
                    return name;
                }

                public String getVersion() {
                    return version;
                }

                public void setCategory(String category) {
                    this.category = category;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setVersion(String version) {
                    this.version = version;
                }
            }
        }
    }
}

/*
 * Models an English dictation marking reply. The top level keeps code, desc and traceId, plus a
 * data object that leads through engineResult to a list of regions. Each region bundles a
 * float-based coordinate box, layout flags, recognition text with per-word begin and end points
 * held as Android PointF, and an int score block. Unlike the other response beans, every nested
 * class here is non-static. Creating any level in code therefore needs an instance of the level
 * above it. No class validates input, so any reference or list may be null.
 */
package com.iflytek.mode.response.pigai;

import android.graphics.PointF;

import java.util.List;

public class EduAIEnDictationCorrectResponse {

    private String code;
    private EduAIEnDictationCorrectData data;
    private String desc;
    private String traceId;

    public String getCode() {
        return code;
    }

    public EduAIEnDictationCorrectData getData() {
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

    public void setData(EduAIEnDictationCorrectData data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Declared without static, so each instance holds a hidden reference to an enclosing response.
     * Code must create it as response.new EduAIEnDictationCorrectData(), and every deeper level
     * likewise needs an instance of its parent.
     */
    public class EduAIEnDictationCorrectData {
        private EduAIEngineResult engineResult;

        public EduAIEngineResult getEngineResult() {
            return engineResult;
        }

        public void setEngineResult(EduAIEngineResult engineResult) {
            this.engineResult = engineResult;
        }

        /**
         * The only field is the region list, stored and returned without copying. The list keeps
         * whatever order it was set with.
         */
        public class EduAIEngineResult {
            private List<EduAIRegion> region;


            public List<EduAIRegion> getRegion() {
                return region;
            }

            public void setRegion(List<EduAIRegion> region) {
                this.region = region;
            }

            /**
             * Non-static like its parents, so creating one in code needs an EduAIEngineResult
             * instance, as in result.new EduAIRegion(). Any of its four parts may be null.
             */
            public class EduAIRegion {
                private EduAICoord coord;
                /**
                 * The camelCase name impAttributes, unlike imp_attributes in the composition
                 * reply, decides which key a name-based binder would use to fill it.
                 */
                private EduAIImpAttributes impAttributes;
                private EduAIRecog recog;
                private EduAIScore score;

                public EduAICoord getCoord() {
                    return coord;
                }

                public EduAIImpAttributes getImpAttributes() {
                    return impAttributes;
                }

                public EduAIRecog getRecog() {
                    return recog;
                }

                public EduAIScore getScore() {
                    return score;
                }

                public void setCoord(EduAICoord coord) {
                    this.coord = coord;
                }

                public void setImpAttributes(EduAIImpAttributes impAttributes) {
                    this.impAttributes = impAttributes;
                }

                public void setRecog(EduAIRecog recog) {
                    this.recog = recog;
                }

                public void setScore(EduAIScore score) {
                    this.score = score;
                }

                /**
                 * All six fields are primitive int, so each reads 0 when unset. A genuine zero
                 * score cannot be told apart from a missing one.
                 */
                public class EduAIScore {
                    private int ansIndex;
                    private int corrType;
                    private int strictScore;
                    private int tagType;
                    private int tagValue;
                    private int totalScore;

                    public int getAnsIndex() {
                        return ansIndex;
                    }

                    public int getCorrType() {
                        return corrType;
                    }

                    public int getStrictScore() {
                        return strictScore;
                    }

                    public int getTagType() {
                        return tagType;
                    }

                    public int getTagValue() {
                        return tagValue;
                    }

                    public int getTotalScore() {
                        return totalScore;
                    }

                    public void setAnsIndex(int ansIndex) {
                        this.ansIndex = ansIndex;
                    }

                    public void setCorrType(int corrType) {
                        this.corrType = corrType;
                    }

                    public void setStrictScore(int strictScore) {
                        this.strictScore = strictScore;
                    }

                    public void setTagType(int tagType) {
                        this.tagType = tagType;
                    }

                    public void setTagValue(int tagValue) {
                        this.tagValue = tagValue;
                    }

                    public void setTotalScore(int totalScore) {
                        this.totalScore = totalScore;
                    }
                }

                public class EduAIRecog {
                    /**
                     * Float confidence, whereas the composition reply's RecogBean stores conf as a
                     * double. Code that handles both widens this value when comparing.
                     */
                    private float conf;
                    private String content;
                    private int recRejection;
                    private List<EduAIWord> words;

                    public float getConf() {
                        return conf;
                    }

                    public String getContent() {
                        return content;
                    }

                    public int getRecRejection() {
                        return recRejection;
                    }

                    public List<EduAIWord> getWords() {
                        return words;
                    }

                    public void setConf(float conf) {
                        this.conf = conf;
                    }

                    public void setContent(String content) {
                        this.content = content;
                    }

                    public void setRecRejection(int recRejection) {
                        this.recRejection = recRejection;
                    }

                    public void setWords(List<EduAIWord> words) {
                        this.words = words;
                    }

                    public class EduAIWord {
                        /**
                         * PointF is mutable through its public x and y, and the getter returns the
                         * stored object itself. Changing it through either getter alters this
                         * word's position for every holder.
                         */
                        private PointF begPos;
                        private String content;
                        private PointF endPos;
                        /**
                         * Primitive float, so an unset gwpp reads 0.0f. The composition reply's
                         * WordsBean uses a nullable Double for the same name instead.
                         */
                        private float gwpp;

                        public PointF getBegPos() {
                            return begPos;
                        }

                        public String getContent() {
                            return content;
                        }

                        public PointF getEndPos() {
                            return endPos;
                        }

                        public float getGwpp() {
                            return gwpp;
                        }

                        public void setBegPos(PointF begPos) {
                            this.begPos = begPos;
                        }

                        public void setContent(String content) {
                            this.content = content;
                        }

                        public void setEndPos(PointF endPos) {
                            this.endPos = endPos;
                        }

                        public void setGwpp(float gwpp) {
                            this.gwpp = gwpp;
                        }
                    }
                }

                /**
                 * Three int flags that default to 0. This class gives no meaning and applies no
                 * checks to them.
                 */
                public class EduAIImpAttributes {
                    private int impRejection;
                    private int lineType;
                    private int paragraphType;

                    public int getImpRejection() {
                        return impRejection;
                    }

                    public int getLineType() {
                        return lineType;
                    }

                    public int getParagraphType() {
                        return paragraphType;
                    }

                    public void setImpRejection(int impRejection) {
                        this.impRejection = impRejection;
                    }

                    public void setLineType(int lineType) {
                        this.lineType = lineType;
                    }

                    public void setParagraphType(int paragraphType) {
                        this.paragraphType = paragraphType;
                    }
                }

                /*坐标信息*/
                public class EduAICoord {
                    /**
                     * Float width and height, unlike the int geometry in the other coordinate
                     * classes. Values keep fractional parts, and no rounding happens here.
                     */
                    private float height;
                    private float width;
                    /*|---------x[0]
                    |         |
                      y[0]------
                     */
                    private List<Float> x;
                    /**
                     * The x and y lists are independent Float lists whose lengths are never
                     * compared. Indexing them as pairs needs both sizes checked, and elements may
                     * be null.
                     */
                    private List<Float> y;

                    public float getHeight() {
                        return height;
                    }

                    public float getWidth() {
                        return width;
                    }

                    /**
                     * Returns the stored list itself, so edits through it change this coordinate
                     * object.
                     */
                    public List<Float> getX() {
                        return x;
                    }

                    public List<Float> getY() {
                        return y;
                    }

                    public void setHeight(float height) {
                        this.height = height;
                    }

                    public void setWidth(float width) {
                        this.width = width;
                    }

                    public void setX(List<Float> x) {
                        this.x = x;
                    }

                    public void setY(List<Float> y) {
                        this.y = y;
                    }
                }
            }
        }
    }
}

/*
 * Models a nested JSON-style reply as static nested beans. The top level holds code, desc and
 * traceId strings and a DataBean. DataBean wraps OriginResBean, which carries one EngineInfoBean
 * and a list of RegionBean. Each region combines coordinates, layout flags, recognition text with
 * per-word detail and ranked candidates, and an int score block. Every nested type is static, so
 * it can be created without an enclosing instance. None of the classes validate anything, so any
 * reference or list may be null. Callers must null-check each step of the data → originRes →
 * region chain. Primitive fields read 0 when unset, while the boxed gwpp stays null.
 */
package com.iflytek.mode.response.ocr;

import java.util.List;

/**
 * 手写英语作文批改 - 返回结果
 */
public class EduAIArCompositionResponse {

    /**
     * code and desc stay raw strings. Nothing in this class checks or interprets them, so deciding
     * what counts as success is left to the caller.
     */
    private String code;
    /**
     * Stays null until setData is called, and getData returns it as is. A chain such as
     * getData().getOriginRes().getRegion() therefore needs a null check at each step.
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
     * Only wraps OriginResBean, which adds one more level that callers must pass through and
     * null-check.
     */
    public static class DataBean {
        
        private OriginResBean originRes;

        public OriginResBean getOriginRes() {
            return originRes;
        }

        public void setOriginRes(OriginResBean originRes) {
            this.originRes = originRes;
        }

        public static class OriginResBean {
            
            private EngineInfoBean engineInfo;
            /**
             * The list keeps whatever order it was set with, and nothing here sorts, de-duplicates
             * or copies it. getRegion returns the same list object, so a change made by one caller
             * is seen by every other holder of this bean.
             */
            private List<RegionBean> region;

            public EngineInfoBean getEngineInfo() {
                return engineInfo;
            }

            public List<RegionBean> getRegion() {
                return region;
            }

            public void setEngineInfo(EngineInfoBean engineInfo) {
                this.engineInfo = engineInfo;
            }

            public void setRegion(List<RegionBean> region) {
                this.region = region;
            }

            /**
             * Engine metadata, kept apart from the per-region results in the region list.
             */
            public static class EngineInfoBean {
                
                private String category;
                /**
                 * Primitive int, so an unset value reads as 0 and cannot be told apart from an
                 * explicit 0. The detection reply's EngineInfo uses Integer here and yields null
                 * instead.
                 */
                private int exception;
                private String name;
                private String version;

                public String getCategory() {
                    return category;
                }

                public int getException() {
                    return exception;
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

                public void setException(int exception) {
                    this.exception = exception;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setVersion(String version) {
                    this.version = version;
                }
            }

            /**
             * One element of the region list. Its coord, imp_attributes, recog and score
             * references are independent, and any of them may be null.
             */
            public static class RegionBean {
                
                private CoordBean coord;
                /**
                 * The snake_case field pairs with the accessors getImp_attributes and
                 * setImp_attributes. If the bean is bound by field or property name, renaming
                 * either changes which key fills it.
                 */
                private ImpAttributesBean imp_attributes;
                private RecogBean recog;
                private ScoreBean score;

                public CoordBean getCoord() {
                    return coord;
                }

                public ImpAttributesBean getImp_attributes() {
                    return imp_attributes;
                }

                public RecogBean getRecog() {
                    return recog;
                }

                public ScoreBean getScore() {
                    return score;
                }

                public void setCoord(CoordBean coord) {
                    this.coord = coord;
                }

                public void setImp_attributes(ImpAttributesBean imp_attributes) {
                    this.imp_attributes = imp_attributes;
                }

                public void setRecog(RecogBean recog) {
                    this.recog = recog;
                }

                public void setScore(ScoreBean score) {
                    this.score = score;
                }

                /**
                 * Box geometry with int height and width and separate Integer lists for x and y.
                 * No code links the lengths of the two lists, so anyone pairing x.get(i) with
                 * y.get(i) must check both sizes first.
                 */
                public static class CoordBean {
                    private int height;
                    private int width;
                    private List<Integer> x;
                    private List<Integer> y;

                    public int getHeight() {
                        return height;
                    }

                    public int getWidth() {
                        return width;
                    }

                    public List<Integer> getX() {
                        return x;
                    }

                    public List<Integer> getY() {
                        return y;
                    }

                    public void setHeight(int height) {
                        this.height = height;
                    }

                    public void setWidth(int width) {
                        this.width = width;
                    }

                    public void setX(List<Integer> x) {
                        this.x = x;
                    }

                    public void setY(List<Integer> y) {
                        this.y = y;
                    }
                }

                /**
                 * Three int flags, each 0 when unset. This class gives them no meaning and applies
                 * no range checks.
                 */
                public static class ImpAttributesBean {
                    private int imp_rejection;
                    private int line_type;
                    private int paragraph_type;

                    public int getImp_rejection() {
                        return imp_rejection;
                    }

                    public int getLine_type() {
                        return line_type;
                    }

                    public int getParagraph_type() {
                        return paragraph_type;
                    }

                    public void setImp_rejection(int imp_rejection) {
                        this.imp_rejection = imp_rejection;
                    }

                    public void setLine_type(int line_type) {
                        this.line_type = line_type;
                    }

                    public void setParagraph_type(int paragraph_type) {
                        this.paragraph_type = paragraph_type;
                    }
                }

                /**
                 * conf is a double here, while each candidate's conf is a float, so comparing them
                 * widens the float. words and candidates are separate lists; either may be null or
                 * empty on its own.
                 */
                public static class RecogBean {
                    private List<ContentRegionRecogCandidateBean> candidates;
                    private double conf;
                    private String content;
                    private int recRejection;
                    private List<WordsBean> words;

                    public List<ContentRegionRecogCandidateBean> getCandidates() {
                        return candidates;
                    }

                    public double getConf() {
                        return conf;
                    }

                    public String getContent() {
                        return content;
                    }

                    public int getRecRejection() {
                        return recRejection;
                    }

                    public List<WordsBean> getWords() {
                        return words;
                    }

                    public void setCandidates(List<ContentRegionRecogCandidateBean> candidates) {
                        this.candidates = candidates;
                    }

                    public void setConf(double conf) {
                        this.conf = conf;
                    }

                    public void setContent(String content) {
                        this.content = content;
                    }

                    public void setRecRejection(int recRejection) {
                        this.recRejection = recRejection;
                    }

                    public void setWords(List<WordsBean> words) {
                        this.words = words;
                    }

                    public static class WordsBean {
                        private String content;
                        /**
                         * A boxed Double rather than a double, so a word with no value keeps null.
                         * Auto-unboxing such as double g = w.getGwpp() then throws
                         * NullPointerException, so test for null first.
                         */
                        private Double gwpp;
                        private WordCoordBean word_coord;

                        public String getContent() {
                            return content;
                        }

                        public Double getGwpp() {
                            return gwpp;
                        }

                        public WordCoordBean getWord_coord() {
                            return word_coord;
                        }

                        public void setContent(String content) {
                            this.content = content;
                        }

                        public void setGwpp(Double gwpp) {
                            this.gwpp = gwpp;
                        }

                        public void setWord_coord(WordCoordBean word_coord) {
                            this.word_coord = word_coord;
                        }

                        /**
                         * Word-level corner lists with the same x and y shape as CoordBean but
                         * without height and width. Any pairing of the two lists by index again
                         * needs both sizes checked.
                         */
                        public static class WordCoordBean {
                            private List<Integer> x;
                            private List<Integer> y;

                            public List<Integer> getX() {
                                return x;
                            }

                            public List<Integer> getY() {
                                return y;
                            }

                            public void setX(List<Integer> x) {
                                this.x = x;
                            }

                            public void setY(List<Integer> y) {
                                this.y = y;
                            }
                        }
                    }

                    /**
                     * The element type of RecogBean.candidates. Its words list reuses WordsBean,
                     * so word content, gwpp and coordinates have the same shape as in the main
                     * recognition result.
                     */
                    public static class ContentRegionRecogCandidateBean {
                        private float conf;
                        private String content;
                        private int rank;

                        private List<WordsBean> words;

                    }
                }

                /**
                 * Six int score fields. Each reads 0 when unset, so a real zero and a missing
                 * value look the same to a caller.
                 */
                public static class ScoreBean {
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
            }
        }
    }
}

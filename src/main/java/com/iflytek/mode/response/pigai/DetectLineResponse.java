/*
 * Models a line-detection reply. The top level keeps code, desc and traceId strings beside a
 * nested Data, whose OriginRes holds a list of detected regions and one EngineInfo. Each region
 * carries only a Coord made of separate Integer x and y lists. Every nested class is static and
 * has only getters and setters, with no validation. Callers must therefore null-check data,
 * originRes, detectRegionList and coord in turn before reading any point.
 */
package com.iflytek.mode.response.pigai;

import java.util.List;

/**
 * 检测返回结果
 */

public class DetectLineResponse {

    private String code;
    private Data data;
    private String desc;
    private String traceId;


    public String getCode() {
        return code;
    }

    public Data getData() {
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

    public void setData(Data data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Inside this class, this nested static Data shadows the top-level pigai Data, so the simple
     * name Data here means this type. Code outside the class must write DetectLineResponse.Data to
     * reach it.
     */
    public static class Data {
        private OriginRes originRes;

        public OriginRes getOriginRes() {
            return originRes;
        }

        public void setOriginRes(OriginRes originRes) {
            this.originRes = originRes;
        }

        public static class OriginRes {
            /**
             * Returned and stored as the same list object, with no copy or ordering applied. An
             * empty list and null both mean no regions reached this bean, and callers need to
             * handle both.
             */
            private List<DetectRegionList> detectRegionList;
            private EngineInfo engineInfo;

            public List<DetectRegionList> getDetectRegionList() {
                return detectRegionList;
            }

            public EngineInfo getEngineInfo() {
                return engineInfo;
            }

            public void setDetectRegionList(List<DetectRegionList> detectRegionList) {
                this.detectRegionList = detectRegionList;
            }

            public void setEngineInfo(EngineInfo engineInfo) {
                this.engineInfo = engineInfo;
            }

            public static class DetectRegionList {
                private Coord coord;

                public Coord getCoord() {
                    return coord;
                }

                public void setCoord(Coord coord) {
                    this.coord = coord;
                }

                /**
                 * The x and y lists are set independently, and their lengths are never compared
                 * here. Reading point i as (x.get(i), y.get(i)) throws IndexOutOfBoundsException
                 * if one list is shorter.
                 */
                public static class Coord {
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

            public static class EngineInfo {

                private String category;
                /**
                 * Integer, not int, so an unset value reads as null. Assigning getException() to
                 * an int unboxes it and throws NullPointerException in that case, so check for
                 * null first.
                 */
                private Integer exception;
                private String name;
                private String version;

                public String getCategory() {
                    return category;
                }

                public Integer getException() {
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

                public void setException(Integer exception) {
                    this.exception = exception;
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

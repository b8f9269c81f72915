/*
 * Holds a face detection reply as a tree of mutable beans. The top level carries code,
 * description, trace id and a DetectResult, which holds a face count and a list of per-face
 * records. Each FacesBean groups age, two float values and small sub-objects for attributes, image
 * quality with per-region occlusion, and a bounding rectangle. Every member is a plain field with
 * a getter and setter, and nothing validates, copies or derives values. Primitive fields default
 * to 0 when never set, so a stored zero cannot be told apart from a missing value.
 */
package com.iflytek.mode.response.face;

import java.util.List;

public class EduAIFaceDetectResponse {
    /**
     * code is kept as a String, so any check against a status value is a text comparison, not a
     * numeric one.
     */
    private String code;
    /**
     * Stays null until setData is called, so callers reading faces must check it first.
     */
    private DetectResult data;
    private String desc;
    private String traceId;

    public String getCode() {
        return this.code;
    }

    public DetectResult getData() {
        return this.data;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DetectResult data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Static nested class, so instances can be built on their own without an enclosing response
     * object.
     */
    public static class DetectResult {
        /**
         * faceAmount is stored apart from faces and nothing keeps it equal to faces.size(). A
         * reply with faceAmount 2 and a one-element list is kept exactly as given.
         */
        private int faceAmount;
        /**
         * Null until set, and null and an empty list are distinct states. The getter hands back
         * the stored list itself, so changes made through it change this object.
         */
        private List<FacesBean> faces;

        public int getFaceAmount() {
            return this.faceAmount;
        }

        public List<FacesBean> getFaces() {
            return this.faces;
        }

        public void setFaceAmount(int faceAmount) {
            this.faceAmount = faceAmount;
        }

        /**
         * Stores the given list reference as it is, without copying.
         */
        public void setFaces(List<FacesBean> faces) {
            this.faces = faces;
        }

        /**
         * One detected face. Each object-typed attribute field stays null unless set,
         * independently of the others.
         */
        public static class FacesBean {
            /**
             * age defaults to 0 when never set.
             */
            private int age;
            /**
             * beauty and score are floats with no range enforced here.
             */
            private float beauty;
            /**
             * emotion through mask are each separate small objects; an attribute that is never set
             * leaves its field null rather than holding an empty object.
             */
            private EmotionInfo emotion;
            private ExpressionInfo expression;
            private EyeStatusInfo eyeStatus;
            private FaceShapeInfo faceShape;
            private FaceTypeInfo faceType;
            private GenderInfo gender;
            private GlassesInfo glasses;
            private MaskInfo mask;
            /**
             * quality and rect stay null unless set, so a chain such as
             * getQuality().getOcclusion().getNose() needs a null check at each level.
             */
            private QualityBean quality;
            private RectBean rect;
            private float score;

            public int getAge() {
                return this.age;
            }

            public float getBeauty() {
                return this.beauty;
            }

            public EmotionInfo getEmotion() {
                return this.emotion;
            }

            public ExpressionInfo getExpression() {
                return this.expression;
            }

            public EyeStatusInfo getEyeStatus() {
                return this.eyeStatus;
            }

            public FaceShapeInfo getFaceShape() {
                return this.faceShape;
            }

            public FaceTypeInfo getFaceType() {
                return this.faceType;
            }

            public GenderInfo getGender() {
                return this.gender;
            }

            public GlassesInfo getGlasses() {
                return this.glasses;
            }

            public MaskInfo getMask() {
                return this.mask;
            }

            public QualityBean getQuality() {
                return this.quality;
            }

            public RectBean getRect() {
                return this.rect;
            }

            public float getScore() {
                return this.score;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public void setBeauty(float beauty) {
                this.beauty = beauty;
            }

            public void setEmotion(EmotionInfo emotion) {
                this.emotion = emotion;
            }

            public void setExpression(ExpressionInfo expression) {
                this.expression = expression;
            }

            public void setEyeStatus(EyeStatusInfo eyeStatus) {
                this.eyeStatus = eyeStatus;
            }

            public void setFaceShape(FaceShapeInfo faceShape) {
                this.faceShape = faceShape;
            }

            public void setFaceType(FaceTypeInfo faceType) {
                this.faceType = faceType;
            }

            public void setGender(GenderInfo gender) {
                this.gender = gender;
            }

            public void setGlasses(GlassesInfo glasses) {
                this.glasses = glasses;
            }

            public void setMask(MaskInfo mask) {
                this.mask = mask;
            }

            public void setQuality(QualityBean quality) {
                this.quality = quality;
            }

            public void setRect(RectBean rect) {
                this.rect = rect;
            }

            public void setScore(float score) {
                this.score = score;
            }

            /**
             * Image quality figures for one face: blur and illumination as floats, completeness as
             * an int, plus per-region occlusion.
             */
            public static class QualityBean {
                private float blur;
                /**
                 * completeness is an int unlike its float siblings, so it cannot hold a fractional
                 * value such as 0.5.
                 */
                private int completeness;
                private float illumination;

                /**
                 * Null until set; the occlusion values live one level further down.
                 */
                private OcclusionBean occlusion;

                public float getBlur() {
                    return this.blur;
                }

                public int getCompleteness() {
                    return this.completeness;
                }

                public float getIllumination() {
                    return this.illumination;
                }

                public OcclusionBean getOcclusion() {
                    return this.occlusion;
                }

                public void setBlur(float blur) {
                    this.blur = blur;
                }

                public void setCompleteness(int completeness) {
                    this.completeness = completeness;
                }

                public void setIllumination(float illumination) {
                    this.illumination = illumination;
                }

                public void setOcclusion(OcclusionBean occlusion) {
                    this.occlusion = occlusion;
                }

                /**
                 * Per-region occlusion values, one float per facial region, with no range enforced
                 * here.
                 */
                public static class OcclusionBean {
                    private float chin;
                    /**
                     * Fields keep underscore names while their accessors use camelCase. For
                     * example, left_cheek is read by getLeftCheek and written by setLeftCheek, so
                     * matching by field name and matching by accessor name see different keys.
                     */
                    private float left_cheek;
                    private float left_eye;
                    private float mouth;
                    private float nose;
                    private float right_cheek;
                    private float right_eye;

                    public float getChin() {
                        return this.chin;
                    }

                    public float getLeftCheek() {
                        return this.left_cheek;
                    }

                    public float getLeftEye() {
                        return this.left_eye;
                    }

                    public float getMouth() {
                        return this.mouth;
                    }

                    public float getNose() {
                        return this.nose;
                    }

                    public float getRightCheek() {
                        return this.right_cheek;
                    }

                    public float getRightEye() {
                        return this.right_eye;
                    }

                    public void setChin(float chin) {
                        this.chin = chin;
                    }

                    /**
                     * The parameter keeps the underscore form of the field it writes, even though
                     * the method name is camelCase.
                     */
                    public void setLeftCheek(float left_cheek) {
                        this.left_cheek = left_cheek;
                    }

                    public void setLeftEye(float left_eye) {
                        this.left_eye = left_eye;
                    }

                    public void setMouth(float mouth) {
                        this.mouth = mouth;
                    }

                    public void setNose(float nose) {
                        this.nose = nose;
                    }

                    public void setRightCheek(float right_cheek) {
                        this.right_cheek = right_cheek;
                    }

                    public void setRightEye(float right_eye) {
                        this.right_eye = right_eye;
                    }
                }
            }

            /**
             * Mask result as a type label plus its probability. The same two-field shape recurs in
             * GlassesInfo, EmotionInfo, ExpressionInfo, FaceShapeInfo, FaceTypeInfo and
             * GenderInfo, each a separate class with identical members.
             */
            public static class MaskInfo {
                private float probability;
                /**
                 * type is a free string; no set of allowed labels is enforced here.
                 */
                private String type;

                public float getProbability() {
                    return this.probability;
                }

                public String getType() {
                    return this.type;
                }

                public void setProbability(float probability) {
                    this.probability = probability;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }

            /**
             * Same type-plus-probability shape as MaskInfo but a distinct class, so a value of one
             * cannot be assigned to the other's field without copying its members.
             */
            public static class GlassesInfo {
                private float probability;
                private String type;

                public float getProbability() {
                    return this.probability;
                }

                public String getType() {
                    return this.type;
                }

                public void setProbability(float probability) {
                    this.probability = probability;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }

            /**
             * Face bounding box with position x, y, size w, h and a rotation, all ints, so
             * fractional coordinates cannot be held.
             */
            public static class RectBean {
                private int h;
                /**
                 * rotation has no unit or range enforced here, and 0 is also what an unset value
                 * reads as.
                 */
                private int rotation;
                private int w;
                private int x;
                private int y;

                public int getH() {
                    return this.h;
                }

                public int getRotation() {
                    return this.rotation;
                }

                public int getW() {
                    return this.w;
                }

                public int getX() {
                    return this.x;
                }

                public int getY() {
                    return this.y;
                }

                public void setH(int h) {
                    this.h = h;
                }

                public void setRotation(int rotation) {
                    this.rotation = rotation;
                }

                public void setW(int w) {
                    this.w = w;
                }

                public void setX(int x) {
                    this.x = x;
                }

                public void setY(int y) {
                    this.y = y;
                }
            }

            /**
             * Eye state as one float per eye, with no label field, unlike the
             * type-plus-probability classes beside it.
             */
            public static class EyeStatusInfo {
                private float leftEye;
                private float rightEye;

                public float getLeftEye() {
                    return this.leftEye;
                }

                public float getRightEye() {
                    return this.rightEye;
                }

                public void setLeftEye(float leftEye) {
                    this.leftEye = leftEye;
                }

                public void setRightEye(float rightEye) {
                    this.rightEye = rightEye;
                }
            }

            /**
             * Same two-field shape as MaskInfo, but a distinct class that is not interchangeable
             * with it.
             */
            public static class EmotionInfo {
                private float probability;
                private String type;

                public float getProbability() {
                    return this.probability;
                }

                public String getType() {
                    return this.type;
                }

                public void setProbability(float probability) {
                    this.probability = probability;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }

            /**
             * Same two-field shape as MaskInfo, but a distinct class that is not interchangeable
             * with it.
             */
            public static class ExpressionInfo {
                private float probability;
                private String type;

                public float getProbability() {
                    return this.probability;
                }

                public String getType() {
                    return this.type;
                }

                public void setProbability(float probability) {
                    this.probability = probability;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }

            /**
             * Same two-field shape as MaskInfo, but a distinct class that is not interchangeable
             * with it.
             */
            public static class FaceShapeInfo {
                private float probability;
                private String type;

                public float getProbability() {
                    return this.probability;
                }

                public String getType() {
                    return this.type;
                }

                public void setProbability(float probability) {
                    this.probability = probability;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }

            /**
             * Same two-field shape as MaskInfo, but a distinct class that is not interchangeable
             * with it.
             */
            public static class FaceTypeInfo {
                private float probability;
                private String type;

                public float getProbability() {
                    return this.probability;
                }

                public String getType() {
                    return this.type;
                }

                public void setProbability(float probability) {
                    this.probability = probability;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }

            /**
             * Same two-field shape as MaskInfo, but a distinct class; type is free text with no
             * allowed values enforced here.
             */
            public static class GenderInfo {
                private float probability;
                private String type;

                public float getProbability() {
                    return this.probability;
                }

                public String getType() {
                    return this.type;
                }

                public void setProbability(float probability) {
                    this.probability = probability;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }
    }
}

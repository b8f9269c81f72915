/*
 * Holds one recommended-video entry as a plain mutable object tree: two top-level strings plus a
 * CourseBean. The CourseBean in turn holds a CourseExtendBean, a list of LecturesBean, a
 * QqInfoBean and a WeChatInfoBean. No method computes or checks anything; each accessor reads or
 * writes one field directly. Unset references stay null, and unset numbers and booleans stay 0 or
 * false. Every class in the tree implements Serializable, so the whole tree can pass through Java
 * serialization as long as each non-null Object-typed field holds a serializable value.
 */
package com.iflytek.elpmobile.ailearning.ui.community.model;

import java.io.Serializable;
import java.util.List;

/**
 * Setters neither copy nor validate, so a caller that keeps a reference to a stored object shares
 * it with this instance. With no serialVersionUID declared, the JVM derives one from the class
 * shape. Adding, removing or retyping a field therefore stops bytes written by the old shape from
 * deserializing.
 */
public class VideoRecommendInfo implements Serializable {
    /**
     * Plain string, null until set; nothing here ties it to clickValue or course, so the three can
     * be set independently.
     */
    private String clickType;
    private String clickValue;
    /**
     * Null until setCourse is called, so readers must null-check before reading any course detail.
     */
    private CourseBean course;

    public String getClickType() {
        return clickType;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public String getClickValue() {
        return clickValue;
    }

    public void setClickValue(String clickValue) {
        this.clickValue = clickValue;
    }

    public CourseBean getCourse() {
        return course;
    }

    public void setCourse(CourseBean course) {
        this.course = course;
    }

    /**
     * Static, so it can be created and serialized without an outer instance. It must be
     * Serializable because serializing an entry whose course field is non-null would otherwise
     * throw NotSerializableException.
     */
    public static class CourseBean implements Serializable{

        /**
         * Fields typed Object, like this one, accept a value of any type. Readers must check with
         * instanceof or cast, and a wrong cast fails at run time with ClassCastException.
         */
        private Object appDesc;
        private Object assistants;
        private Object banners;
        /**
         * Times are held as long, so values above 2,147,483,647 fit, unlike in the int fields such
         * as buyCount or price. No unit is fixed here, and nothing checks that beginTime precedes
         * endTime.
         */
        private long beginTime;
        private int buyCount;
        private Object consultQQGroup;
        private Object courseDesc;
        private CourseExtendBean courseExtend;
        private long createTime;
        private Object createUserId;
        private Object densityName;
        private int densityType;
        /**
         * discountPrice and price are independent ints; nothing here derives one from the other or
         * checks that the discount is lower.
         */
        private int discountPrice;
        private long endTime;
        private int formType;
        private String gradeCode;
        private String gradeName;
        private String id;
        private Object isAutoDelete;
        /**
         * Primitive booleans default to false, so a flag that was never set reads the same as one
         * set to false.
         */
        private boolean isDelete;
        private boolean isPM;
        /**
         * Stored by reference: setLectures keeps the caller's list and getLectures returns that
         * same list, so adding to the returned list changes this course. The field is null, not
         * empty, until a list is set.
         */
        private List<LecturesBean> lectures;
        private int maxJoinCount;
        private int mergeStatus;
        private int modeType;
        private String name;
        private String otherInfo;
        private Object periods;
        private Object phaseCode;
        private Object phaseName;
        private Object picture;
        private Object pressCode;
        private int price;
        /**
         * qqInfo and weChatInfo are separate nested beans, and either may be null regardless of
         * the other.
         */
        private QqInfoBean qqInfo;
        private String schoolId;
        private String schoolName;
        /**
         * sort and status are bare ints with no constants or range checks, so any int is accepted
         * and 0 is both the default and a possible real value.
         */
        private int sort;
        private int status;
        private String subjectCode;
        private String subjectName;
        private Object videoUrl;
        private WeChatInfoBean weChatInfo;

        public Object getAppDesc() {
            return appDesc;
        }

        public void setAppDesc(Object appDesc) {
            this.appDesc = appDesc;
        }

        public Object getAssistants() {
            return assistants;
        }

        public void setAssistants(Object assistants) {
            this.assistants = assistants;
        }

        public Object getBanners() {
            return banners;
        }

        public void setBanners(Object banners) {
            this.banners = banners;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public int getBuyCount() {
            return buyCount;
        }

        public void setBuyCount(int buyCount) {
            this.buyCount = buyCount;
        }

        public Object getConsultQQGroup() {
            return consultQQGroup;
        }

        public void setConsultQQGroup(Object consultQQGroup) {
            this.consultQQGroup = consultQQGroup;
        }

        public Object getCourseDesc() {
            return courseDesc;
        }

        public void setCourseDesc(Object courseDesc) {
            this.courseDesc = courseDesc;
        }

        public CourseExtendBean getCourseExtend() {
            return courseExtend;
        }

        public void setCourseExtend(CourseExtendBean courseExtend) {
            this.courseExtend = courseExtend;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public Object getCreateUserId() {
            return createUserId;
        }

        public void setCreateUserId(Object createUserId) {
            this.createUserId = createUserId;
        }

        public Object getDensityName() {
            return densityName;
        }

        public void setDensityName(Object densityName) {
            this.densityName = densityName;
        }

        public int getDensityType() {
            return densityType;
        }

        public void setDensityType(int densityType) {
            this.densityType = densityType;
        }

        public int getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(int discountPrice) {
            this.discountPrice = discountPrice;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getFormType() {
            return formType;
        }

        public void setFormType(int formType) {
            this.formType = formType;
        }

        public String getGradeCode() {
            return gradeCode;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getIsAutoDelete() {
            return isAutoDelete;
        }

        public void setIsAutoDelete(Object isAutoDelete) {
            this.isAutoDelete = isAutoDelete;
        }

        /**
         * Boolean readers put the is prefix in front of the full field name, which gives
         * isIsDelete. Renaming it changes the bean property name for anything that looks accessors
         * up by name.
         */
        public boolean isIsDelete() {
            return isDelete;
        }

        public void setIsDelete(boolean isDelete) {
            this.isDelete = isDelete;
        }

        public boolean isIsPM() {
            return isPM;
        }

        public void setIsPM(boolean isPM) {
            this.isPM = isPM;
        }

        public List<LecturesBean> getLectures() {
            return lectures;
        }

        /**
         * Passing null returns the lecture list to its unset state.
         */
        public void setLectures(List<LecturesBean> lectures) {
            this.lectures = lectures;
        }

        public int getMaxJoinCount() {
            return maxJoinCount;
        }

        public void setMaxJoinCount(int maxJoinCount) {
            this.maxJoinCount = maxJoinCount;
        }

        public int getMergeStatus() {
            return mergeStatus;
        }

        public void setMergeStatus(int mergeStatus) {
            this.mergeStatus = mergeStatus;
        }

        public int getModeType() {
            return modeType;
        }

        public void setModeType(int modeType) {
            this.modeType = modeType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOtherInfo() {
            return otherInfo;
        }

        public void setOtherInfo(String otherInfo) {
            this.otherInfo = otherInfo;
        }

        public Object getPeriods() {
            return periods;
        }

        public void setPeriods(Object periods) {
            this.periods = periods;
        }

        public Object getPhaseCode() {
            return phaseCode;
        }

        public void setPhaseCode(Object phaseCode) {
            this.phaseCode = phaseCode;
        }

        public Object getPhaseName() {
            return phaseName;
        }

        public void setPhaseName(Object phaseName) {
            this.phaseName = phaseName;
        }

        public Object getPicture() {
            return picture;
        }

        public void setPicture(Object picture) {
            this.picture = picture;
        }

        public Object getPressCode() {
            return pressCode;
        }

        public void setPressCode(Object pressCode) {
            this.pressCode = pressCode;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public QqInfoBean getQqInfo() {
            return qqInfo;
        }

        public void setQqInfo(QqInfoBean qqInfo) {
            this.qqInfo = qqInfo;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getSubjectCode() {
            return subjectCode;
        }

        public void setSubjectCode(String subjectCode) {
            this.subjectCode = subjectCode;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public Object getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(Object videoUrl) {
            this.videoUrl = videoUrl;
        }

        public WeChatInfoBean getWeChatInfo() {
            return weChatInfo;
        }

        public void setWeChatInfo(WeChatInfoBean weChatInfo) {
            this.weChatInfo = weChatInfo;
        }

        /**
         * Three primitive flags default to false and three Object fields default to null, so a
         * fresh instance has every flag off.
         */
        public static class CourseExtendBean  implements Serializable {

            /**
             * courseId is typed Object rather than String like CourseBean.id, so comparing the two
             * needs a conversion; nothing keeps them equal.
             */
            private Object courseId;
            private boolean isAddressMust;
            private boolean isPhotoMust;
            private boolean isShowTime;
            private Object knowledge;
            private Object saleTime;

            public Object getCourseId() {
                return courseId;
            }

            public void setCourseId(Object courseId) {
                this.courseId = courseId;
            }

            public boolean isIsAddressMust() {
                return isAddressMust;
            }

            public void setIsAddressMust(boolean isAddressMust) {
                this.isAddressMust = isAddressMust;
            }

            public boolean isIsPhotoMust() {
                return isPhotoMust;
            }

            public void setIsPhotoMust(boolean isPhotoMust) {
                this.isPhotoMust = isPhotoMust;
            }

            public boolean isIsShowTime() {
                return isShowTime;
            }

            public void setIsShowTime(boolean isShowTime) {
                this.isShowTime = isShowTime;
            }

            public Object getKnowledge() {
                return knowledge;
            }

            public void setKnowledge(Object knowledge) {
                this.knowledge = knowledge;
            }

            public Object getSaleTime() {
                return saleTime;
            }

            public void setSaleTime(Object saleTime) {
                this.saleTime = saleTime;
            }
        }

        /**
         * One element of CourseBean.lectures. Only avatar is untyped; the other three fields are
         * strings that stay null until set.
         */
        public static class LecturesBean  implements Serializable{

            private Object avatar;
            private String id;
            private String name;
            private String type;

            public Object getAvatar() {
                return avatar;
            }

            public void setAvatar(Object avatar) {
                this.avatar = avatar;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Five independent strings with none required, so any of them, including qrCodeUrl, can be
         * null when read.
         */
        public static class QqInfoBean  implements Serializable{

            private String adKey;
            private String code;
            private String idKey;
            private String name;
            private String qrCodeUrl;

            public String getAdKey() {
                return adKey;
            }

            public void setAdKey(String adKey) {
                this.adKey = adKey;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getIdKey() {
                return idKey;
            }

            public void setIdKey(String idKey) {
                this.idKey = idKey;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getQrCodeUrl() {
                return qrCodeUrl;
            }

            public void setQrCodeUrl(String qrCodeUrl) {
                this.qrCodeUrl = qrCodeUrl;
            }
        }

        /**
         * Both fields are untyped and null until set, so a reader cannot assume either holds a
         * String without checking.
         */
        public static class WeChatInfoBean  implements Serializable{
            private Object code;
            private Object teacherName;

            public Object getCode() {
                return code;
            }

            public void setCode(Object code) {
                this.code = code;
            }

            public Object getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(Object teacherName) {
                this.teacherName = teacherName;
            }
        }
    }
}

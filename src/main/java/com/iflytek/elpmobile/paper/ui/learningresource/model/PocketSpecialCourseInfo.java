/*
 * Holds a list of courses and a free count, each course carrying pricing, purchase state, grade,
 * subject and its list of lectures. Fields have getters but no setters, so the class itself offers
 * no way to change them; left alone they keep Java defaults of 0, false and null.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.io.Serializable;
import java.util.List;

public class PocketSpecialCourseInfo implements Serializable {

    private List<CourseListBean> courseList;
    private int freeCount;

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public static class CourseListBean implements Serializable {

        private int buyCount;
        private int discountPrice;
        private String gradeCode;
        private String gradeName;
        private String id;
        /**
         * Read through isBuy(); false until something writes the field.
         */
        private boolean isBuy;
        /**
         * getLectures returns this field as is, so it is null when no lectures were filled in and
         * callers must check it before iterating.
         */
        private List<LecturesBean> lectures;
        private int lessionCount;
        private String name;
        private int price;
        private String subjectCode;
        private String subjectName;
        private String timeStr;

        public int getBuyCount() {
            return buyCount;
        }

        public int getDiscountPrice() {
            return discountPrice;
        }

        public String getGradeCode() {
            return gradeCode;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getId() {
            return id;
        }

        public List<LecturesBean> getLectures() {
            return lectures;
        }

        public int getLessionCount() {
            return lessionCount;
        }

        public String getName() {
            return name;
        }

        public String getSubjectCode() {
            return subjectCode;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public boolean isBuy() {
            return isBuy;
        }

        /**
         * id, name and type are public fields read directly, while avatar is private and can be
         * read only through getAvatar.
         */
        public static class LecturesBean implements Serializable {
            public String id;
            public String name;
            public String type;
            private String avatar;

            public String getAvatar() {
                return avatar;
            }
        }
    }
}

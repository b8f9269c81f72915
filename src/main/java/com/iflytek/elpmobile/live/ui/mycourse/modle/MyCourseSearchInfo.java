/*
 * Plain data holder for the filter options of a course list: three lists of subject, category and
 * status entries, each entry carrying an id, a display name and a selection flag that starts
 * false. SearchPopup reads the three lists and copies every entry into a SearchInfo, so an id here
 * becomes the value saved to preferences on commit.
 */
package com.iflytek.elpmobile.live.ui.mycourse.modle;

import java.util.List;

public class MyCourseSearchInfo {

    /**
     * Any of the three lists may be null or empty, and SearchPopup then shows only the 全部 entry
     * for that group.
     */
    private List<CategoriesBean> categories;
    private List<StatusListBean> statusList;
    private List<SubjectsBean> subjects;

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public List<StatusListBean> getStatusList() {
        return statusList;
    }

    public List<SubjectsBean> getSubjects() {
        return subjects;
    }

    public void setCategories(List<CategoriesBean> categories) {
        this.categories = categories;
    }

    public void setStatusList(List<StatusListBean> statusList) {
        this.statusList = statusList;
    }

    public void setSubjects(List<SubjectsBean> subjects) {
        this.subjects = subjects;
    }

    /**
     * Category option; categoryId becomes the SearchInfo id and is compared with the stored
     * CATEGORIE preference to decide the initial selection.
     */
    public static class CategoriesBean {

        private String categoryId;
        private String categoryName;
        private boolean isSelected = false;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    public static class StatusListBean {

        private String name;
        /**
         * Boxed, so it can be null; SearchPopup turns it into text with + "", which gives "null"
         * for a null status and "2" for 2.
         */
        private Integer status;
        private boolean isSelected = false;

        public String getName() {
            return name;
        }

        public Integer getStatus() {
            return status;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }
    }

    public static class SubjectsBean {

        /**
         * subjectCode, not subjectName, is matched against the stored SUBJECT preference.
         */
        private String subjectCode;
        private String subjectName;
        private boolean isSelected = false;

        public String getSubjectCode() {
            return subjectCode;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setSubjectCode(String subjectCode) {
            this.subjectCode = subjectCode;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }
    }
}

/*
 * Gson fills this from the reply that PocketPackageClassPayModel.requestCourseDetail receives, and
 * PocketPackageClassPayPresenter then completes it. The presenter sums the price and chapter of
 * every PocketPackageInfo, writes the chapter sum into chapterCount and the price sum into
 * totalPrices, and clears isFreeCourse when any item has a positive price. So after loading, those
 * three fields reflect the item list rather than what the server sent.
 */
package com.iflytek.elpmobile.pocket.ui.pay.model;

import java.util.ArrayList;

public class PocketPackagePayInfo {

    private boolean buySwitch;
    private String phone;
    private int chapterCount;
    private boolean parentRole;
    /**
     * Replaced by the presenter with the float sum of item prices before the view sees it.
     */
    private float totalPrices;
    private int phoneConfirmFlag;
    /**
     * Gson reads the JSON key studPackageInfos, the field name, even though the accessors say
     * StudyPackageInfos.
     */
    private ArrayList<PocketPackageInfo> studPackageInfos; // 学习包信息
    /**
     * Starts true; the presenter sets it false as soon as one item has a positive price, and
     * nothing sets it back to true.
     */
    private boolean isFreeCourse = true;

    /**
     * After loading, this holds the presenter's sum of item chapters, e.g. 10 and 8 give 18.
     */
    public int getChapterCount() {
        return chapterCount;
    }

    public String getPhone() {
        return phone;
    }

    public int getPhoneConfirmFlag() {
        return phoneConfirmFlag;
    }

    public ArrayList<PocketPackageInfo> getStudyPackageInfos() {
        return studPackageInfos;
    }

    public float getTotalPrices() {
        return totalPrices;
    }

    public boolean isBuySwitch() {
        return buySwitch;
    }

    public boolean isFreeCourse() {
        return isFreeCourse;
    }

    public boolean isParentRole() {
        return parentRole;
    }

    public void setBuySwitch(boolean buySwitch) {
        this.buySwitch = buySwitch;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public void setFreeCourse(boolean freeCourse) {
        isFreeCourse = freeCourse;
    }

    public void setParentRole(boolean parentRole) {
        this.parentRole = parentRole;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneConfirmFlag(int phoneConfirmFlag) {
        this.phoneConfirmFlag = phoneConfirmFlag;
    }

    public void setStudyPackageInfos(ArrayList<PocketPackageInfo> studyPackageInfos) {
        this.studPackageInfos = studyPackageInfos;
    }

    public void setTotalPrices(float totalPrices) {
        this.totalPrices = totalPrices;
    }

    /**
     * One study package in the order; getCourseIds in the presenter collects packageId from each
     * item in list order.
     */
    public class PocketPackageInfo {
        private String area;
        private String beginTime;
        private int chapter;
        private String gradeName;
        private String packageId;
        private String packageName;
        /**
         * Summed with float addition in the presenter, so a total such as 30.0 + 19.9 is about
         * 49.9 rather than exact.
         */
        private float price;
        private String subject;

        public String getArea() {
            return area;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public int getChapter() {
            return chapter;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getPackageId() {
            return packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public float getPrice() {
            return price;
        }

        public String getSubject() {
            return subject;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setChapter(int chapter) {
            this.chapter = chapter;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }
}

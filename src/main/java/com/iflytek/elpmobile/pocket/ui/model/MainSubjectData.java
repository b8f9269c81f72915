/*
 * Home-page subject data that adds three lists to what SubjectCourseData carries: recommended
 * banners, scrolling notice banners and course folders.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

/**
 * 主页-学科分列表-课程信息
 */
public class MainSubjectData extends SubjectCourseData {
    private List<Banner> banners; // 主页推荐位列表
    private List<Banner> noticeBanners; // 滚动条广告信息
    private List<CourseFolders> courseFolders; // 学科分大款列表

    public List<Banner> getBanners() {
        return banners;
    }

    public List<CourseFolders> getCourseFolders() {
        return courseFolders;
    }

    public List<Banner> getNoticeBanners() {
        return noticeBanners;
    }

    /**
     * Each setter keeps the caller's list reference, so later edits to that list show through the
     * getter; a null list is stored as null.
     */
    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public void setCourseFolders(List<CourseFolders> courseFolders) {
        this.courseFolders = courseFolders;
    }

    public void setNoticeBanners(List<Banner> noticeBanners) {
        this.noticeBanners = noticeBanners;
    }
}

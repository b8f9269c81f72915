/*
 * Serializable data holder for a QA page's configuration: on/off style int values, the grade and
 * subject tab setup, share content, a list of temporarily free subject codes and a VIP sale entry.
 * Its three nested DTOs hold the grouped parts. Each getter returns the stored reference as-is, so
 * any field may be null when absent, and a list a caller changes is changed inside this object
 * too. Serializing an instance needs every nested object and list element to be Serializable as
 * well.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

import java.io.Serializable;
import java.util.List;

public class QuestionPageResponse implements Serializable {

  /**
   * An int rather than a boolean. What its values mean is left to the code that reads it.
   */
  private int allSearchSw;
  private PageConfigDTO pageConfig;
  private ShareConfigDTO shareConfig;
  /**
   * Also an int flag, with its meaning decided by the code that reads it.
   */
  private int showHistory;
  private List<String> tmpFreeSubjectCodes;   // 临时免费的列表
  private VipSaleEnterDTO vipSaleEnter;


  public int getAllSearchSw() {
    return allSearchSw;
  }

  public PageConfigDTO getPageConfig() {
    return pageConfig;
  }

  public ShareConfigDTO getShareConfig() {
    return shareConfig;
  }

  public int getShowHistory() {
    return showHistory;
  }

  public List<String> getTmpFreeSubjectCodes() {
    return tmpFreeSubjectCodes;
  }

  public VipSaleEnterDTO getVipSaleEnter() {
    return vipSaleEnter;
  }

  public void setAllSearchSw(int allSearchSw) {
    this.allSearchSw = allSearchSw;
  }

  public void setPageConfig(PageConfigDTO pageConfig) {
    this.pageConfig = pageConfig;
  }

  public void setShareConfig(ShareConfigDTO shareConfig) {
    this.shareConfig = shareConfig;
  }

  public void setShowHistory(int showHistory) {
    this.showHistory = showHistory;
  }

  public void setTmpFreeSubjectCodes(List<String> tmpFreeSubjectCodes) {
    this.tmpFreeSubjectCodes = tmpFreeSubjectCodes;
  }

  public void setVipSaleEnter(VipSaleEnterDTO vipSaleEnter) {
    this.vipSaleEnter = vipSaleEnter;
  }

  /**
   * Tab setup for the page. grades and subjects both hold TabInfo, the element type TabInfoAdapter
   * displays, and lastSelectInfo carries a previous selection.
   */
  public static class PageConfigDTO implements Serializable {

    /**
     * A separate list from grades and subjects; nothing here links its entries to those two lists.
     */
    private List<GradeAndSubjectConfig> gradeAndSubjects;
    private List<TabInfo> grades;
    private LastSelectInfo lastSelectInfo;
    private List<TabInfo> subjects;

    public List<GradeAndSubjectConfig> getGradeAndSubjects() {
      return gradeAndSubjects;
    }

    public List<TabInfo> getGrades() {
      return grades;
    }

    public LastSelectInfo getLastSelectInfo() {
      return lastSelectInfo;
    }

    public List<TabInfo> getSubjects() {
      return subjects;
    }

    public void setGradeAndSubjects(List<GradeAndSubjectConfig> gradeAndSubjects) {
      this.gradeAndSubjects = gradeAndSubjects;
    }

    public void setGrades(List<TabInfo> grades) {
      this.grades = grades;
    }

    public void setLastSelectInfo(LastSelectInfo lastSelectInfo) {
      this.lastSelectInfo = lastSelectInfo;
    }

    public void setSubjects(List<TabInfo> subjects) {
      this.subjects = subjects;
    }
  }

  /**
   * Share payload made of four plain strings: text, a page URL, an image URL and a title. Nothing
   * here checks them for null or format.
   */
  public static class ShareConfigDTO implements Serializable {

    private String content;
    private String h5Url;
    private String picUrl;
    private String title;

    public String getContent() {
      return content;
    }

    public String getH5Url() {
      return h5Url;
    }

    public String getPicUrl() {
      return picUrl;
    }

    public String getTitle() {
      return title;
    }

    public void setContent(String content) {
      this.content = content;
    }

    public void setH5Url(String h5Url) {
      this.h5Url = h5Url;
    }

    public void setPicUrl(String picUrl) {
      this.picUrl = picUrl;
    }

    public void setTitle(String title) {
      this.title = title;
    }
  }


  /**
   * Entry block for the VIP sale, with titles, a display flag and a redirect URL.
   */
  public static class VipSaleEnterDTO implements Serializable {

    private String maintitle;  // 主标题
    /**
     * An int flag, not a boolean, so callers must compare it against the value the server uses.
     */
    private int showEnter;     // 是否展示
    private String subtitle;    // 副标题
    private String userVipRedirectUrl;  // 跳转的H5


    public String getMaintitle() {
      return maintitle;
    }

    public int getShowEnter() {
      return showEnter;
    }

    public String getSubtitle() {
      return subtitle;
    }

    public String getUserVipRedirectUrl() {
      return userVipRedirectUrl;
    }

    public void setMaintitle(String maintitle) {
      this.maintitle = maintitle;
    }

    public void setShowEnter(int showEnter) {
      this.showEnter = showEnter;
    }

    public void setSubtitle(String subtitle) {
      this.subtitle = subtitle;
    }

    public void setUserVipRedirectUrl(String userVipRedirectUrl) {
      this.userVipRedirectUrl = userVipRedirectUrl;
    }
  }


}

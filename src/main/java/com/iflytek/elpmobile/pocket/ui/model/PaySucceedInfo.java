/*
 * Holds the data shown after a successful payment: banners, a download link, package and
 * start-page names, guide text, an official image and type, QQ, WeChat and mini-program details,
 * and the user's vouchers. Each private field is reached through a getter or setter. mpInfo and
 * userVouchers are also public, so they can be read or written directly. The class checks nothing,
 * so every field is null, or 0 for officialType, until it is set.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class PaySucceedInfo {

    /**
     * Has a getter but no setter, so outside code cannot assign it except by reflection;
     * getBanners returns the stored list itself, so changes made to that list show here.
     */
    private List<Banner> banners;

    private String downloadUrl;

    private String guideDesc;

    private String guideTitle;

    private String officialImage;

    private int officialType;

    private String packageName;

    private QQInfo qqInfo;

    private String startPageName;

    /**
     * Its accessors are spelled getWeChatInfo and setWeChatInfo, not after the field name.
     */
    private WxInfo wechatInfo;

    public MiniProgramInfo mpInfo;
    public List<PaySuccessVoucher> userVouchers;

    public List<Banner> getBanners() {
        return banners;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getGuideDesc() {
        return guideDesc;
    }

    public String getGuideTitle() {
        return guideTitle;
    }

    public String getOfficialImage() {
        return officialImage;
    }

    public int getOfficialType() {
        return officialType;
    }

    public String getPackageName() {
        return packageName;
    }

    public QQInfo getQqInfo() {
        return qqInfo;
    }

    public String getStartPageName() {
        return startPageName;
    }

    public List<PaySuccessVoucher> getUserVouchers() {
        return userVouchers;
    }

    public WxInfo getWeChatInfo() {
        return wechatInfo;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setGuideDesc(String guideDesc) {
        this.guideDesc = guideDesc;
    }

    public void setGuideTitle(String guideTitle) {
        this.guideTitle = guideTitle;
    }

    public void setOfficialImage(String officialImage) {
        this.officialImage = officialImage;
    }

    public void setOfficialType(int officialType) {
        this.officialType = officialType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setQqInfo(QQInfo qqInfo) {
        this.qqInfo = qqInfo;
    }

    public void setStartPageName(String startPageName) {
        this.startPageName = startPageName;
    }

    public void setUserVouchers(List<PaySuccessVoucher> userVouchers) {
        this.userVouchers = userVouchers;
    }

    public void setWeChatInfo(WxInfo wechatInfo) {
        this.wechatInfo = wechatInfo;
    }
}

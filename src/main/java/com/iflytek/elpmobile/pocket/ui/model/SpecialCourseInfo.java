/*
 * Holds the data of one course: ids, pricing, sale and lesson times, lessons and lectures, contact
 * and assistant info, purchase and selection flags, and nested sub-courses of the same type.
 * Prices are stored raw; getPrice and getDiscountPrice divide by 100 and round to two places
 * half-up, while getOriginalPrice and getOriginDiscountPrice return the raw value as an int.
 * Equality and hash code depend on id alone, so two instances with the same id match in sets and
 * list lookups whatever their other fields hold.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class SpecialCourseInfo implements Serializable {
    /**
     * myCourseType defaults to NORMAL_TYPE. The five constants 200 to 204 are the values this
     * class names for it, though setMyCourseType accepts any int.
     */
    public static final int NORMAL_TYPE = 202;


    public static final int ACTIVITY_GROUP_TYPE = 200;
    public static final int ACTIVITY_TYPE = 201;

    public static final int OVERDUE_GROUP_TYPE = 203;
    public static final int OVERDUE_TYPE = 204;

    /**
     * Nested courses of the same type. Java serialization walks them recursively, and the element
     * types of every list field here must be Serializable too.
     */
    private List<SpecialCourseInfo> subCourse;
    private String teachingMaterial;
    private String picture;
    private String id;
    private int maxJoinCount;
    private List<ServiceTagInfo> serviceItems;
    private int sort;
    /**
     * Raw price: getPrice divides it by 100, and getOriginalPrice truncates it to an int.
     */
    private float price;
    private long beginTime;
    private long endTime;
    private long saleTime;
    private long refreshTimeout;
    private String highlight;
    private int status;
    private int buyCount;
    private String disableReason;
    /**
     * Same raw scale as price, read back through getDiscountPrice and getOriginDiscountPrice.
     */
    private float discountPrice;
    private int mergeStatus;
    private List<Lession> lessions;
    private List<LectureInfo> lectures;
    private boolean isBuy;
    private boolean isSelected;
    private boolean isInCart;
    private boolean isLive;
    private int lessionCount;
    /**
     * Both lesson counts start at -1 and have no setter in this class, so they stay -1 unless
     * something outside it assigns them.
     */
    private int totalLessionCount = -1;
    private int endLessionCount = -1;
    private boolean isCatalog = false;// 是否直接跳转目录
    private boolean notGoToScoreBoard = false;// 是否不直接跳转排行榜

    private String myActivityId;
    /**
     * Starts as NORMAL_TYPE (202) rather than 0.
     */
    private int myCourseType = NORMAL_TYPE;

    private String gradeCode;

    private String gradeName;

    private int modeType;

    private int formType;

    /**
     * Public with no accessor, so code reads and writes it directly.
     */
    public String applyArea;

    /**
     * Returns the string list banners, not bannerList, which is a separate public field of Banner
     * objects.
     */
    public List<String> getBanners() {
        return banners;
    }

    public void setBanners(List<String> banners) {
        this.banners = banners;
    }

    private List<String> banners;

    public String getGenseeRootUrl() {
        return genseeRootUrl;
    }

    public void setGenseeRootUrl(String genseeRootUrl) {
        this.genseeRootUrl = genseeRootUrl;
    }

    private String genseeRootUrl;
    private boolean isSuperScholarRecommend = false;
    private boolean isUnionCourse = false;

    public int densityType;
    /**
     * Public and also exposed through getName/setName; both paths touch the same field.
     */
    public String name;

    private int pDensityType;

    private String densityName;

    public List<Banner> bannerList;

    /**
     * isLongTime 是否支持长期
     */
    private boolean isLongTime;

    /**
     * isPreSale 是否预售课程
     */
    private boolean isPreSale;

    /**
     * Defaults to true, while every other boolean flag in this class starts false.
     */
    private boolean isInSale = true;
    private String subjectCode;
    private String subjectName;

    private QQInfo qqInfo;

    private WxInfo weChatInfo;

    private List<AssistantInfo> assistants;


    private String activityTag;

    private CourseExtendBean courseExtend;

    /* 是否已经购买 */
    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public long getRefreshTimeout() {
        return refreshTimeout;
    }

    public List<SpecialCourseInfo> getSubCourse() {
        return subCourse;
    }

    public void setSubCourse(List<SpecialCourseInfo> subCourse) {
        this.subCourse = subCourse;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof SpecialCourseInfo) {
            SpecialCourseInfo courseInfo = (SpecialCourseInfo) o;
            // Two instances are equal when their ids match by TextUtils.equals, which also treats
            // two null ids as equal.
            return TextUtils.equals(id, courseInfo.id);
        }
        // For any other type this falls to Object.equals, which is identity and so false here.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes id alone, with 0 for null, which matches equals so equal courses share a hash.
        return id == null ? 0 : id.hashCode();
    }

    public boolean isCatalog() {
        return isCatalog;
    }

    public void setCatalog(boolean catalog) {
        isCatalog = catalog;
    }

    public boolean isNotGoToScoreBoard() {
        return notGoToScoreBoard;
    }

    /**
     * Returns -1 when the count was never assigned.
     */
    public int getTotalLessionCount() {
        return totalLessionCount;
    }

    public int getEndLessionCount() {
        return endLessionCount;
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

    public List<AssistantInfo> getAssistants() {
        return assistants;
    }

    public void setAssistants(List<AssistantInfo> assistants) {
        this.assistants = assistants;
    }

    public String getActivityTag() {
        return activityTag;
    }

    public CourseExtendBean getCourseExtend() {
        return courseExtend;
    }

    public void setCourseExtend(CourseExtendBean courseExtend) {
        this.courseExtend = courseExtend;
    }

    /**
     * Pair of boolean flags, both false until set; it is Serializable, so it is carried along when
     * the enclosing course is serialized.
     */
    public static class CourseExtendBean implements Serializable {

        private boolean isPhotoMust;
        private boolean isAddressMust;

        public boolean isIsPhotoMust() {
            return isPhotoMust;
        }

        public void setIsPhotoMust(boolean isPhotoMust) {
            this.isPhotoMust = isPhotoMust;
        }

        public boolean isIsAddressMust() {
            return isAddressMust;
        }

        public void setIsAddressMust(boolean isAddressMust) {
            this.isAddressMust = isAddressMust;
        }
    }

    public List<Lession> getLessions() {
        return lessions;
    }

    public void setLessions(List<Lession> lessions) {
        this.lessions = lessions;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getMergeStatus() {
        return mergeStatus;
    }

    public void setMergeStatus(int mergeStatus) {
        this.mergeStatus = mergeStatus;
    }

    public boolean isInCart() {
        return isInCart;
    }

    public void setInCart(boolean inCart) {
        isInCart = inCart;
    }

    public int getLessionCount() {
        return lessionCount;
    }

    public void setLessionCount(int lessionCount) {
        this.lessionCount = lessionCount;
    }

    public float getDiscountPrice() {
        // Divides the raw value by 100 in float, then rounds to two places half-up; e.g. 1999
        // becomes 19.99.
        return BigDecimal.valueOf(discountPrice / 100f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public int getOriginDiscountPrice() {
        // Casts the raw value to int, dropping the fractional part; e.g. 1999.9 becomes 1999.
        return (int) discountPrice;
    }


    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getDisableReason() {
        return disableReason;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ServiceTagInfo> getServiceItems() {
        return serviceItems;
    }

    public void setServiceItems(List<ServiceTagInfo> serviceItems) {
        this.serviceItems = serviceItems;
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

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getSaleTime() {
        return saleTime;
    }

    public void setSaleTime(long saleTime) {
        this.saleTime = saleTime;
    }

    public String getTeachingMaterial() {
        return teachingMaterial;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMaxJoinCount() {
        return maxJoinCount;
    }

    public void setMaxJoinCount(int maxJoinCount) {
        this.maxJoinCount = maxJoinCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        // Same rule as getDiscountPrice: a raw 5000 gives 50.0, and 1999 gives 19.99.
        return BigDecimal.valueOf(price / 100f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getOriginalPrice() {
        // Casts the raw value to int without the division by 100, so 1999 stays 1999.
        return (int) price;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public List<LectureInfo> getLectures() {
        return lectures;
    }

    public void setLectures(List<LectureInfo> lectures) {
        this.lectures = lectures;
    }

    public int getDensityType() {
        return densityType;
    }

    public void setDensityType(int densityType) {
        this.densityType = densityType;
    }

    public int getPDensityType() {
        return pDensityType;
    }

    public void setPDensityType(int pDensityType) {
        this.pDensityType = pDensityType;
    }

    public String getDensityName() {
        return densityName;
    }

    public void setDensityName(String densityName) {
        this.densityName = densityName;
    }

    public boolean isSuperScholarRecommend() {
        return isSuperScholarRecommend;
    }

    public void setSuperScholarRecommend(boolean superScholarRecommend) {
        isSuperScholarRecommend = superScholarRecommend;
    }

    public boolean isUnionCourse() {
        return isUnionCourse;
    }

    public void setUnionCourse(boolean unionCourse) {
        isUnionCourse = unionCourse;
    }

    public boolean isLongTime() {
        return isLongTime;
    }

    public boolean isPreSale() {
        return isPreSale;
    }

    public void setPreSale(boolean preSale) {
        isPreSale = preSale;
    }

    public boolean isInSale() {
        return isInSale;
    }

    public void setInSale(boolean inSale) {
        isInSale = inSale;
    }

    public int getMyCourseType() {
        return myCourseType;
    }

    public void setMyCourseType(int myCourseType) {
        this.myCourseType = myCourseType;
    }

    public String getMyActivityId() {
        return myActivityId;
    }

    public void setMyActivityId(String myActivityId) {
        this.myActivityId = myActivityId;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public int getModeType() {
        return modeType;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public int getFormType() {
        return formType;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public WxInfo getWeChatInfo() {
        return weChatInfo;
    }

    public void setWeChatInfo(WxInfo weChatInfo) {
        this.weChatInfo = weChatInfo;
    }

    public QQInfo getQqInfo() {
        return qqInfo;
    }

    public void setQqInfo(QQInfo qqInfo) {
        this.qqInfo = qqInfo;
    }
}

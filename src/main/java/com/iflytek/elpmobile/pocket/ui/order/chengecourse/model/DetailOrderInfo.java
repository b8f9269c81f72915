/*
 * Holds one order's detail as Gson decodes it from the order-detail response in OrderDetailModel
 * and StudyRouteOrderDetailModel. Those classes call gson.fromJson on the response text and pass
 * the result to their callbacks. Gson binds JSON keys to the private fields by name, so renaming a
 * field changes which key it reads unless an @SerializedName is added, as is done for the delivery
 * address. Each purchased item arrives as a GoodsDetailInfo in details. orderStatus is a raw int
 * whose numbers the nested OrderStatus enum also lists. The getters and setters only read and
 * write fields and validate or convert nothing.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.model;

import com.google.gson.annotations.SerializedName;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;

import java.io.Serializable;
import java.util.List;

public class DetailOrderInfo implements Serializable {
    /**
     * This field, originalAmount, realAmount and voucherReduction are money-like values kept as
     * strings exactly as the server sends them. No arithmetic happens here, so any parsing or
     * formatting is left to whoever reads the object.
     */
    private String activityReduction;
    private boolean addressMust;
    private String bizData;
    private String bizRemark;
    private String bizSource;
    private boolean buySwitch;
    private boolean changeRecordVisible;
    private String channel;
    private boolean checkMobileMust;
    private boolean courseChangeOpen;
    /**
     * createTime, thirdCreateTime and updateTime are longs copied as received; this class neither
     * states their unit nor converts them.
     */
    private long createTime;
    /**
     * Filled from a JSON array of item objects. If the key is missing, Gson leaves this null
     * rather than empty, so callers that iterate it need a null check.
     */
    private List<GoodsDetailInfo> details;
    private boolean dropoutTimeOut;
    private int expireCountDown;
    /**
     * There is no setter for this field; it gets its value when Gson writes the field directly
     * during decoding.
     */
    private String from;
    private boolean hasLogistics;
    private long id;
    private String internalLink;
    /**
     * The JSON key is literally isOtherPay, because Gson uses the field name. Two getter/setter
     * pairs below read and write this one field.
     */
    private boolean isOtherPay;
    private String jointCourseIds;
    private String orderId;
    /**
     * Compare with OrderStatus.getStatus(): 0 is WAIT, 1 PAYED, 2 TIMEOUT and 3 CANCEL. When the
     * key is absent the int defaults to 0, which cannot be told apart from WAIT.
     */
    private int orderStatus;
    private String originalAmount;
    private boolean parentRole;
    private String payType;
    private String payTypeCode;
    private boolean phoneMust;
    private String presentUrl;
    private String productCode;
    private String productName;
    private String realAmount;
    @SerializedName("addressSnapShot")
    private DeliveryInfo receiverAddressInfo;
    private String shippingCode;
    private String shippingName;
    private String shippingNo;
    private String spellGroupUrl;
    private boolean stuCantBuyOpen;
    private boolean studentRole;
    private String summary;
    private long thirdCreateTime;
    private long updateTime;
    private String userId;
    private String voucherReduction;
    /**
     * The element type is a wildcard, so Gson has no class to map elements to and fills the list
     * with generic values: JSON objects become maps, numbers become Double and strings stay
     * String.
     */
    private List<?> voucherReductionPrices;

    public String getActivityReduction() {
        return activityReduction;
    }

    public String getBizData() {
        return bizData;
    }

    public String getBizRemark() {
        return bizRemark;
    }

    public String getBizSource() {
        return bizSource;
    }

    public String getChannel() {
        return channel;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<GoodsDetailInfo> getDetails() {
        return details;
    }

    public int getExpireCountDown() {
        return expireCountDown;
    }

    public String getFrom() {
        return from;
    }

    public long getId() {
        return id;
    }

    public String getInternalLink() {
        return internalLink;
    }

    public String getJointCourseIds() {
        return jointCourseIds;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }

    public String getPresentUrl() {
        return presentUrl;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public DeliveryInfo getReceiverAddressInfo() {
        return receiverAddressInfo;
    }

    public String getShippingCode() {
        return shippingCode;
    }

    public String getShippingName() {
        return shippingName;
    }

    public String getShippingNo() {
        return shippingNo;
    }

    public String getSpellGroupUrl() {
        return spellGroupUrl;
    }

    public String getSummary() {
        return summary;
    }

    public long getThirdCreateTime() {
        return thirdCreateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getVoucherReduction() {
        return voucherReduction;
    }

    /**
     * Callers get the raw Gson-built elements described at the field and must cast each one
     * themselves.
     */
    public List<?> getVoucherReductionPrices() {
        return voucherReductionPrices;
    }

    public boolean isAddressMust() {
        return addressMust;
    }

    public boolean isBuySwitch() {
        return buySwitch;
    }

    public boolean isChangeRecordVisible() {
        return changeRecordVisible;
    }

    public boolean isCheckMobileMust() {
        return checkMobileMust;
    }

    public boolean isCourseChangeOpen() {
        return courseChangeOpen;
    }

    public boolean isDropoutTimeOut() {
        return dropoutTimeOut;
    }

    public boolean isHasLogistics() {
        return hasLogistics;
    }

    /**
     * Returns the same value as isOtherPay(); both names read this single field, so neither can go
     * stale relative to the other.
     */
    public boolean isIsOtherPay() {
        return isOtherPay;
    }

    public boolean isOtherPay() {
        return isOtherPay;
    }

    public boolean isParentRole() {
        return parentRole;
    }

    public boolean isPhoneMust() {
        return phoneMust;
    }

    public boolean isStuCantBuyOpen() {
        return stuCantBuyOpen;
    }

    public boolean isStudentRole() {
        return studentRole;
    }

    public void setActivityReduction(String activityReduction) {
        this.activityReduction = activityReduction;
    }

    public void setAddressMust(boolean addressMust) {
        this.addressMust = addressMust;
    }

    public void setBizData(String bizData) {
        this.bizData = bizData;
    }

    public void setBizRemark(String bizRemark) {
        this.bizRemark = bizRemark;
    }

    public void setBizSource(String bizSource) {
        this.bizSource = bizSource;
    }

    public void setBuySwitch(boolean buySwitch) {
        this.buySwitch = buySwitch;
    }

    public void setChangeRecordVisible(boolean changeRecordVisible) {
        this.changeRecordVisible = changeRecordVisible;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCheckMobileMust(boolean checkMobileMust) {
        this.checkMobileMust = checkMobileMust;
    }

    public void setCourseChangeOpen(boolean courseChangeOpen) {
        this.courseChangeOpen = courseChangeOpen;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDetails(List<GoodsDetailInfo> details) {
        this.details = details;
    }

    public void setDropoutTimeOut(boolean dropoutTimeOut) {
        this.dropoutTimeOut = dropoutTimeOut;
    }

    public void setExpireCountDown(int expireCountDown) {
        this.expireCountDown = expireCountDown;
    }

    public void setHasLogistics(boolean hasLogistics) {
        this.hasLogistics = hasLogistics;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInternalLink(String internalLink) {
        this.internalLink = internalLink;
    }

    /**
     * Writes the same field as setOtherPay; a value set through either setter is what both getters
     * return.
     */
    public void setIsOtherPay(boolean isOtherPay) {
        this.isOtherPay = isOtherPay;
    }

    public void setJointCourseIds(String jointCourseIds) {
        this.jointCourseIds = jointCourseIds;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }

    public void setOtherPay(boolean isOtherPay) {
        this.isOtherPay = isOtherPay;
    }

    public void setParentRole(boolean parentRole) {
        this.parentRole = parentRole;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public void setPhoneMust(boolean phoneMust) {
        this.phoneMust = phoneMust;
    }

    public void setPresentUrl(String presentUrl) {
        this.presentUrl = presentUrl;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    public void setReceiverAddressInfo(DeliveryInfo receiverAddressInfo) {
        this.receiverAddressInfo = receiverAddressInfo;
    }

    public void setShippingCode(String shippingCode) {
        this.shippingCode = shippingCode;
    }

    public void setShippingName(String shippingName) {
        this.shippingName = shippingName;
    }

    public void setShippingNo(String shippingNo) {
        this.shippingNo = shippingNo;
    }

    public void setSpellGroupUrl(String spellGroupUrl) {
        this.spellGroupUrl = spellGroupUrl;
    }

    public void setStuCantBuyOpen(boolean stuCantBuyOpen) {
        this.stuCantBuyOpen = stuCantBuyOpen;
    }

    public void setStudentRole(boolean studentRole) {
        this.studentRole = studentRole;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setThirdCreateTime(long thirdCreateTime) {
        this.thirdCreateTime = thirdCreateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVoucherReduction(String voucherReduction) {
        this.voucherReduction = voucherReduction;
    }

    public void setVoucherReductionPrices(List<?> voucherReductionPrices) {
        this.voucherReductionPrices = voucherReductionPrices;
    }

    /**
     * Maps order states to the ints carried in orderStatus; nothing converts that int into a
     * constant. To match, compare orderStatus with getStatus(): an order whose orderStatus is 1
     * matches PAYED.getStatus(). A number outside 0 to 3 matches none of the constants.
     */
    public enum OrderStatus {
        WAIT(0),
        PAYED(1),
        TIMEOUT(2),
        CANCEL(3);

        /**
         * Package-private and written only by the constructor, so each constant's number is fixed
         * at its declaration.
         */
        int status;

        OrderStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }
}

/*
 * Holds one order as Gson parses it in NewOrderListModel and OrderDetailModel, with a getter and
 * setter for each field. Gson fills fields by their Java names, so JSON keys must match names such
 * as orderId or isOtherPay exactly. Keys absent from the JSON leave the Java defaults of null, 0
 * or false. The empty OrderBean parent adds no fields. Timestamps are longs, money amounts are
 * strings, and the nested OrderStatus enum names the int orderStatus codes.
 */
package com.iflytek.elpmobile.pocket.ui.order.list.model;

import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.GoodsDetailInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 订单信息
 */
public class OrderInfo extends OrderBean implements Serializable {

    /**
     * Amounts are kept as the strings received, so any arithmetic on them needs parsing first.
     */
    private String activityReduction;
    private String bizData;
    private String bizRemark;
    private String bizSource;
    private String channel;
    private long createTime;
    private List<GoodsDetailInfo> details;
    /**
     * Stays false when the response omits it.
     */
    private boolean hasLogistics;
    private long id;
    private String internalLink;
    /**
     * Its accessors are isIsOtherPay and setIsOtherPay. Gson ignores accessor names, so the JSON
     * key is still isOtherPay.
     */
    private boolean isOtherPay;
    private String orderId;

    /**
     * Compare against the enum codes. For example, orderStatus 2 matches
     * OrderStatus.TIMEOUT.getStatus(). An absent key leaves 0, which reads as WAIT.
     */
    private int orderStatus;  // 0 :待支付  1 : 已支付  2:  超时(过期取消)  3: 取消
    private String originalAmount;
    private String payType;
    private String productCode;
    private String productName;
    private String realAmount;
    /**
     * Parsed as a nested object; it is null when the key is absent.
     */
    private ReceiverAddressInfo receiverAddressInfo;
    /**
     * LogisticsDetailModel.getLogisticsDetail takes parameters named shippingCode and shippingNo.
     */
    private String shippingCode;
    private String shippingName;
    private String shippingNo;
    private String summary;
    private long thirdCreateTime;
    private long updateTime;
    private String userId;
    private String voucherReduction;
    /**
     * With an unbounded wildcard, Gson has no element type. Elements therefore arrive as generic
     * values such as maps, strings or Doubles rather than as a model class.
     */
    private List<?> voucherReductionPrices;

    /**
     * Code outside OrderInfo must write OrderInfo.OrderStatus to reach this enum. In this package,
     * the plain name OrderStatus means the list-level enum.
     */
    public enum OrderStatus{
        WAIT(0),
        PAYED(1),
        TIMEOUT(2),
        CANCEL(3);


        int status;

        OrderStatus(int status){
            this.status = status;
        }

        /**
         * There is no reverse lookup from an int. To map orderStatus back to a constant, scan
         * values() for a matching getStatus().
         */
        public int getStatus(){
            return status;
        }
    }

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

    /**
     * Returns the stored list itself, so changes made through it alter this order.
     */
    public List<GoodsDetailInfo> getDetails() {
        return details;
    }

    public long getId() {
        return id;
    }

    public String getInternalLink() {
        return internalLink;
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

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public ReceiverAddressInfo getReceiverAddressInfo() {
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

    public List<?> getVoucherReductionPrices() {
        return voucherReductionPrices;
    }

    public boolean isHasLogistics() {
        return hasLogistics;
    }

    public boolean isIsOtherPay() {
        return isOtherPay;
    }

    public void setActivityReduction(String activityReduction) {
        this.activityReduction = activityReduction;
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

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDetails(List<GoodsDetailInfo> details) {
        this.details = details;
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

    public void setIsOtherPay(boolean isOtherPay) {
        this.isOtherPay = isOtherPay;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Any int is accepted; values outside 0 to 3 match no enum constant.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }

    public void setPayType(String payType) {
        this.payType = payType;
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

    public void setReceiverAddressInfo(ReceiverAddressInfo receiverAddressInfo) {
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

}

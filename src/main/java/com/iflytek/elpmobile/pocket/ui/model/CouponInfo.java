/*
 * Describes one voucher and how the UI shows it: fields such as prices, stock and sold counts sit
 * alongside local flags for selection, use, availability and an expanded description. Four nested
 * Serializable beans hold area, delivery, effect and price details, so the whole object graph can
 * go through Java serialization as long as the lists it holds are serializable. EffectInfoBean
 * keeps its details as a JSON string in effect and parses it again on every call to read the end
 * time and reduction price, which isExpried then compares with DateUtils.getCurrentTime().
 */
package com.iflytek.elpmobile.pocket.ui.model;

import com.iflytek.elpmobile.pocket.ui.utils.DateUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CouponInfo implements Serializable {

    private AreaBean area;
    private String itemId;
    private int itemCount;
    private long createTime;
    private String name;
    private int subCourseType;
    private String id;
    private String subCourseName;
    private boolean hasBuyCountRestrict;
    private boolean hasBuyRestrict;
    private DeliveryInfoBean deliveryInfo;
    private long updateTime;
    private EffectInfoBean effectInfo;
    private int stockCount;
    private int status;
    private int courseType;
    private int soldCount;
    private List<PricesBean> prices;
    /**
     * Read through getVoucherCopy, whose spelling differs from the field name; no setter exists
     * here.
     */
    private String vocherCopy; //文案
    public String vouNoticeStr; //券内容描述
    public String vouExpirationTimeStr; //券过期描述
    public boolean isDescExpand = false; //描述是否展开
    /**
     * Starts at 1, not 0, until setCount changes it.
     */
    private int count = 1;
    /**
     * These three state flags all start false and are private with their own accessors, while
     * isDescExpand and optimal are public fields set directly.
     */
    private boolean isAvailable = false; //是否可用
    private boolean isUsed = false; //是否已使用券
    private boolean isSelected = false; //是否选择券
    public boolean optimal = false; //最优优惠

    public AreaBean getArea() {
        return area;
    }

    public int getCount() {
        return count;
    }

    public int getCourseType() {
        return courseType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public DeliveryInfoBean getDeliveryInfo() {
        return deliveryInfo;
    }

    public EffectInfoBean getEffectInfo() {
        return effectInfo;
    }

    public String getId() {
        return id;
    }

    public int getItemCount() {
        return itemCount;
    }

    public String getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public List<PricesBean> getPrices() {
        return prices;
    }

    /**
     * Named getSelected rather than isSelected and paired with setSelected; getUsed and setUsed
     * follow the same pattern.
     */
    public boolean getSelected() {
        return isSelected;
    }

    public int getSoldCount() {
        return soldCount;
    }

    public int getStatus() {
        return status;
    }

    public int getStockCount() {
        return stockCount;
    }

    public String getSubCourseName() {
        return subCourseName;
    }

    public int getSubCourseType() {
        return subCourseType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean getUsed() {
        return isUsed;
    }

    public String getVoucherCopy() {
        return vocherCopy;
    }

    public boolean isHasBuyCountRestrict() {
        return hasBuyCountRestrict;
    }

    public boolean isHasBuyRestrict() {
        return hasBuyRestrict;
    }

    /**
     * Keeps the doubled Is prefix; the matching setter is setIsAvailable.
     */
    public boolean isIsAvailable() {
        return isAvailable;
    }

    public void setArea(AreaBean area) {
        this.area = area;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeliveryInfo(DeliveryInfoBean deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public void setEffectInfo(EffectInfoBean effectInfo) {
        this.effectInfo = effectInfo;
    }

    public void setHasBuyCountRestrict(boolean hasBuyCountRestrict) {
        this.hasBuyCountRestrict = hasBuyCountRestrict;
    }

    public void setHasBuyRestrict(boolean hasBuyRestrict) {
        this.hasBuyRestrict = hasBuyRestrict;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrices(List<PricesBean> prices) {
        this.prices = prices;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSoldCount(int soldCount) {
        this.soldCount = soldCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStockCount(int stockCount) {
        this.stockCount = stockCount;
    }

    public void setSubCourseName(String subCourseName) {
        this.subCourseName = subCourseName;
    }

    public void setSubCourseType(int subCourseType) {
        this.subCourseType = subCourseType;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUsed(boolean used) {
        isUsed = used;
    }

    /**
     * Only the area id is kept.
     */
    public static class AreaBean implements Serializable{

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Three delivery settings with plain accessors; nothing else in this class reads them.
     */
    public static class DeliveryInfoBean implements Serializable {

        private int deliverMode;
        private boolean inUserPackage;
        private boolean needDeliver;

        public int getDeliverMode() {
            return deliverMode;
        }

        public boolean isInUserPackage() {
            return inUserPackage;
        }

        public boolean isNeedDeliver() {
            return needDeliver;
        }

        public void setDeliverMode(int deliverMode) {
            this.deliverMode = deliverMode;
        }

        public void setInUserPackage(boolean inUserPackage) {
            this.inUserPackage = inUserPackage;
        }

        public void setNeedDeliver(boolean needDeliver) {
            this.needDeliver = needDeliver;
        }
    }

    /**
     * effect holds a JSON object as text; endTime and reductionPrice have no setters and are
     * filled only when their getters parse effect.
     */
    public static class EffectInfoBean implements Serializable {

        private String effect; //权益描述
        private boolean autoUseEffect; //是否自动使用权益
        private boolean useMaterialEffect;

        private String endTime; //结束时间
        private String reductionPrice; //减免费用

        public String getEffect() {
            return effect;
        }

        /**
         * Parses effect anew on each call and stores its endTime key into the field. If effect is
         * not a parseable JSON object the exception is swallowed and the value from the last
         * successful call is returned, or null if there was none.
         */
        public String getEndTime() {
            JSONObject object = null;
            try {
                object = new JSONObject(effect);
                // optString gives an empty string when the key is absent, so a parsed effect
                // without endTime yields an empty string rather than null.
                endTime = object.optString("endTime");
            } catch (Exception e) {

            }
            return endTime;
        }

        /**
         * Same parse-and-cache pattern as getEndTime, except that a failed parse prints its stack
         * trace before the last cached value is returned.
         */
        public String getReductionPrice() {
            try {
                JSONObject object = new JSONObject(effect);
                reductionPrice = object.optString("reductionPrice");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return reductionPrice;
        }

        public boolean isAutoUseEffect() {
            return autoUseEffect;
        }

        /**
         * Returns true only when getEndTime() parses in this pattern, in the device's default time
         * zone, and the current time is strictly later. Any failure, such as a null or empty end
         * time or text in another format, falls through to false, so an unreadable end time counts
         * as not expired.
         */
        public boolean isExpried(){
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date expiredTime = formatter.parse(getEndTime());
                // Date(long) treats the value as milliseconds since the epoch.
                Date serverTime = new Date(DateUtils.getCurrentTime());
                // after is strict, so a current time exactly equal to the end time still returns
                // false.
                if (serverTime.after(expiredTime)) {
                    return true;
                }
            } catch (Exception e) {

            }
            return false;
        }

        public boolean isUseMaterialEffect() {
            return useMaterialEffect;
        }

        public void setAutoUseEffect(boolean autoUseEffect) {
            this.autoUseEffect = autoUseEffect;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public void setUseMaterialEffect(boolean useMaterialEffect) {
            this.useMaterialEffect = useMaterialEffect;
        }
    }

    /**
     * Prices are kept as floats but the setters take int, so a value set here is widened with no
     * fraction, e.g. setPrice(99) stores 99.0f.
     */
    public static class PricesBean implements Serializable{

        private float originPrice;
        private float price;
        private String payMaterial;

        public float getOriginPrice() {
            return originPrice;
        }

        public String getPayMaterial() {
            return payMaterial;
        }

        public float getPrice() {
            return price;
        }

        public void setOriginPrice(int originPrice) {
            this.originPrice = originPrice;
        }

        public void setPayMaterial(String payMaterial) {
            this.payMaterial = payMaterial;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }

}

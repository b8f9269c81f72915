/*
 * Works out what a shopper pays for one activity's cart. It sums the prices of the selected items,
 * picks a discount tier from the activity's sale rule, and applies that tier as a percentage, a
 * fixed cut or a spend-threshold cut. calculatePayablePrice is the entry point and
 * findMatchingDiscount is its helper. The helper reads each tier's count as an item count or as a
 * price threshold, depending on the rule type.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;

import java.util.List;

public final class CartDiscountUtils {

    /**
     * These type strings are compared with the sale rule's getType(): DISCOUNT_TYPE scales the
     * total, while REDUCE_TYPE and FULL_REDUCE_TYPE subtract a fixed amount.
     */
    public static final String DISCOUNT_TYPE = "discount";//折扣
    public static final String REDUCE_TYPE = "reduce";//立减
    public static final String FULL_REDUCE_TYPE = "fullReduce";


    /**
     * 计算期望支付的价格
     *
     * @param courseActivity 课程活动
     * @return 期望支付的价格
     */
    public static int calculatePayablePrice(TrolleyInfo.CourseActivitysBean courseActivity) {
        if (courseActivity == null) {
            return 0;
        }

        int payablePrice = 0;
        int selectedCount = 0;


        List<TrolleyInfo.CourseGood> cartItems = courseActivity.getCartItems();
        if (ListUtils2.isEmpty(cartItems)){
            return 0;
        }

        // Only selected items count, both toward the total and toward the item count used to pick
        // a tier.
        for (SpecialCourseInfo course : cartItems) {
            if (course.isSelected()) {
                selectedCount++;
                payablePrice += course.getOriginDiscountPrice();
            }
        }

        TrolleyInfo.CourseActivitysBean.SaleDiscountBean saleDiscount = courseActivity.getSaleDiscount();
        // With nothing selected no tier is looked up, so the result stays 0.
        if (selectedCount != 0 && saleDiscount != null) {//是否有折扣or满减策略
            List<TrolleyInfo.CourseActivitysBean.SaleDiscountBean.DiscountInfoBean> courses = saleDiscount.getDiscountInfo();
            if (ListUtils2.isEmpty(courses)){
                return payablePrice;
            }

            boolean isFull = TextUtils.equals(FULL_REDUCE_TYPE, saleDiscount.getType());//是否是满减活动
            TrolleyInfo.CourseActivitysBean.SaleDiscountBean.DiscountInfoBean condition =
                    findMatchingDiscount(courses, selectedCount, payablePrice, isFull);
            if (condition == null) {
                return payablePrice;
            }

            if (TextUtils.equals(DISCOUNT_TYPE, saleDiscount.getType())) {//打折
                // The tier's discount is a percentage: a total of 200 with discount 80 gives 200 *
                // 80 / 100 = 160, and the int cast drops any fraction.
                payablePrice = (int) (payablePrice * 1.0f * condition.getDiscount() / 100);
            } else if (TextUtils.equals(REDUCE_TYPE, saleDiscount.getType())) {//立减
                payablePrice -= condition.getDiscount();
            } else if (isFull) {//满减
                payablePrice -= condition.getDiscount();
            }
        }
        return payablePrice;
    }

    /**
     * 获取匹配的折扣
     *
     * @param discountList 折扣列表
     * @param selectedCount 已选择的商品数量
     * @param originPrice 原始价格
     * @param isFullDiscount 是否是满减
     * @return 匹配的折扣
     */
    private static TrolleyInfo.CourseActivitysBean.SaleDiscountBean.DiscountInfoBean findMatchingDiscount(List<TrolleyInfo.CourseActivitysBean.SaleDiscountBean.DiscountInfoBean> discountList, int selectedCount, int originPrice, boolean isFullDiscount) {
        if (ListUtils2.isEmpty(discountList)) {
            return null;
        }

        TrolleyInfo.CourseActivitysBean.SaleDiscountBean.DiscountInfoBean condition = null;

        if (isFullDiscount) {//满减
            for (TrolleyInfo.CourseActivitysBean.SaleDiscountBean.DiscountInfoBean course : discountList) {
                // In spend-threshold mode, count is a minimum price, and the first entry in list
                // order whose minimum the total reaches wins.
                if (originPrice >= course.getCount()) {
                    condition = course;
                    break;
                }
            }
        } else {//立减和折扣
            // Below the first entry's count no tier applies; passing this check also guarantees
            // the backward scan below finds a match.
            if (selectedCount < discountList.get(0).getCount()) {
                return null;
            }

            condition = discountList.get(discountList.size() - 1);
            if (selectedCount >= condition.getCount()) {
                return condition;
            }

            // Scans from the end for the last entry whose count is met; for counts [2, 3, 5] with
            // 4 selected, it skips 5 and returns the entry for 3.
            for (int i = discountList.size() - 1; i >= 0; --i) {
                if (selectedCount >= discountList.get(i).getCount()) {
                    condition = discountList.get(i);
                    break;
                }
            }
        }
        return condition;
    }

}

/*
 * Checks CartDiscountUtils.calculatePayablePrice on one course activity parsed from JSON shaped
 * like the server's. The cart has two selected courses and one unselected course, priced under
 * either a count-based percentage tier list or an amount-based reduction list.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;

import org.junit.Test;

/** The cart's payable price for one course activity, as the server sends it (prices in hundredths). */
public class CartDiscountUtilsTest {

    /**
     * The type and tiers strings are spliced into the JSON raw, so tiers must itself be a valid
     * JSON array of count and discount pairs.
     */
    private static TrolleyInfo.CourseActivitysBean activity(String type, String tiers) {
        String json = "{\"cartItems\":["
                + "{\"courseId\":\"c1\",\"discountPrice\":5000,\"isSelected\":true},"
                + "{\"courseId\":\"c2\",\"discountPrice\":4900,\"isSelected\":true},"
                + "{\"courseId\":\"c3\",\"discountPrice\":3000,\"isSelected\":false}],"
                + "\"saleDiscount\":{\"type\":\"" + type + "\",\"discountInfo\":" + tiers + "}}";
        return new Gson().fromJson(json, TrolleyInfo.CourseActivitysBean.class);
    }

    @Test
    public void discountTierReachedBySelectedCountAppliesPercentage() {
        // c3 is unselected, so its 3000 stays out of both the count and the sum: 9900 × 80 / 100 =
        // 7920.
        TrolleyInfo.CourseActivitysBean bean = activity("discount",
                "[{\"count\":2,\"discount\":80},{\"count\":3,\"discount\":70}]");
        // two selected courses (5000 + 4900) reach the two-course tier only
        assertEquals(7920, CartDiscountUtils.calculatePayablePrice(bean));
    }

    @Test
    public void fullReduceTakesFirstThresholdTheSumReaches() {
        // The selected sum of 9900 misses the 20000 threshold, which is listed first, but reaches
        // 9000, giving 9900 − 1000 = 8900; the tiers are not given in ascending order.
        TrolleyInfo.CourseActivitysBean bean = activity("fullReduce",
                "[{\"count\":20000,\"discount\":3000},{\"count\":9000,\"discount\":1000}]");
        assertEquals(8900, CartDiscountUtils.calculatePayablePrice(bean));
    }
}

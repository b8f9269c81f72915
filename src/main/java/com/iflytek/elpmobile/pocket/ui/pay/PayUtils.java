/*
 * Static helpers for the coupon and pay-method parts of a course order. Coupon state is shared
 * through a map from coupon id to a flag that is true while some course uses that coupon and false
 * once it is released. selectOptimalCoupon and resetCouponSelection keep that map, each course's
 * usedCoupon and each coupon's selected flag in step. refreshCouponUsed then marks coupons held by
 * another course as used. countAvailableCoupons and joinCourseCouponIds read the result, and two
 * resource lookups map a pay type to its icon and name.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.CouponInfo;
import com.iflytek.elpmobile.pocket.ui.model.PayCourseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayUtils {

    /**
     * Runs only for a course with no used coupon. Every coupon that is marked optimal, released in
     * the map and usable gets selected and claimed; when several qualify, all are selected and the
     * last becomes usedCoupon. Then the used flags of this course's list are refreshed.
     */
    public static void selectOptimalCoupon(PayCourseInfo info, HashMap<String, Boolean> map) {
        if(map == null || info == null || info.getUsedCoupon() != null || info.getCouponList() == null){
            return;
        }

        ArrayList<CouponInfo> couponInfos = info.getCouponList();
        for(int i = 0; i < couponInfos.size(); i++){
            CouponInfo couponInfo = couponInfos.get(i);
            if(couponInfo.optimal && isCouponReleased(couponInfo, map) && isCouponUsable(couponInfo)){
                couponInfo.setSelected(true);
                info.setUsedCoupon(couponInfo);
                map.put(couponInfo.getId(), true);
            }
        }
        refreshCouponUsed(couponInfos, map);
    }

    public static boolean isCouponUsable(CouponInfo couponInfo) {
        return couponInfo != null && couponInfo.isIsAvailable() && couponInfo.getEffectInfo() != null &&
                !couponInfo.getEffectInfo().isExpried();
    }

    /**
     * True only when the id is in the map with false; an id absent from the map counts as not
     * released, so a coupon must be registered before it can be chosen.
     */
    public static boolean isCouponReleased(CouponInfo coupon, HashMap<String, Boolean> map) {
        return coupon != null && map != null && map.containsKey(coupon.getId()) && !map.get(coupon.getId());
    }

    /**
     * 课程改变选择，重置优惠券选中信息
     * @param payCourseInfos 要重置的info
     * @param couponSelected 已经被课程选择使用的优惠券
     */
    public  static void resetCouponSelection(List<PayCourseInfo> payCourseInfos,
                                             HashMap<String, Boolean> couponSelected) {
        // The first pass frees each course's current coupon in the map by setting it to false,
        // then claims the first coupon still marked selected in that course's list by setting it
        // to true.
        if (payCourseInfos == null || couponSelected == null) {
            return;
        }
        for (int j = 0; j < payCourseInfos.size(); j++) {
            if (payCourseInfos.get(j) == null) {
                continue;
            }
            if(payCourseInfos.get(j).getUsedCoupon() != null) {
                couponSelected.put(payCourseInfos.get(j).getUsedCoupon().getId(), false);
            }
            payCourseInfos.get(j).setUsedCoupon(null);
            if(payCourseInfos.get(j).getCouponList() == null ||
                    payCourseInfos.get(j).getCouponList().size() <= 0) {
                continue;
            }
            for(int k = 0; k < payCourseInfos.get(j).getCouponList().size(); k++) {
                if(payCourseInfos.get(j).getCouponList().get(k) == null){
                    continue;
                }
                if(payCourseInfos.get(j).getCouponList().get(k).getSelected()) {
                    payCourseInfos.get(j).setUsedCoupon(payCourseInfos.get(j).getCouponList().get(k));
                    couponSelected.put(payCourseInfos.get(j).getCouponList().get(k).getId(), true);
                    break;
                }
            }
        }
        // Used flags are recomputed only after every course has been processed, so they reflect
        // all claims.
        for (int j = 0; j < payCourseInfos.size(); j++) {
            if (payCourseInfos.get(j) != null) {
                refreshCouponUsed(payCourseInfos.get(j).getCouponList(), couponSelected);
            }
        }
    }

    /**
     * The used rule, applied to a single list; the second pass of resetCouponSelection applies it
     * to each course. An empty or null list is left untouched.
     */
    public static void refreshCouponUsed(List<CouponInfo> information, HashMap<String, Boolean> couponSelected) {
        if (information != null && information.size() > 0) {
            for (int i = 0; i < information.size(); i++) {
                if (information.get(i) == null) {
                    continue;
                }
                // Used means claimed in the map but not selected in this list. For example, if id
                // C maps to true, C stays unused in the course that selected it and is marked used
                // in every other list.
                if (couponSelected.get(information.get(i).getId())&&!information.get(i).getSelected()) {
                    information.get(i).setUsed(true);
                } else {
                    information.get(i).setUsed(false);
                }
            }
        }
    }

    /**
     * 获取可用优惠卷数量（可用但未被使用）
     */
    public static int countAvailableCoupons(List<CouponInfo> information) {
        // Counts coupons that are unused, available and unexpired; selected coupons count too,
        // since refreshCouponUsed leaves them unused. For example, three coupons where one is used
        // by another course and one is expired give 1.
        if (information == null) {
            return 0;
        }
        CouponInfo info;
        int sum = 0;
        for (int i = 0; i < information.size(); i++) {
            info = information.get(i);
            if (!info.getUsed() && info.isIsAvailable() && info.getEffectInfo() != null
                    && !info.getEffectInfo().isExpried()) {
                sum++;
            }
        }
        return sum;
    }

    /**
     * 拼接 优惠券和课程  ID
     */
    public static String joinCourseCouponIds(ArrayList<PayCourseInfo> list){
        // Builds comma-joined "course" or "course_coupon" entries, for example "c1_k9,c2".
        String couponAndCourseId = "";
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i) == null){
                continue;
            }
            couponAndCourseId += list.get(i).getCourseId();
            if(list.get(i).getUsedCoupon() != null){
                couponAndCourseId += "_" +list.get(i).getUsedCoupon().getId();
            }
            if (i != list.size() - 1) {
                couponAndCourseId += ",";
            }
        }
        return couponAndCourseId;
    }

    /**
     * 是否使用优惠券
     */
    public static boolean hasUsedCoupon(List<PayCourseInfo> payCourseInfos) {
        if (payCourseInfos == null) {
            return false;
        }
        PayCourseInfo info;
        for (int i = 0; i < payCourseInfos.size(); i++) {
            info = payCourseInfos.get(i);
            if(info != null && info.getUsedCoupon() != null){
                return true;
            }
        }
        return false;
    }

    public static int getPayIconRes(PayContainer.PayTypeInfo payTypeInfo) {
        // Stays -1 when the info is null or the type is none of the three, so callers must check
        // it before using it as a drawable id.
        int payIconRes = -1;
        if (payTypeInfo != null) {
            switch (payTypeInfo.getPaytype()) {
                case wechat:
                    payIconRes = R.drawable.pocket_wechat_pay_icon;
                    break;
                case alipay:
                    payIconRes = R.drawable.pocket_ali_pay_icon;
                    break;
                case helppay:
                    payIconRes = R.drawable.pocket_help_pay_icon;
                    break;
            }
        }

        return payIconRes;
    }

    public static int getPayNameRes(PayContainer.PayTypeInfo payTypeInfo) {
        // Stays -1 for a null info or any other type, like getPayIconRes.
        int payNameRes = -1;
        if (payTypeInfo != null) {
            switch (payTypeInfo.getPaytype()) {
                case wechat:
                    payNameRes = R.string.pocket_wechat_pay_name;
                    break;
                case alipay:
                    payNameRes = R.string.pocket_ali_pay_name;
                    break;
                case helppay:
                    payNameRes = R.string.pocket_help_pay_name;
                    break;
            }
        }

        return payNameRes;
    }
}

/*
 * Static holder for two config objects that other code sets and reads globally, plus a helper that
 * tags a URL with its source. clearAll resets only the acquiring info and leaves
 * appCommonConfigInfo in place. getAcquiringActionUrl picks "?" or "&" depending on whether
 * StringUtils finds existing query parameters.
 */
package com.iflytek.elpmobile.framework.core;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * All of the state is static, so serializing an instance carries none of it.
 */
public class ConfigParams implements Serializable {

    private static AppCommonConfigInfo appCommonConfigInfo;

    public static AppCommonConfigInfo getAppCommonConfigInfo() {
        return appCommonConfigInfo;
    }

    public static void setAppCommonConfigInfo(AppCommonConfigInfo appCommonConfigInfo) {
        ConfigParams.appCommonConfigInfo = appCommonConfigInfo;
    }

   /**
    * Clears only acquiringNewUserInfo; appCommonConfigInfo survives the call.
    */
   public static void clearAll()
    {
        acquiringNewUserInfo = null;
    }

    /**
     * Holds button text, URLs and a show type (default 0) for the new-user offer; being a
     * non-static inner class, each instance keeps a reference to an enclosing ConfigParams.
     */
    public class AcquiringNewUserInfo implements Serializable {
        private int showType = 0;

        private String buttonText;
        private String buttonUrl;
        private String specialGoodsUrl; // 专属商品链接

        public String getVipCenterUrl() {
            return vipCenterUrl;
        }

        /*会员中心*/
        private String vipCenterUrl;

        /*未付费活动按钮的文案*/
        private String nonPaidActivityButtonText;
        /*未付费活动的URL*/
        private String nonPaidActivityUrl;

        public String getNonPaidActivityButtonText() {
            return nonPaidActivityButtonText;
        }

        public void setNonPaidActivityButtonText(String nonPaidActivityButtonText) {
            this.nonPaidActivityButtonText = nonPaidActivityButtonText;
        }

        public String getNonPaidActivityUrl() {
            return nonPaidActivityUrl;
        }

        public void setNonPaidActivityUrl(String nonPaidActivityUrl) {
            this.nonPaidActivityUrl = nonPaidActivityUrl;
        }

        public String getSpecialGoodsUrl() {
            return specialGoodsUrl;
        }

        public void setSpecialGoodsUrl(String specialGoodsUrl) {
            this.specialGoodsUrl = specialGoodsUrl;
        }

        public int getShowType() {
            return showType;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getButtonUrl() {
            return buttonUrl;
        }

        public void setButtonUrl(String buttonUrl) {
            this.buttonUrl = buttonUrl;
        }

        public void setVipCenterUrl(String vipCenterUrl) {
            this.vipCenterUrl = vipCenterUrl;
        }
    }

    private static AcquiringNewUserInfo acquiringNewUserInfo;

    public static AcquiringNewUserInfo getAcquiringNewUserInfo() {
        return acquiringNewUserInfo;
    }

    public static void setAcquiringNewUserInfo(AcquiringNewUserInfo acquiringNewUserInfo) {
        ConfigParams.acquiringNewUserInfo = acquiringNewUserInfo;
    }

    /**
     * Worked example with source "home": "page" becomes "page?from=home", and "page?x=1" becomes
     * "page?x=1&from=home"; null or empty input is returned unchanged, and the source is appended
     * without URL encoding.
     */
    public static String getAcquiringActionUrl(String url, String source){
        String acquiringActionUrl = url;
        if(!TextUtils.isEmpty(acquiringActionUrl)){
            Map<String, String> params = StringUtils.parseQueryParams(acquiringActionUrl);
            if(params == null || params.size() == 0){//表明没有参数
                acquiringActionUrl += "?from=" + source;
            }else{
                acquiringActionUrl += "&from=" + source;
            }
        }
        return acquiringActionUrl;
    }
}

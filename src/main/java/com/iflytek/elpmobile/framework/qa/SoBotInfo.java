/*
 * Carries the parameters for the chat page: group and partner ids, a queue flag, an optional card
 * and an optional customer profile. SoBotWebActivity receives it as a Serializable intent extra,
 * and SoBotWebView turns its fields into query parameters. The setters return the same object, so
 * a card and a customer can be chained onto either constructor before the info is passed on.
 */
package com.iflytek.elpmobile.framework.qa;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.vip.VipManager;

import java.io.Serializable;

public class SoBotInfo implements Serializable {

    public String groupId;

    public String partnerId;

    public CardInfo cardInfo;

    public CustomerInfo customerInfo;


    public int firstQuestion;//是否排队，0：表示排队，1表示优先回答


    /**
     * Leaves firstQuestion at the int default of 0, so buildUrl adds no queueFirst parameter.
     */
    public SoBotInfo(String groupId, String partnerId) {
        this.groupId = groupId;
        this.partnerId = partnerId;
    }

    public SoBotInfo setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
        return this;
    }

    public SoBotInfo setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
        return this;
    }

    public SoBotInfo(String groupId, String partnerId, int firstQuestion) {
        this.groupId = groupId;
        this.partnerId = partnerId;
        this.firstQuestion = firstQuestion;
    }

    public static class CardInfo implements Serializable {
        //标题
        public String title;
        //描述
        public String desc;
        //卡片图片
        public String picUrl;
        //卡片链接地址
        public String url;
        //标签
        public String label;
    }

    /**
     * Profile sent as the customer_fields JSON. Each non-empty value is stored under the key name
     * that customKeys gives for it.
     */
    public static class CustomerInfo implements Serializable {
        //询问来源
        public String askSource;
        //年级
        public String grade;
        //科目
        public String subject;
        //用户id
        public String userId;
        //会员类型
        public String vipType;
        //首次提交
        public String first;
        public String level;
        public String vipDetail;
        //自定义key
        public CustomParams customKeys;

        /**
         * Reads the user id and the VIP values from the managers at construction, so the info
         * reflects the user at that moment. vipDetail falls back to an empty string when there is
         * no subject info. level stays null, and loadSoBotInfo leaves a null level out of the URL.
         */
        public CustomerInfo(CustomParams customKeys, String askSource, String grade, String subject, String first) {
            this.customKeys = customKeys;
            userId = UserManager.getInstance().getUserId();
            vipType = VipManager.getInstance().getUserVipTemplateStr();
            vipDetail = VipManager.getInstance().getUserVipSubjectInfo() != null ? VipManager.getInstance().getUserVipSubjectInfo().getAllVipSubjectDetail() : "";
            this.askSource = askSource;
            this.grade = grade;
            this.subject = subject;
            this.first = first;
        }

        /**
         * Same as the five-argument form, but it also sets level.
         */
        public CustomerInfo(CustomParams customKeys, String askSource, String grade, String subject, String first, String level) {
            this.customKeys = customKeys;
            userId = UserManager.getInstance().getUserId();
            vipType = VipManager.getInstance().getUserVipTemplateStr();
            vipDetail = VipManager.getInstance().getUserVipSubjectInfo() != null ? VipManager.getInstance().getUserVipSubjectInfo().getAllVipSubjectDetail() : "";
            this.askSource = askSource;
            this.grade = grade;
            this.subject = subject;
            this.first = first;
            this.level = level;

        }
    }

}

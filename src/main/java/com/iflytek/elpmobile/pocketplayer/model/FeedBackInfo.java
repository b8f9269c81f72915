/*
 * Feedback payload of app keys, user, report text and image urls, channel, resource type and page
 * type. createFeedBackJson nests this object inside a SubModuleParamInfo with a fixed product tag
 * and module name, then serializes the whole tree with GsonUtils. It returns null if building or
 * serializing the wrapper throws.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;

public class FeedBackInfo implements Serializable {
    public String appkey;
    public String appsecret;
    public String username;
    public String userid;
    public String mobile;
    public String reportcontent;// 反馈文字内容
    public String reportimgurl;// 反馈图片地址列表
    public String modulecode;// 反馈使用渠道
    public int resourcetype; // 反馈资源类型
    public String resourceid; // 资源id
    public int pagetype; // 页面类型


    public String createFeedBackJson(){
        // Stays null when an exception is caught below, so callers get null rather than an
        // exception.
        String result = null;
        try {
            SubModuleParamInfo submodulePramInfo = new SubModuleParamInfo();
            submodulePramInfo.productTag = "kdkt";
            SubModuleParamInfo.SubModuleInfo subModuleInfo = new SubModuleParamInfo.SubModuleInfo();
            submodulePramInfo.productParams = subModuleInfo;
            submodulePramInfo.productParams.module = "kdkt_goto_feedback";
            // Nests this object itself as feedbackparams, so all of its fields are written into
            // the wrapper's JSON.
            submodulePramInfo.productParams.feedbackparams = this;
            result = GsonUtils.toJson(submodulePramInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}

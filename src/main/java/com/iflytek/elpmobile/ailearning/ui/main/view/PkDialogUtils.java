/*
 * Static helpers for PK pop-ups. One picks a display name from a PKPopInfo. The other turns two
 * notification flags into "1" or "0" query values for the PK competition page and opens it in
 * PocketWebDetailActivity.
 */
package com.iflytek.elpmobile.ailearning.ui.main.view;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.ailearning.network.ApiUrls;
import com.iflytek.elpmobile.ailearning.ui.main.modle.MainDialogInfo;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;

public class PkDialogUtils {
    /**
     * 获取PK用户名称
     */
    public static String getPkUserName(MainDialogInfo.PKPopInfo pkInfo){
        if (pkInfo == null){
            return null;
        }
        // The credit-user name takes precedence over the app-user nickname. A missing object or
        // empty text at both levels yields null.
        if(pkInfo.getCreditUserPK()!= null && !TextUtils.isEmpty(pkInfo.getCreditUserPK().getUserName())){
            return pkInfo.getCreditUserPK().getUserName();
        }
        if(pkInfo.getAuthAppUserExtra()!= null && !TextUtils.isEmpty(pkInfo.getAuthAppUserExtra().getNickName())){
            return pkInfo.getAuthAppUserExtra().getNickName();
        }
        return null;
    }

    /**
     * 打开PK排名页面
     * @param context
     * @param rankPopInfo           排名信息
     * @param pkInfo                PK信息
     */
    public static void launchRankPage(Context context, MainDialogInfo.RankPopInfo rankPopInfo, MainDialogInfo.PKPopInfo pkInfo){
        String activityRedirect = rankPopInfo != null && rankPopInfo.isNotified() ? "1" : "0";      //排名通知状态  1 已通知   0 未通知
        String creditClazzNotified = pkInfo == null || !pkInfo.isCreditClazzNotified() ? "0" : "1"; //班级通知状态 1 已通知  0 未通知
        // The class flag fills the first format slot and the rank flag the second. With
        // rankPopInfo null and a notified class, the arguments are "1" then "0".
        PocketWebDetailActivity.launch(context, String.format(ApiUrls.pkCompetitionDetailUrl, creditClazzNotified, activityRedirect), null);
    }
}

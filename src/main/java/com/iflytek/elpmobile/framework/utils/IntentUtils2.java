/*
 * Routes a student jump link to the screen it names, reading role, ccType, subType and other query
 * parameters from the link. Only links with role STUDENT are handled. ccType 3 with subType 5, or
 * with subType 3 or 4, is sent to a plugin module through PlugManager, and ccType 4 opens the link
 * in ContainerWebDetailActivity. Every handled case returns true, even when building or
 * dispatching the plugin parameters fails; any other link returns false.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.modle.UrlParamInfo;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.ailearning.ui.setting.view.ContainerWebDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentUtils2 {

    public static boolean dispatchRoute(Context context, String path) {
        // Passing false means a ccType 4 link always gets source=zcchat appended.
        return dispatchRouteWithSource(context, path, false);
    }

    /**
     * 解析学生跳转链接并打开对应页面
     * @return 已处理返回true
     */
    public static boolean dispatchRouteWithSource(Context context, String path, boolean needTransferSource) {
        //学生跳转
        String role=StringUtils.getQueryParam(path,"role");
        if(TextUtils.equals(role,"STUDENT")){
            String ccType=StringUtils.getQueryParam(path,"ccType");
            if(TextUtils.equals(ccType,"3")){
                String subType=StringUtils.getQueryParam(path,"subType");
                if(subType!=null){
                    if(TextUtils.equals(subType,"5")){//密卷
                        String subjectCode = StringUtils.getQueryParam(path, "subjectCode");
                        String gradeCode = StringUtils.getQueryParam(path, "gradeCode");
                        // Parameters go to the plugin as a JSON string naming the module
                        // zxb_secret_paper, with the subject and grade codes taken from the link.
                        JSONObject param = new JSONObject();
                        try {
                            param.put("module", "zxb_secret_paper");
                            param.put("subjectCode",subjectCode);
                            param.put("gradeCode",gradeCode);
                            PlugManager.getInstance().dispatchByTagSimple(context, "zxb", param.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }else if(TextUtils.equals(subType,"3")||TextUtils.equals(subType,"4")){
                        String reportId = StringUtils.getQueryParam(path, "reportId");
                        // subType 3 and 4 report the reportId through different reporter calls,
                        // then open the same zxb_errorbook_web module with the whole original link
                        // as its URL.
                        if(TextUtils.equals(subType,"3")){
                            EmbeddingPointReporter.reportCardReportId(reportId);
                        }else if(TextUtils.equals(subType,"4")){
                            EmbeddingPointReporter.reportCardReport(reportId);
                        }
                        try {
                            UrlParamInfo bean = new UrlParamInfo();
                            bean.setUrl(path);
                            bean.setModule("zxb_errorbook_web");
                            // Any exception from serializing the bean with Gson or from
                            // dispatching is printed and swallowed.
                            PlugManager.getInstance().dispatchByTagSimple(context, ProductTag.ZXB.getValue(), GsonUtils.toJson(bean));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }

            }else if(TextUtils.equals(ccType,"4")){//打开h5页面
                // buildUpon keeps the existing query and appendQueryParameter adds to it, so
                // ...?role=STUDENT&ccType=4 becomes ...?role=STUDENT&ccType=4&source=zcchat.
                Uri.Builder builder = Uri.parse(path).buildUpon();
                if(!needTransferSource) { //未要求透传来源时补上zcchat来源
                    builder.appendQueryParameter("source", "zcchat");
                }
                String uri = builder.toString();
                ContainerWebDetailActivity.launch(context, uri, "");
                // Logs a fixed click event with code 1001 after the page is launched.
                LogInfoClient.getInstance().report("ax_engComp_correctResult_click", "1001", null);
                return true;
            }
        }

        // Reached for non-student roles, for ccType values other than 3 and 4, and for ccType 3
        // links whose subType is null or not 3, 4 or 5.
        return false;
    }
}

/*
 * Routes requests from other modules into the study center's paper and study screens. Each request
 * carries a JSON internal link whose "module" key picks the target. buildLink passes that link,
 * with the caller's "from" tag when there is one, to handleInternalLink. handleInternalLink first
 * lets ModuleUpdateUtils show an update prompt, otherwise launches the matching activity, and
 * returns "success" or "failed". openCooperation is a separate gate: it reads the VIP info cached
 * in the UserConfig singleton, fetches the VIP config through ConfigGetter when none is cached,
 * and calls launchIfVip only for a VIP user, reporting every outcome to the callback as a Result2
 * code.
 */
package com.iflytek.elpmobile.plugrules;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.plugactivator.ModuleCooperationParams;
import com.iflytek.app.zxcorelib.plugactivator.ModuleCooperator;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.ProgressListener2;
import com.iflytek.app.zxcorelib.plugactivator.Result2;
import com.iflytek.app.zxcorelib.plugactivator.ResultCallback;
import com.iflytek.app.zxcorelib.plugactivator.FunctionCallback;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.paper.ui.TopicParseActivity;
import com.iflytek.elpmobile.paper.ui.exam.ExamPaperActivity;
import com.iflytek.elpmobile.paper.ui.exam.PaperWebDetailActivity;
import com.iflytek.elpmobile.paper.ui.exam.utils.Jump2ReportUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.BookConsolidationStudyActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.NewSecretPaperActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.paper.utils.ExamJsonUtils;
import com.iflytek.elpmobile.paper.utils.ModuleUpdateUtils;
import com.iflytek.elpmobile.study.activity.CardListActivity;
import com.iflytek.elpmobile.study.activity.ResourceDownloadActivity;
import com.iflytek.elpmobile.study.errorbook.ErrorBookH5Activity;
import com.iflytek.elpmobile.study.errorbook.ErrorBookListActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应模块对接
 */
public class PaperPlugRulesImp implements ModuleCooperator {

    private final String moduleName = "study_center";

    @Override
    public void openByName(Context context, String module_name, String from, ResultCallback r) {
    }

    @Override
    public void openCooperation(Context context, ModuleCooperationParams params, final ResultCallback callback) {
        // Cached VIP info decides at once: a VIP user goes on to launchIfVip, and a non-VIP user,
        // or one whose VIP info is null, gets a single callback with code -1.
        if (UserConfig.getInstance().checkVipInfoExist()) {
            if (UserConfig.getInstance().getVipInfo() != null && UserConfig.getInstance().getVipInfo().isVIP()) {
                launchIfVip(context, params, callback);
            } else {
                Result2 r = new Result2();
                r.setCode(-1);
                callback.onResult(r);
            }
        } else {
            // With no VIP info cached, the config fetch must run first because it is what fills
            // UserConfig. Each branch of the listener, whether fetch failure, non-VIP user or an
            // exception while reading, ends in exactly one -1 callback unless launchIfVip takes
            // over.
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        // The existence check is repeated because a successful fetch can still
                        // leave no VIP info behind, and reading it then would reach the -1 result
                        // below.
                        if (UserConfig.getInstance().checkVipInfoExist()) {
                            if (UserConfig.getInstance().getVipInfo() != null && UserConfig.getInstance().getVipInfo().isVIP()) {
                                launchIfVip(context, params, callback);
                                return;
                            }
                        }
                        Result2 r = new Result2();
                        r.setCode(-1);
                        callback.onResult(r);

                    } catch (Exception e) {
                        Result2 r = new Result2();
                        r.setCode(-1);
                        callback.onResult(r);
                    }
                }

                @Override
                public void onFailed() {
                    Result2 r = new Result2();
                    r.setCode(-1);
                    callback.onResult(r);
                }
            });
        }
    }

    /**
     * Reads the target module from productParams.module of the internal link and asks
     * ModuleUpdateUtils whether an update prompt is needed. For example,
     * {"productParams":{"module":"errorbook_zx"}} checks "errorbook_zx": if a prompt is shown the
     * callback gets code 1, otherwise it gets a Result2 with no code set. A link that fails to
     * parse gets code -1.
     */
    private void launchIfVip(Context context, ModuleCooperationParams params, final ResultCallback callback) {
        Result2 r = new Result2();
        try {
            JSONObject json = new JSONObject(params.getInternalLink());
            JSONObject product_json_obj = json.optJSONObject("productParams");
            // Starts as "" so that a link without productParams still hands the update check a
            // non-null module name.
            String product_json = "";
            if (product_json_obj != null) {
                product_json = product_json_obj.optString("module");
            }
            if (ModuleUpdateUtils.showUpdateAlertIfNeeded(context, product_json)) {
                r.setCode(1);
                callback.onResult(r);
                return;
            }
            callback.onResult(r);
        } catch (Throwable e) {
            e.printStackTrace();
            r.setCode(-1);
            callback.onResult(r);
        }
    }


    @Override
    public void openWithParams(Context context, String module_name, String params, String from, ResultCallback result) {
        try {
            JSONObject json = new JSONObject(params);
            String module = json.optString("module");
            String title = json.optString("title");
            if (TextUtils.isEmpty(module)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openWithTag(Context context, String params, String appId, String from, ResultCallback result) {
        Result2 r = new Result2();
        result.onResult(r);
    }

    @Override
    public String buildLink(Context context, ModuleCooperationParams params) {
        // TextUtils.isEmpty treats both null and "" as no source, so those go through
        // openInternalLink with a null from. Both paths end in handleInternalLink and return its
        // "success" or "failed" string.
        if (TextUtils.isEmpty(params.getFrom())) {
            return openInternalLink(context, params.getInternalLink());
        } else {
            return handleInternalLink(context, params.getInternalLink(), params.getFrom());
        }
    }

    @Override
    public String buildUrl(Context context, ModuleCooperationParams params) {
        return "failed";
    }

    @Override
    public void openInternalLink(Context context, ModuleCooperationParams params, ResultCallback result) {
        result.onResult(null);
    }

    @Override
    public void preloadModule(Context context, String params, String from, ResultCallback result) {
        result.onResult(null);
    }

    @Override
    public void openProduct(Context context, ProductTag tag, String from, ResultCallback result) {
        result.onResult(null);
    }

    @Override
    public void addProgressListener(ProgressListener2 listener) {
        listener.onProgress(0, 0.0f);
    }

    @Override
    public void removeProgressListener(ProgressListener2 listener) {
        listener.onProgress(0, 0.0f);
    }

    @Override
    public Object openModule(Context context, String module, String action, String params, String from, Bundle bundle, FunctionCallback callback) {
        return null;
    }

    /**
     * 打开内部链接
     */
    private String openInternalLink(Context activity, String params) {
        // The null from is passed on unchanged to launchers that take it, such as the secret paper
        // and paper detail screens.
        return handleInternalLink(activity, params, null);
    }

    /**
     * 处理内部链接
     */
    private String handleInternalLink(Context activity, String params, String from) {
        // optString returns "" for absent keys, so module is never null here. Params that are not
        // a JSON object, or a module matching no branch, give "failed". Every handled module gives
        // "success", even where the screen opens later or not at all.
        try {
            JSONObject json = new JSONObject(params);
            String module = json.optString("module");
            json.optString("from");
            String title = json.optString("title");
            // The update prompt takes precedence over every module: when it is shown, no screen
            // opens and the caller gets "failed".
            boolean handled = ModuleUpdateUtils.showUpdateAlertIfNeeded(activity, module);
            if (handled) {
                return "failed";
            }
            // Module names below are matched case-sensitively, except zxb_config_reset,
            // zxb_consolidation_study and zxb_download_resource, which use equalsIgnoreCase.
            if ("zxb_vip_introduce_page".equals(module)) {
                ToastUtils.showText(activity, "暂不支持此功能", 2000);
                return "success";
            } else if ("zxb_errorbook_web".equals(module)) {
                String url = json.optString("url");
                ErrorBookH5Activity.launch(activity, url);
                return "success";
            } else if ("errorbook_zx".equals(module)) {
                ErrorBookListActivity.start(activity, json.optString("subjectCode"), json.optString("subjectName"),
                        false, false, false, false, title);
                return "success";
            } else if ("zxb_secret_paper".equals(module)) {
                // The codes stay null when their keys are absent, and the launch variant depends
                // on which are non-empty. Both set uses the subject-and-grade launch; only the
                // subject, e.g. {"subjectCode":"02"}, calls launch(activity, "02", from, title).
                // Neither set, or only a grade, falls to launchFromBuriedPoint.
                String subjectCode = null;
                if (json.has("subjectCode")) {
                    subjectCode = json.optString("subjectCode");
                }

                String gradeCode = null;
                if (json.has("gradeCode")) {
                    gradeCode = json.optString("gradeCode");
                }

                if (!TextUtils.isEmpty(subjectCode) && !TextUtils.isEmpty(gradeCode)) {
                    NewSecretPaperActivity.launchWithSubjectGrade(activity, subjectCode, gradeCode, from, title);
                } else if (!TextUtils.isEmpty(subjectCode)) {
                    NewSecretPaperActivity.launch(activity, subjectCode, from, title);
                } else {
                    NewSecretPaperActivity.launchFromBuriedPoint(activity, from, title);
                }
                return "success";
            } else if ("zxb_consolidate_paper".equals(module)) {
                NewSecretPaperActivity.launch(activity);
                return "success";
            } else if ("zxb_entry_report_detail".equals(module)) {
                // params is the whole link, and ExamJsonUtils parses it again into exam info. That
                // info travels in the intent for the older report screen, and its exam id, or ""
                // when parsing yields null, selects the report.
                if (!TextUtils.isEmpty(params)) {
                    Intent intent = new Intent();
                    intent.putExtra("examInfo", ExamJsonUtils.parseWholeExamInfo(params));
                    // isOpenH5Report of -1 means the report setting is not yet known. The report
                    // config is then fetched and the choice is made in its callback, while this
                    // method has already returned "success". A value of 1 opens the H5 report; any
                    // other value opens the older report with the intent.
                    if (UserConfig.getInstance().isOpenH5Report() == -1) {
                        ConfigGetter.getReportConfig(activity, new ConfigGetter.ConfigListener() {
                            @Override
                            public void onSuccess() {
                                if (UserConfig.getInstance().isOpenH5Report() == 1) {
                                    Jump2ReportUtils.openNewReport(activity, ExamJsonUtils.parseWholeExamInfo(params) != null ?
                                            ExamJsonUtils.parseWholeExamInfo(params).getExamId() : "");
                                } else {
                                    Jump2ReportUtils.openReport(activity, intent, ExamJsonUtils.parseWholeExamInfo(params) != null ?
                                            ExamJsonUtils.parseWholeExamInfo(params).getExamId() : "");
                                }
                            }

                            @Override
                            public void onFailed() {
                                // On a failed config fetch only an error toast shows and no report
                                // opens.
                                ToastUtils.showTextRes(activity, R.string.tip_all_error, 3000);
                            }
                        });
                    } else if (UserConfig.getInstance().isOpenH5Report() == 1) {
                        Jump2ReportUtils.openNewReport(activity, ExamJsonUtils.parseWholeExamInfo(params) != null ?
                                ExamJsonUtils.parseWholeExamInfo(params).getExamId() : "");
                    } else {
                        Jump2ReportUtils.openReport(activity, intent, ExamJsonUtils.parseWholeExamInfo(params) != null ?
                                ExamJsonUtils.parseWholeExamInfo(params).getExamId() : "");
                    }
                }
                return "success";
            } else if ("zxb_inner_webview".equals(module)) {
                if (!TextUtils.isEmpty(params)) {
                    String url = json.optString("url");
                    String strTitle = json.optString("title");
                    // This branch and zxb_new_inner_webview open the same web screen and differ
                    // only in the source tag passed: "report_banner" here, "unknow" there.
                    PaperWebDetailActivity.launch(activity, url, strTitle, "report_banner");
                }
                return "success";
            } else if ("zxb_new_inner_webview".equals(module)) {
                if (!TextUtils.isEmpty(params)) {
                    String url = json.optString("url");
                    String strTitle = json.optString("title");
                    PaperWebDetailActivity.launch(activity, url, strTitle, "unknow");
                }
                return "success";
            } else if ("zxb_original_paper".equals(module)) {
                // Exceptions thrown while launching are logged and swallowed, so the caller sees
                // "success" even when the exam paper screen did not open; the paper analysis
                // branch below does the same.
                try {
                    ExamPaperActivity.launch(activity, json.optString("subjectCode"), json.optString("examId"), json.optString("paperId"));
                    return "success";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "success";
            } else if ("zxb_paper_analysis".equals(module)) {
                try {
                    TopicParseActivity.launch(activity, json.optString("subjectCode"), json.optString("examId"), json.optString("paperId"));
                    return "success";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "success";
            } else if ("zxb_knowledge_map_webview".equals(module)) {//盲点测评
                String url = json.optString("url");
                String sectionCode = json.optString("sectionCode");
                String bookCode = json.optString("bookCode");
                String subjectCode = json.optString("subjectCode");
                String pageTitle = json.optString("title");
                String anchorId = json.optString("anchorId");

                // An absent or empty title falls back to the fixed page title, which is also
                // URL-encoded into the query.
                if (TextUtils.isEmpty(pageTitle)) {
                    pageTitle = "盲点测评";
                }

                // The query is appended after "?" or "&" depending on whether the url already has
                // one. Section, book, subject and title values are Uri-encoded, but anchorId is
                // appended raw. For example, url "/map" with sectionCode "s1", bookCode "b",
                // subjectCode "02" and title "t" becomes
                // "/map?sectionCode=s1&bookCode=b&subjectCode=02&title=t&toolbarVisibility=0".
                StringBuffer parames_params = new StringBuffer(url);
                if (!url.contains("?")) {
                    parames_params.append("?");
                } else {
                    parames_params.append("&");
                }

                parames_params.append("sectionCode=" + Uri.encode(sectionCode) + "&bookCode=" + Uri.encode(bookCode) + "&subjectCode=" + Uri.encode(subjectCode) + "&title=" + Uri.encode(pageTitle));
                if (!TextUtils.isEmpty(anchorId)) {
                    parames_params.append("&anchorId=" + anchorId);
                }

                // toolbarVisibility=0 is added only when the url does not already set
                // toolbarVisibility, so a value the url carries is kept.
                if (url != null && !url.contains("toolbarVisibility")) {
                    parames_params.append("&toolbarVisibility=0");
                }

                PaperWebDetailActivity.launch(activity, parames_params.toString(), pageTitle, "KNOWLEDGE_MAP");

                return "success";
            } else if ("zxb_learning_statistics".equals(module)) {//学习统计
                String bookCode = json.optString("bookCode");
                String subjectCode = json.optString("subjectCode");
                String url = json.optString("url");

                // The book and subject codes are appended without encoding, and the page opens
                // with an empty title. Tracing the cases: "/stat" gains "?" and then
                // "bookCode=b&subjectCode=02"; "/stat?a=1" gets "&bookCode=b&subjectCode=02";
                // "/stat?" ends with "?", so no "&" is inserted.
                StringBuffer paramesparams = new StringBuffer(url);

                if (url != null && !url.contains("?")) {
                    paramesparams.append("?");
                }

                String appendParams = "bookCode=" + bookCode + "&subjectCode=" + subjectCode;
                if (url != null && !paramesparams.toString().endsWith("?")) {
                    paramesparams.append("&" + appendParams);
                } else {
                    paramesparams.append(appendParams);
                }

                PaperWebDetailActivity.launch(activity, paramesparams.toString(), "", "LEARNING_STATICS");
                return "success";
            } else if ("zxb_config_reset".equalsIgnoreCase(module)) {
                // The config refetch is started and "success" is returned without waiting for it
                // to finish.
                ConfigGetter.getConfig(activity);
                return "success";
            } else if ("zxb_consolidation_study".equalsIgnoreCase(module)) {
                boolean isHasCard = json.optBoolean("isHasCard");
                String topicSetName = json.optString("topicSetName");
                String subjectId = json.optString("subjectId");
                String konwLedgeId = json.optString("bookOrKonwLedgeId");
                // optBoolean gives false when isHasCard is absent, so such links open the book
                // consolidation screen with an empty last argument instead of the card list.
                if (isHasCard) {
                    CardListActivity.launch(activity, topicSetName, subjectId, konwLedgeId);
                } else {
                    BookConsolidationStudyActivity.launch(activity, subjectId, konwLedgeId, "");
                }
                return "success";
            } else if ("zxb_download_resource".equalsIgnoreCase(module)) {
                String url = json.optString("url");
                String taskId = json.optString("taskId");
                String name = json.optString("name");
                ResourceDownloadActivity.launch(activity, url, taskId, name);
                return "success";
            } else if ("zxb_paper_detail".equals(module)) {
                if (!TextUtils.isEmpty(params)) {
                    String id = json.optString("id");
                    String title_ = json.optString("title");
                    String paperCode = json.optString("code");
                    // The paper id is recorded with type "1" before the detail screen opens. The
                    // PaperBean passed to it holds only the id, title and code read from the link.
                    OperateRecord.logSecretPaperInfoType(id, "1");

                    PaperBean paperBean = new PaperBean();
                    paperBean.setId(id);
                    paperBean.setTitle(title_);
                    paperBean.setCode(paperCode);
                    VolumeDetailActivity.launchWithPaper(activity, paperBean, from);
                }
                return "success";
            } else if ("video_download_receiver".equals(module)) {
                // The main screen asks, as it closes, to register (isNeedRegister) or drop the paper
                // module's video download receiver; this build registers none, so there is none to drop.
                return "success";
            } else {
                // An unknown module returns "failed", the same string the caller gets when the
                // update prompt was shown.
                return "failed";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "failed";
        }
    }

}

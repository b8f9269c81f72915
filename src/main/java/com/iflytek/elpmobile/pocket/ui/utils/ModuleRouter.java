/*
 * Turns JSON navigation payloads into app navigation, keyed by a "module" string. dispatchModule
 * first checks the product tag, parses the JSON and, when the top-level module is empty, moves
 * into the nested "productParams" object. It then walks one if/else chain, and the first matching
 * module hands the object, or sometimes the raw string, to an opener. Each opener reads fields
 * with org.json opt* defaults and then starts an activity, sends a network request, shows a dialog
 * or fires an external intent. The class keeps no state of its own, but several openers write into
 * shared singletons (UserManager, RequestBuilder2's token, UserPrefs, SkinManager) before
 * navigating. Some branches finish later in callbacks, so "success" only means that a branch
 * matched and started.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.request.RequestBuilder2;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteLoader;
import com.iflytek.elpmobile.ailearning.ui.learningrecord.LearningRecordActivity;
import com.iflytek.elpmobile.ailearning.ui.middlelearnreview.MiddleExamReviewNewActivity;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.PaperAnalyseListActivity;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.PaperAnalyseLoadingActivity;
import com.iflytek.elpmobile.ailearning.ui.routestudy.AdjustRSProgressHomeActivity;
import com.iflytek.elpmobile.ailearning.ui.routestudy.AdjustRouteStudyGradePressActivity;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.skin.SkinManager;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.wechat.WechatUtils;
import com.iflytek.elpmobile.live.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.live.ui.mycourse.MyCourseListActivity;
import com.iflytek.elpmobile.paper.utils.VipRenewCheckHelper;
import com.iflytek.elpmobile.paper.widget.PaperVipDialog;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.helper.ScanResultHandler;
import com.iflytek.elpmobile.pocket.ui.DailyQuestionDetailActivity;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.TransparentWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.edit.address.MyDeliveryAddressActivity;
import com.iflytek.elpmobile.pocket.ui.h5.UniformWebActivity;
import com.iflytek.elpmobile.pocket.ui.kdkt.AiLearningLauncher;
import com.iflytek.elpmobile.pocket.ui.model.DailyQuestion;
import com.iflytek.elpmobile.pocket.ui.model.DailyTopicSelfLearningModel;
import com.iflytek.elpmobile.pocket.ui.model.LinkType;
import com.iflytek.elpmobile.pocket.ui.model.RoomAttachment;
import com.iflytek.elpmobile.pocket.ui.model.ScanResultInfo;
import com.iflytek.elpmobile.pocket.ui.model.WeWorkInfo;
import com.iflytek.elpmobile.pocket.ui.model.ZXLiveInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.PocketOrderDetailActivity;
import com.iflytek.elpmobile.pocket.ui.order.list.view.NewOrderListActivity;
import com.iflytek.elpmobile.pocket.ui.pay.PayH5Activity;
import com.iflytek.elpmobile.pocket.ui.pay.PocketDirectPayActivity;
import com.iflytek.elpmobile.pocket.ui.pay.PocketNewClassPayActivity;
import com.iflytek.elpmobile.pocket.ui.pay.PocketPackageClassPayActivity;
import com.iflytek.elpmobile.pocket.ui.selfLearningSearch.SelfLearningEntryRoomHelper;
import com.iflytek.elpmobile.pocket.ui.selflearning.SelfLearningActivity;
import com.iflytek.elpmobile.pocket.ui.view.AXTransferDialog;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryParams;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoModel;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and constants. Callers use it through dispatchModule,
 * dispatchWithDefault or the public open* helpers, and never create an instance.
 */
public final class ModuleRouter {
    /**
     * Each of these string constants is compared, case-sensitively, with the payload's "module"
     * field in dispatchModule. The comparison uses the exact value, so renaming a value breaks
     * every payload that sends the old one.
     */
    public static final String BIG_ATLAS = "ax_big_atlas";
    public static final String REPOSITORY = "ax_repository";
    public static final String SHARE_REPOSITORY = "ax_share_repository";
    public static final String QRCODE = "wx_qrcode";
    public static final String PLAY_VIDEO = "ax_play_video";
    public static final String STUDY_WEEK_CLEAR = "ai_study_week_clear";
    public static final String EXTERNAL_ROUTE_STUDY = "ax_external_route_study";
    public static final String ANALYSE_LOADING = "ax_analyse_loading";
    public static final String COMMON_WEB = "ax_common_web";
    public static final String H5_PAY = "ax_h5_pay";
    public static final String OPEN_WECHAT_SERVICE_CHAT = "kdkt_open_wechat_service_chat";
    public static final String STUDY_HISTORY = "kdkt_studyHistory";
    public static final String FRAGMENT_SELF_LEARN = "kdkt_fragment_self_learn";
    public static final String ADJUST_ROUTE_PRESS = "ax_adjust_route_press";
    public static final String ADJUST_ROUTE_PROGRESS = "ax_adjust_route_progress";
    public static final String MIDDLE_EXAM_REVIEW = "ax_middle_exam_review";
    public static final String SELF_LEARNING_ENTRY_ROOM = "kdkt_self_learning_entry_room";
    public static final String SHOPMALL = "ax_shopmall";
    public static final String LIVING_COURSE = "ax_living_course";
    public static final String HX_LIVING_COURSE = "hx_living_course";
    public static final String ZX_LIVING_COURSE = "zx_living_course";
    public static final String TRANSPARENT_WEB = "ax_transparent_web";
    public static final String SELF_LEARN = "AX_SELF_LEARN";
    public static final String EXCHANGE_SKIN = "ax_exchange_skin";
    public static final String SET_SKIN_CANCEL = "ax_set_skin_cancel";
    public static final String PK_MODIFY_USER_INFO = "ax_pk_modify_user_info";
    public static final String PARENT_AUTH = "ax_parent_auth";
    public static final String GUIDE_LEARN = "ax_guide_learn";//专属辅导
    public static final String HX_BIG_CLASS_LIVE = "ax_hx_big_class_live";//大班直播
    public static final String LANDSCAPE_WEB = "ax_landscape_web";//横屏网页
    public static final String ZX_LIVE_ROOM = "ax_zx_live_room";//直录播课直播间
    public static final String ZX_LIVE_LESSON_DETAIL = "ax_zx_live_lesson_detail";//直录播课课节列表
    public static final String ZX_LIVE_PLAYBACK = "ax_zx_live_playback";//直录播回放
    public static final String HX_LIVE_PLAYBACK = "ax_hx_live_playback";//大班课回放
    /**
     * Unlike most modules, the handler for this value receives the whole original payload string
     * rather than the parsed object. It then dispatches again on a second-level module read from
     * productParams.
     */
    public static final String WEWORK_TRANSFER = "wework_transfer";//企微中转
    public static final String OPEN_WEWORK = "openWeWork";//企微跳转

    public static final int FIRST_CODE = 1003739;
    public static final int SECOND_CODE = 1003761;


    /**
     * Matched in two places: as a top-level module in dispatchModule, and as a second-level module
     * inside handleWeWorkTransfer, where the path gets extra query parameters appended first.
     */
    public static final String OPEN_MINI_APP = "openMiniApp";

    public static final String GO_TO_MAIN_COURSE = "kdkt_go_to_maincourse";
    public static final String GO_TO_MY_COURSE = "kdkt_go_to_my_course";
    public static final String SEE_LIVING = "kdkt_see_living";
    public static final String GO_TO_REPORT_LIST = "kdkt_go_to_ReportList";
    public static final String MY_COURSE_LIST_FRAGMENT = "kdkt_my_course_list_fragment";
    public static final String COURSE_CHAPTER = "kdkt_course_chapter";

    public static final String MOCK_EXAM = "mockExam";

    public static final String JOIN_QQ_GROUP = "pocket_join_qq_group";
    public static final String MANAGER_ADDRESS = "kdkt_managerAddress";

    public static final String NEW_ORDER_DETAIL = "kdkt_newOrderDetail";




    /**
     * Holds the same string as COURSE_DETAIL, so a payload carrying this value is routed to
     * openCourseDetail through the COURSE_DETAIL branch.
     */
    public static final String COURSE_DETAIL_COPY="kdkt_course_detail";
    public static final String COMMON_WEB_DETAIL="kdkt_common_web_detail";

    public static final String ORDER_LIST = "pocket_order_list";
    public static final String PACKAGE_PAY = "pocket_package_pay";
    public static final String CLASS_PAY = "pocket_class_pay";
    public static final String DAILY_TOPIC_H5 = "ai_daily_topic_h5";

    /**
     * 解析报告
     */
    public static final String PAPER_ANALYSIS = "Paper_Analysis";


    /**
     * Computed once when the class initialises, from the product tag enum. dispatchModule rejects
     * any productTag that does not equal it.
     */
    public static final String KDKT_PRODUCT_TAG = ProductTag.KDKT.getValue();
    public static final String COURSE_DETAIL = "kdkt_course_detail";
    public static final String DAILY_QUESTION = "kdkt_daily_question";
    public static final String COURSE_MOCK_EXAM = "kdkt_course_mockexam";
    public static final String COURSE_CATALOG = "kdkt_course_catalog";
    public static final String ENTRY_FOR_MINE = "entry_for_mine";


    /**
     * The type argument passes straight through to the course list. dispatchModule sends 1 for
     * ZX_LIVING_COURSE, 0 for LIVING_COURSE and 2 for HX_LIVING_COURSE.
     */
    public static void openLivingCourse(Context context, JSONObject jsonObject, int type) {
        String title = jsonObject.optString("title");
        String courseType = jsonObject.optString("courseType");
        MyCourseListActivity.launch(context, title, type, courseType);
    }

    private static void openLivingLessonDetail(Context context, JSONObject jsonObject) {
        try {
            String lessonId = jsonObject.optString("lessonId");
            String title = jsonObject.optString("courseTitle");
            String token = jsonObject.optString("zxToken");

            // An empty or missing lessonId stops here with no message. The user id and token below
            // are only changed when there is a lesson to open.
            if (TextUtils.isEmpty(lessonId)) return;

            //设置看课用户信息
            String thirdZxUserId = UserManager.getInstance().getThirdZxUserId();
            // Prefers the third-party user id and falls back to the account's own ZX user id when
            // the third-party id is empty. For example, an empty third-party id and a ZX id of
            // "u1" set the live user to "u1".
            thirdZxUserId = TextUtils.isEmpty(thirdZxUserId) ? UserManager.getInstance().getZXUserId() : thirdZxUserId;
            UserManager.getInstance().setLiveUserId(thirdZxUserId);
            // The token comes from the payload's "zxToken" field and is set through a static
            // setter before the lesson screen starts, so it is already in place when that screen
            // opens.
            RequestBuilder2.setToken(token);

            NewCourseChapterActivity.start(context, title, lessonId, 0, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps the whole payload onto RoomAttachment through Gson. Unlike openLivingLessonDetail, it
     * uses the third-party user id without any fallback and takes the token from UserManager
     * rather than from the payload.
     */
    private static void openLivePlayback(Context context, JSONObject jsonObject) {
        try {
            RoomAttachment info = GsonUtils.fromJson(jsonObject.toString(), RoomAttachment.class);
            if (info == null) return;

            String thirdZxUserId = UserManager.getInstance().getThirdZxUserId();
            UserManager.getInstance().setLiveUserId(thirdZxUserId);
            RequestBuilder2.setToken(UserManager.getInstance().getThirdZxToken());

            new AiLearningLauncher().replayDownloadedAttachment(context, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the nested "params" field, a JSON string, straight on to the launcher. A missing
     * field reaches the launcher as an empty string.
     */
    private static void openHxLivePlayback(Context context, JSONObject jsonObject) {
        try {
            String params = jsonObject.optString("params");
            new AiLearningLauncher().startHxLivePlaybackFromJson(context, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the repository directly, without the access check that openResourceLibrary runs first.
     */
    public static void openRepository(Context context, String repoJson) {
        new AiLearningLauncher().openRepositoryFromJson(context, repoJson);
    }

    /**
     * Asks StudyRouteLoader to plan a route from the chapter, resource, subject, source and stage
     * fields. The result comes back asynchronously through one of three callbacks.
     */
    public static void openExternalRouteStudy(Context context, JSONObject json) {
        if (json == null) {
            return;
        }
        VirtualTagInfo info = UserManager.getInstance().getTagInfo();
        // Uses the user's grade code when tag info exists and the code is non-empty, and uses "07"
        // otherwise.
        String gradeCode = info != null && !TextUtils.isEmpty(info.getGradeCode()) ? info.getGradeCode() : "07";
        new StudyRouteLoader().planLearn(json.optString("chapterId"), json.optString("resourceId"),
                json.optString("subjectCode"), gradeCode, json.optString("sourceId")
                , json.optString("stageCode"), new StudyRouteLoader.ResultCallback() {

                    @Override
                    public void onSuccess3(String resourceInfoJson, boolean isReady) {
                        // The callback may run after the caller is gone, so every branch checks
                        // the context before using it.
                        if (context != null) {
                            // A ready resource starts the experience task with the returned
                            // resource JSON. A resource that is not ready broadcasts a message to
                            // the core manager and then shows a toast.
                            if (isReady) {
                                new AiLearningLauncher().startExperienceTask(context, resourceInfoJson);
                            }
                            else {
                                // The same value appears in the JSON text's msgWhat field and in
                                // message.what below, so anything reading either one sees the same
                                // code.
                                String txt = "{\"msgWhat\": 10021, \"homeTabUrl\":\"\", \"homeTag\":\"kdkt_common_web_detail_routeStudy\"}";
                                Message message = Message.obtain();
                                message.what = 10021;
                                message.obj = txt;
                                AppEngine.getInstance().getCoreManager().broadcastMessage(message);
                                ToastUtils.show(context, "资源内容还未配置，请您耐心等待", 2 * 1000);
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (context != null) {
                            ToastUtils.show(context, msg, 2 * 1000);
                        }
                    }

                    @Override
                    public void onVipRequired(String resourceJson) {
                        // The renewal check runs only when the context is an Activity. With any
                        // other context the VIP-required result is dropped silently.
                        if (context != null && (context instanceof Activity)) {
                            new VipRenewCheckHelper(context).checkRenewStatus(resourceJson, "aiLearn");
                        }

                    }
                });

    }

    /**
     * The nested "params" string is parsed into DailyTopicSelfLearningModel. A null payload or a
     * null parse result returns before the room helper is ever created.
     */
    private static void openSelfLearningEntryRoom(Context context, JSONObject jsonObject) {
        if (jsonObject == null) return;
        try {
            String params = jsonObject.optString("params");
            DailyTopicSelfLearningModel model = GsonUtils.fromJson(params, DailyTopicSelfLearningModel.class);
            if (model == null) return;

            RepositoryParams repositoryParams = RepositoryParamsFactory.fromDailyTopic(model);
            // Only a pay status of exactly 0 counts as free. Every other value, including other
            // non-zero codes, enters the room as paid.
            boolean isFree = model.getExamPayStatus() == 0;
            new SelfLearningEntryRoomHelper(context).enterRoom(isFree, false, model.getPressCode(), true, repositoryParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isNotJoint defaults to false when the key is absent. The false literal is passed unchanged
     * for every call made from this router.
     */
    private static void openTransparentWeb(Context context, JSONObject jsonObject) {
        String url = jsonObject.optString("url");
        boolean  isNotJoint = jsonObject.optBoolean("isNotJoint");
        TransparentWebDetailActivity.startWithOptions(context, url, false, isNotJoint);
    }

    /**
     * Builds a view intent for the "path" field and tries two target packages in turn. It shows a
     * toast when neither package can handle the intent, or when anything throws.
     */
    private static void openWeWork(Context context, JSONObject json) {
        try {
            String weiXinPath = json.optString("path");
            if (TextUtils.isEmpty(weiXinPath)) {
                return;
            }

            String urlToOpen;
            //已是weixin://开头时直接使用
            if (weiXinPath.startsWith("weixin://")) {
                urlToOpen = weiXinPath;
            } else {
                //否则需要编码拼接
                String encodedPath = URLEncoder.encode(weiXinPath, "UTF-8");
                urlToOpen = "weixin://biz/ww/profile/" + encodedPath;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToOpen));
            // The context may not be an Activity, for example the application context. An activity
            // start from such a context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.tencent.wework");

            // resolveActivity is checked before each start, so a missing app falls through to the
            // next option instead of throwing ActivityNotFoundException.
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
            } else {
                // The same intent and URI are reused, and only the target package changes for the
                // second attempt.
                intent.setPackage("com.tencent.mm");
                if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                    context.startActivity(intent);
                } else {
                    ToastUtils.show(context, "请先安装微信或企业微信", 3000);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(context, "跳转失败，请稍后重试", 3000);
        }
    }

    /**
     * Parses the transfer payload into an InternalLink. It collects every top-level key outside a
     * fixed skip list as an extra parameter, then sends the nested productParams target onward
     * with those extras appended as query parameters.
     */
    private static void handleWeWorkTransfer(Context context, String pathJson) {
        try {
            JSONObject jsonObject = new JSONObject(pathJson);
            WeWorkInfo info = new WeWorkInfo();
            WeWorkInfo.InternalLink link = info.new InternalLink();
            link.setModule(jsonObject.optString("module"));
            link.setDialogBgUrl(jsonObject.optString("dialogBgUrl"));

            // productParams is optional here and is only deserialised into SecondParams when the
            // key exists.
            if (jsonObject.has("productParams")) {
                WeWorkInfo.SecondParams secondParams = GsonUtils.fromJson(jsonObject.getJSONObject("productParams").toString(), WeWorkInfo.SecondParams.class);
                link.setProductParams(secondParams);
            }

            // Every key except module, productParams, dialogBgUrl and extraParams becomes an extra
            // parameter. For example,
            // {"module":"wework_transfer","channel":"a","productParams":{...}} yields the single
            // extra channel=a.
            Iterator<String> keys = jsonObject.keys();
            List<String> skippedKeys = Arrays.asList("module", "productParams", "dialogBgUrl", "extraParams");

            while (keys.hasNext()) {
                String key = keys.next();
                if (skippedKeys.contains(key)) continue;
                Object value = jsonObject.get(key);
                link.addExtraParam(key, value);
            }

            // The branch below is chosen by the nested module. If that module is neither a
            // mini-app/wework target nor COMMON_WEB, nothing is opened and no error is shown.
            WeWorkInfo.SecondParams secondParams = link.getProductParams();
            String secondModule = secondParams.getModule();

            // For mini-app and wework targets the extras go onto the path. Without a background
            // URL the rewritten params are sent again through PlugManager under the "kdkt" tag.
            // With a background URL, a transfer dialog is shown first.
            if (TextUtils.equals(secondModule, OPEN_MINI_APP) || TextUtils.equals(secondModule, OPEN_WEWORK)) {
               secondParams.setPath(appendExtraParams(secondParams.getPath(), link));

                if (TextUtils.isEmpty(link.getDialogBgUrl())) {
                    PlugManager.getInstance()
                            .dispatchByTagSimple(context, "kdkt", GsonUtils.toJson(secondParams));
                } else {
                    AXTransferDialog dialog = new AXTransferDialog(context);
                    dialog.showTransfer(link.getDialogBgUrl(), secondParams);
                }

            } else if (TextUtils.equals(secondModule, COMMON_WEB)) {

                // For a web target the extras are appended to the URL instead of the path, and the
                // result opens in the web detail screen with an empty title.
                PocketWebDetailActivity.launch(context, appendExtraParams(secondParams.getUrl(), link), "");
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(context, "数据解析失败，请稍后重试", 3000);
        }
    }

    /**
     * Appends every extra parameter in iteration order. Null values become "" and are then skipped
     * by appendQueryParam.
     */
    private static String appendExtraParams(String urlOrPath, WeWorkInfo.InternalLink link) {
        // A null target becomes an empty string, so callers never receive null.
        if (urlOrPath == null) return "";
        try {
            StringBuilder sb = new StringBuilder(urlOrPath);
            Map<String, Object> extraParams = link.getExtraParams();
            if (extraParams != null) {
                for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                    appendQueryParam(sb, entry.getKey(), entry.getValue() != null ? entry.getValue().toString() : "");
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return urlOrPath;
        }
    }

    /**
     * roomInfo is a JSON string nested inside the payload. An empty value returns before any
     * parsing.
     */
    private static void openLiveRoom(Context context, JSONObject jsonObject) {
        try {
            String roomInfo = jsonObject.optString("roomInfo");
            if (TextUtils.isEmpty(roomInfo)) return;

            ZXLiveInfo liveInfo = GsonUtils.fromJson(roomInfo, ZXLiveInfo.class);
            new AiLearningLauncher().enterZxLiveRoom(context, liveInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same as dispatchModule, with empty extraData.
     */
    public static String dispatchWithDefault(Context context, String productTag, String paramsJson) {
        return dispatchModule(context, productTag, paramsJson, "");
    }

    /**
     * Returns "failed" for a wrong product tag, an unknown module or any thrown exception. It
     * returns "success" when a branch matched, even when that branch only starts asynchronous work
     * that can still fail.
     */
    public static String dispatchModule(Context context, String productTag, String paramsJson, String extraData) {
        // The tag check happens before parsing, so a foreign tag never parses the JSON at all.
        if (!TextUtils.equals(productTag, KDKT_PRODUCT_TAG)) {
            return "failed";
        }
        try {
            JSONObject jsonObject = new JSONObject(paramsJson);
            String module = jsonObject.optString("module");
            jsonObject.optString("title");

            // Supports wrapped payloads such as
            // {"productParams":{"module":"ax_h5_pay","url":"..."}}. From here on, jsonObject is
            // the inner object. If productParams is absent, optJSONObject returns null, the next
            // call throws, and the catch returns "failed".
            if (TextUtils.isEmpty(module)) {
                jsonObject = jsonObject.optJSONObject("productParams");
                module = jsonObject.optString("module");
            }
            if (TextUtils.equals(module, KDKT_PRODUCT_TAG)) {
                jsonObject.optString("from");
            } else if (TextUtils.equals(module, PACKAGE_PAY)) {
                openPackageClassPay(context, jsonObject);
            } else if (TextUtils.equals(module, CLASS_PAY)) {
                openClassPay(context, jsonObject);
            } else if (TextUtils.equals(module, COURSE_DETAIL)) {
                openCourseDetail(context, jsonObject);
            } else if (TextUtils.equals(module, COURSE_MOCK_EXAM)) {
                PocketCourseDetailActivity.launch(context, null, jsonObject.optString("url"));
            } else if (TextUtils.equals(module, PAPER_ANALYSIS)) {
                openPaperAnalysis(context, jsonObject);
            } else if (TextUtils.equals(module, "pdf_preview")) {
                // jsonObject is reassigned above, so it cannot be captured by the anonymous
                // callback. This copy is captured instead.
                JSONObject pdfJson = jsonObject;
                // The preview opens only after storage permission is granted. A denial does
                // nothing, and "success" is still returned, because the callback runs after this
                // method has returned.
                CommonUtils.checkStoragePermission(context, new PermissionCallback() {
                    @Override
                    public void hasPermission(List<String> permissions, boolean all) {
                        openDailyQuestion(context, pdfJson);
                    }

                    @Override
                    public void noPermission(List<String> permissions, boolean never, boolean all) {
                    }
                });
            } else if (TextUtils.equals(module, "kdkt_my_wallet")) {
                openMyWallet(context, jsonObject);
            } else if (TextUtils.equals(module, "homework_paperTopic")) {
                openHomeworkCenter(context, jsonObject);
            } else if (TextUtils.equals(module, "kdkt_web_pay")) {
                PocketDirectPayActivity.launch(context, jsonObject.optString("url"), null);
            } else if (TextUtils.equals(module, "ax_parent_auth")) {
                openWebDetail(context, jsonObject);
            } else if (TextUtils.equals(module, "kdkt_pay_from_trolley")) {
                openTrolleyPay(context, jsonObject);
            } else if (TextUtils.equals(module, "kdkt_go_to_trolley") || TextUtils.equals(module, "kdkt_test_trolley")) {
                openWebDetail(context, jsonObject);
            } else if (TextUtils.equals(module, BIG_ATLAS)) {
                openBigAtlas(context, jsonObject);
            } else if (TextUtils.equals(module, "kdkt_go_to_activityCourse")) {
                openActivityCourse(context, jsonObject);
            } else if (TextUtils.equals(module, GO_TO_REPORT_LIST)) {
                openReportList(context, jsonObject, extraData);
            } else if (TextUtils.equals(module, JOIN_QQ_GROUP)) {
                joinQqGroup(context, jsonObject);
            } else if (TextUtils.equals(OPEN_MINI_APP, module)) {
                WechatUtils.openMiniProgramFromJson(context, jsonObject);
            } else if (TextUtils.equals(NEW_ORDER_DETAIL, module)) {
                openOrderDetail(context, jsonObject);
            } else if (TextUtils.equals(MANAGER_ADDRESS, module)) {
                MyDeliveryAddressActivity.launch(context);
            } else if (TextUtils.equals(ORDER_LIST, module)) {
                NewOrderListActivity.launch(context);
            } else if (TextUtils.equals(module, "ax_common_web") || TextUtils.equals(STUDY_WEEK_CLEAR, module) || TextUtils.equals(DAILY_TOPIC_H5, module)) {
                openWebDetail(context, jsonObject);
            } else if (TextUtils.equals(module, "ax_skinCenter")) {
                openWebDetail(context, jsonObject);
            } else if (TextUtils.equals(module, OPEN_WECHAT_SERVICE_CHAT)) {
                WechatUtils.openCustomerServiceChat(context, jsonObject);
            } else if (TextUtils.equals(QRCODE, module)) {
                scanQrCode(context, jsonObject);
            } else if (TextUtils.equals(PLAY_VIDEO, module)) {
                // This branch and the repository branches below receive the original paramsJson
                // string, not the unwrapped productParams object.
                playVideo(context, paramsJson);
            } else if (TextUtils.equals(ANALYSE_LOADING, module)) {
                openAnalyseLoading(context, jsonObject);
            } else if (TextUtils.equals(REPOSITORY, module)) {
                openRepository(context, paramsJson);
            } else if (TextUtils.equals(SHARE_REPOSITORY, module)) {
                openResourceLibrary(context, paramsJson);
            } else if (TextUtils.equals(EXTERNAL_ROUTE_STUDY, module)) {
                openExternalRouteStudy(context, jsonObject);
            } else if (TextUtils.equals(H5_PAY, module)) {
                openH5Pay(context, jsonObject);
            } else if (TextUtils.equals(STUDY_HISTORY, module)) {
                openStudyHistory(context, jsonObject);
            } else if (TextUtils.equals(ADJUST_ROUTE_PROGRESS, module)) {
                openAdjustRouteProgress(context, jsonObject);
            } else if (TextUtils.equals(ADJUST_ROUTE_PRESS, module)) {
                openAdjustRoutePress(context, jsonObject);
            } else if (TextUtils.equals(MIDDLE_EXAM_REVIEW, module)) {
                openMiddleExamReview(context, jsonObject);
            } else if (TextUtils.equals(SELF_LEARNING_ENTRY_ROOM, module)) {
                openSelfLearningEntryRoom(context, jsonObject);
            } else if (TextUtils.equals(SHOPMALL, module)) {
                openShopMall(context, jsonObject);
            } else if (TextUtils.equals(ZX_LIVING_COURSE, module)) {
                openLivingCourse(context, jsonObject, 1);
            } else if (TextUtils.equals(LIVING_COURSE, module)) {
                openLivingCourse(context, jsonObject, 0);
            } else if (TextUtils.equals(HX_LIVING_COURSE, module)) {
                openLivingCourse(context, jsonObject, 2);
            }
            else if (TextUtils.equals(TRANSPARENT_WEB, module)) {
                openTransparentWeb(context, jsonObject);
            } else if (TextUtils.equals(SELF_LEARN, module)) {
                SelfLearningActivity.launch(context);
            } else if (TextUtils.equals(EXCHANGE_SKIN, module)) {
                exchangeSkin(jsonObject);
            } else if (TextUtils.equals(SET_SKIN_CANCEL, module)) {
                cancelSkin(jsonObject);
            }  else if (TextUtils.equals(GUIDE_LEARN, module)) {
                openGuideLearn(context, jsonObject);
            } else if (TextUtils.equals(HX_BIG_CLASS_LIVE, module)) {
                openHxBigClassLive(context, jsonObject);
            } else if (TextUtils.equals(LANDSCAPE_WEB, module)) {
                openLandscapeWeb(context, jsonObject);
            } else if (TextUtils.equals(ZX_LIVE_ROOM, module)) {
                openLiveRoom(context, jsonObject);
            } else if (TextUtils.equals(ZX_LIVE_LESSON_DETAIL, module)) {
                openLivingLessonDetail(context, jsonObject);
            } else if (TextUtils.equals(ZX_LIVE_PLAYBACK, module)) {
                openLivePlayback(context, jsonObject);
            } else if (TextUtils.equals(HX_LIVE_PLAYBACK, module)) {
                openHxLivePlayback(context, jsonObject);
            } else if (TextUtils.equals(WEWORK_TRANSFER, module)) {
                // The transfer handler re-parses the full original string, so a transfer wrapped
                // in productParams is read from the outer object.
                handleWeWorkTransfer(context, paramsJson);
            } else if (TextUtils.equals(OPEN_WEWORK, module)) {
                openWeWork(context, jsonObject);
            }
            else {
                // An unknown module is reported as "failed", and nothing is launched.
                return "failed";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "failed";
        }
        // Reached only when a branch matched and did not throw synchronously.
        return "success";
    }

    /**
     * module : Paper_Analysis
     */
    public static void openPaperAnalysis(Context context, JSONObject paramsJson) {
        // Missing keys give false and an empty title.
        boolean isCanGoToInputScore = paramsJson.optBoolean("isFromInput");
        String title = paramsJson.optString("title");
        PaperAnalyseListActivity.launch(context, isCanGoToInputScore, title);
    }

    /**
     * Package-visible so that callers in the same package can open the PDF detail screen without
     * the permission check done by the pdf_preview branch.
     */
    static void openDailyQuestion(Context context, JSONObject paramsJson) {
        openDailyQuestionDetail(context, paramsJson);
    }

    private static void openDailyQuestionDetail(Context context, JSONObject paramsJson) {
        String pdfUrl = paramsJson.optString("pdfUrl");
        String subjectId = paramsJson.optString("subjectId");
        String savePath = paramsJson.optString("savePath");
        String filename = paramsJson.optString("filename");
        String id = paramsJson.optString("id");
        boolean isHideShare=paramsJson.optBoolean("isHideShare");

        String gradeCode = CommonUtils.getUserGradeCode();
        DailyQuestion question = new DailyQuestion();
        // When no id is supplied, the PDF URL doubles as the question id.
        question.setId(TextUtils.isEmpty(id) ? pdfUrl : id);
        question.setUrl(pdfUrl);
        question.setSubjectCode(subjectId);
        question.setGradeCode(gradeCode);
        question.setHideShare(isHideShare);

        // The save location is applied only when both savePath and filename are non-empty. If
        // either is missing, both are left unset.
        if (!TextUtils.isEmpty(savePath) && !TextUtils.isEmpty(filename)) {
            question.setSavePath(savePath);
            question.setFilename(filename);
        }

        DailyQuestionDetailActivity.launch(context, question);
    }

    /**
     * The wallet always opens. Reporting happens only for push-originated opens.
     */
    private static void openMyWallet(Context context, JSONObject jsonObject) {
        String fromType = jsonObject.optString("fromType");
        String voucherType = jsonObject.optString("voucherType");
        CommonUtils.jumpToMyWalletActivity(context);
        // Only voucherType "0" or "1" is reported, each to its own view event. Any other value
        // opens the wallet without reporting.
        if (TextUtils.equals(fromType, "push")) {
            if (TextUtils.equals("0", voucherType)) {
                EmbedPointReporter.reportOtherView12();
            } else if (TextUtils.equals("1", voucherType)) {
                EmbedPointReporter.reportOtherView13();
            }
        }
    }

    /**
     * The homework field is passed on as a raw JSON string. The view event is reported only when
     * fromType is "push".
     */
    private static void openHomeworkCenter(Context context, JSONObject paramsJson) {
        String from = paramsJson.optString("fromType");
        String homeworkJson = paramsJson.optString("homework");
        CommonUtils.jumpToHomeworkCenter(context, homeworkJson);
        if (TextUtils.equals(from, "push")) {
            EmbedPointReporter.reportOtherView14();
        }
    }

    private static void openReportList(Context context, JSONObject paramsJson, String extraData) {
        String courseId = paramsJson.optString("courseId");
        if (context != null && TextUtils.isEmpty(courseId)) {
        }
    }

    /**
     * 加入QQ群
     */
    private static void joinQqGroup(final Context context, JSONObject paramsJson) {
        // "banner" is used as the source both for joining the group and for the click report.
        String qqKey = paramsJson.optString("key");
        CommonUtils.joinQQGroup(context, qqKey, "banner");
        EmbedPointReporter.reportYjjqClick("banner",null);
    }

    /**
     * 进入课程详情
     */
    private static void openCourseDetail(Context context, JSONObject paramsJson) {
        String url;
        // Tries the targets in priority order: a joinQQGroup JSON first, then an openMiniApp JSON,
        // then the course detail page. The first one that parses returns.
        String from = paramsJson.optString("from");
        String thirdGrou = paramsJson.optString("joinQQGroup");
        String miniApp = paramsJson.optString("openMiniApp");
        // If the nested JSON is malformed, the exception is swallowed and the method falls through
        // to the next option.
        if (!TextUtils.isEmpty(thirdGrou)) {
            try {
                JSONObject json = new JSONObject(thirdGrou);
                joinQqGroup(context, json);
                return;
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(miniApp)) {
            try {
                JSONObject json = new JSONObject(miniApp);
                WechatUtils.openMiniProgramFromJson(context, json);
                return;
            } catch (Exception e) {
            }
        }
        // from and source are stored in UserPrefs before the detail page starts, so they are saved
        // for every course-detail open that reaches this point.
        UserPrefs.putString("course_detail_from", from);
        String source = paramsJson.optString("source");
        UserPrefs.putString("course_pay_source", source);
        // Only from equal to "kdkt_banner" gives false. Any other value, including empty, passes
        // true as the last launch argument.
        int fromVipPay = 0;
        if (TextUtils.equals(from, "kdkt_banner"))
            fromVipPay = 0;
        else
            fromVipPay = 1;
        url = paramsJson.optString("url");
        PocketCourseDetailActivity.launch(context, paramsJson.optString("courseId"), url, fromVipPay == 1);
    }

    /**
     * Adds "?" before the first parameter and "&" before later ones. For example, "page?x=1" with
     * key k and value "a b" becomes "page?x=1&k=a+b".
     */
    private static void appendQueryParam(StringBuilder sb, String key, String value) {
        // Empty or null values are skipped entirely, so no "key=" pair with nothing after it is
        // ever written.
        if (value == null || value.isEmpty()) return;
        try {
            // Looks for "?" anywhere in the buffer, so a "?" inside a fragment or a path value
            // also counts as an existing query.
            boolean hasQuery = sb.indexOf("?") != -1;
            sb.append(hasQuery ? "&" : "?");
            sb.append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void cancelSkin(JSONObject json) {
        String skinId = json.optString("skinId");
        // With an empty or missing skinId, the current skin is left as it is.
        if (!TextUtils.isEmpty(skinId)) {
            // The skin is taken off, as getSkinInfo does: no skin is expected and the user's skin
            // from the list (none once cancelled on the server) or the default comes back.
            SkinManager.getInstance().setExpectedUrl(null);
            SkinManager.getInstance().restoreDefaultSkin();
        }
    }

    /**
     * Checks access to the shared repository through a network request. On success it opens the
     * repository, and on failure it shows a membership dialog or a toast.
     */
    public static void openResourceLibrary(Context context, String repoJson) {
        // The report is sent on every call, before the payload is validated.
        LogInfoClient.getInstance().report("zxwx_pt_open_resLib_socialShare", "1001", null);
        RepositoryParams tmpParams = null;
        try {
            tmpParams = new Gson().fromJson(repoJson, RepositoryParams.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Invalid JSON, or a payload that deserialises to null, stops here without any message to
        // the user.
        if (tmpParams == null) {
            return;
        }

        // The first argument is passed as an empty string. The other arguments come from the
        // parsed params.
        AppEngine.getInstance().getNetworkManager().requestRepositoryInfo("", tmpParams.examId, tmpParams.subjectCode, tmpParams.gradeCode, tmpParams.stageCode, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // These two specific error codes show the same dialog title, each with its own tip
                // string. Every other code shows the server's message as a toast.
                if (errorCode == 201062) {
                    PaperVipDialog.showDialog(context, context.getResources().getString(R.string.paper_member_opening_reminder), context.getResources().getString(R.string.paper_member_opening_to_study_tip));
                } else if (errorCode == 201063) {
                    PaperVipDialog.showDialog(context, context.getResources().getString(R.string.paper_member_opening_reminder), context.getResources().getString(R.string.paper_experience_member_tip));
                } else {
                    ToastUtils.show(context, errorMsg, 2 * 1000);
                }
            }

            @Override
            public void onSuccess(Object data) {
                // The original JSON string, not the parsed object, is handed on, so the repository
                // opens with exactly what the caller sent.
                openRepository(context, repoJson);
            }

        });

    }

    private static void exchangeSkin(JSONObject json) {
        String skinId = json.optString("skinId");
        // The "have" flag is passed as isPurchase and defaults to false when absent.
        boolean isPurchase = json.optBoolean("have");
        if (!TextUtils.isEmpty(skinId)) {
            SkinManager.getInstance().exchangeSkin(skinId, isPurchase);
        }
    }



    /**
     * 扫描二维码
     *
     * @param jsonObject module : wx_qrcode ，url码
     */
    public static void scanQrCode(Context context, JSONObject jsonObject) {
        // Dialogs need an Activity, so when the context is not one the current top activity is
        // used instead. If neither is available, no loading dialog is shown.
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = ActivityUtils.getTopActivity();
        }

        LoadingDialog loadingDialog = null;
        if (activity != null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            loadingDialog.show("正在加载");
        }
        String url = jsonObject.optString("url", "");
        ScanResultHandler scanHandler = new ScanResultHandler(context, LinkType.LONG);
        // The dialog reference is copied into an effectively final local so the anonymous listener
        // can capture it.
        LoadingDialog finalLoadingDialog = loadingDialog;
        scanHandler.setListener(new ScanResultHandler.ScanResultListener() {
            @Override
            public void onVideoScanned(ScanResultInfo scanResultInfo) {
                if (finalLoadingDialog != null) {
                    finalLoadingDialog.dismiss();
                }
                ScanInfoUtils.dealScanInfo(context, scanResultInfo);
            }

            @Override
            public void onScanError(int errorCode, String errorMsg) {
                if (finalLoadingDialog != null) {
                    finalLoadingDialog.dismiss();
                }
                ScanInfoUtils.dealScanError(context, errorCode, errorMsg);
            }
        });
        // Both listener callbacks dismiss the dialog before handing off, so each query ends with
        // the dialog closed. A missing url is queried as "".
        scanHandler.queryScanResult(url);
    }

    /**
     * 分析报告
     */
    public static void openAnalyseLoading(Context context, JSONObject jsonObject) {
        int ccType = jsonObject.optInt("ccType");
        String gradeCode = jsonObject.optString("gradeCode");
        String subjectCode = jsonObject.optString("subjectCode");
        String groupId = jsonObject.optString("groupId");
        // The partner code is read from the "partnerId" key.
        String partnerCode = jsonObject.optString("partnerId");
        String ccTypeName = jsonObject.optString("ccTypeName");
        String url = jsonObject.optString("url");
        String describe = jsonObject.optString("describe");
        PaperAnalyseLoadingActivity.startLegacy(context, ccType, gradeCode, subjectCode, groupId, partnerCode, ccTypeName, url, describe);
    }

    /**
     * 打开H5支付
     */
    public static void openH5Pay(Context context, JSONObject jsonObject) {
        String payUrl = jsonObject.optString("url");
        PayH5Activity.launch(context, payUrl, null);
    }


    private static void openTrolleyPay(Context context, JSONObject jsonObject) {
        String courseIds = jsonObject.optString("courseIds");
        // reducePrice defaults to 0. The whole payload is serialised and passed as the last
        // argument.
        int reducePrice = jsonObject.optInt("reducePrice", 0);
        PocketNewClassPayActivity.launch(context, courseIds, reducePrice, "web_trolley", jsonObject.toString());
    }

    /**
     * Re-parses the raw payload string. The video starts only when videoUrl is an http or https
     * URL, and any other URL is ignored without a message.
     */
    private static void playVideo(Context context, String repoJson) {
        try {
            JSONObject json = new JSONObject(repoJson);
            String videoUrl = json.optString("videoUrl");
            String videoName = json.optString("videoName");
            if (URLUtil.isNetworkUrl(videoUrl)) {
                VideoModel model = new VideoModel();
                model.videoUrl = videoUrl;
                model.videoName = videoName;
                new AiLearningLauncher().playVideo(context, model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the trolley flow, the reduce price is fixed at 0f and the "url" field is passed as
     * the last argument.
     */
    public static void openClassPay(Context context, JSONObject paramsJson) {
        PocketNewClassPayActivity.launch(context, paramsJson.optString("courseIds"), 0f, paramsJson.optString("from"), paramsJson.optString("url"));
    }

    public static void openOrderDetail(Context context, JSONObject paramsJson) {
        String orderId = paramsJson.optString("orderId");
        PocketOrderDetailActivity.launch(context, orderId, false);
    }

    public static void openPackageClassPay(Context context, JSONObject paramsJson) {
        // The package class id is read from the "params" key. The launch source is fixed to
        // "detail".
        String packageClassId = paramsJson.optString("params");
        PocketPackageClassPayActivity.launch(context, packageClassId, "detail");
    }

    private static void openActivityCourse(Context context, JSONObject paramsJson) {
        paramsJson.optString("activityId");
    }



    private static void openAdjustRoutePress(Context context, JSONObject jsonObject) {
        AdjustRouteStudyGradePressActivity.launch(context);
    }

    private static void openAdjustRouteProgress(Context context, JSONObject jsonObject) {
        AdjustRSProgressHomeActivity.launch(context);
    }

    private static void openMiddleExamReview(Context context, JSONObject jsonObject) {
        int type = jsonObject.optInt("type");
        MiddleExamReviewNewActivity.ResourcePageType pageType = MiddleExamReviewNewActivity.ResourcePageType.MiddleExam;
        // Type 1, 2 and 3 each select their own page type. Type 0, any missing type and any other
        // value keep the MiddleExam default.
        switch (type){
            case 1:
                pageType = MiddleExamReviewNewActivity.ResourcePageType.StrongBasis;
                break;
            case 2:
                pageType = MiddleExamReviewNewActivity.ResourcePageType.Experiment;
                break;
            case 3:
                pageType = MiddleExamReviewNewActivity.ResourcePageType.Listening;
                break;
        }
        MiddleExamReviewNewActivity.start(context, jsonObject.optString("title"), pageType);
    }

    public static void openBigAtlas(Context context, JSONObject jsonObject) {
        String bigAtlasUrl = jsonObject.optString("url");
        // Opens the URL in the web detail screen with no title and both boolean options set to
        // true.
        PocketWebDetailActivity.launch(context, bigAtlasUrl, null, true, true);
    }

    /**
     * 打开webview
     */
    private static void openWebDetail(Context context, JSONObject jsonObject) {
        String webUrl = jsonObject.optString("url");
        String title = jsonObject.optString("title");
        boolean isNotJoint = jsonObject.optBoolean("isNotJoint");
        boolean isLandScape = jsonObject.optBoolean("isLandScape");
        // All four flags default to false when their keys are missing.
        boolean isFullScreen = jsonObject.optBoolean("isFullScreen",false);
        boolean isResize = jsonObject.optBoolean("isResize");
        PocketWebDetailActivity.launch(context, webUrl, title,isLandScape,isNotJoint,isFullScreen,isResize);
    }

    private static void openShopMall(Context context, JSONObject jsonObject) {
        String type = jsonObject.optString("type");
        // An empty or missing type is requested as "INDEX".
        if (TextUtils.isEmpty(type)) {
            type = "INDEX";
        }
        AppEngine.getInstance().getNetworkManager().requestShopMallInfo(context, type, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // The request is asynchronous. Both callbacks check that the context's activity is
                // still alive before showing any UI.
                if (ActivityUtils.isActivityAlive(context)) {
                    ToastUtils.show(context, errorMsg, 2 * 1000);
                }
            }

            @Override
            public void onSuccess(Object data) {
                try {
                    if (ActivityUtils.isActivityAlive(context) && data != null) {
                        JSONObject json = null;
                        // The data is cast to a JSON string. A missing "title" makes getString
                        // throw, the empty catch swallows it, and no page opens.
                        json = new JSONObject((String) data);
                        String url = json.optString("url");
                        String title = json.getString("title");
                        PocketWebDetailActivity.launch(context, url, title, false, true, false, false);
                    }
                } catch (Exception e) {
                }
            }

        });
    }

    /**
     * 专属辅导
     */
    private static void openGuideLearn(Context context, JSONObject jsonObject) {
        // Passes the nested "params" JSON string to the launcher. Exceptions are logged and never
        // surface to the user.
        try {
            String params = jsonObject.optString("params");
            new AiLearningLauncher().startAiClassFromJson(context, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 大班直播
     */
    private static void openHxBigClassLive(Context context, JSONObject jsonObject) {
        // Same pattern as openGuideLearn, but it starts the large-class live session from the
        // "params" string.
        try {
            String params = jsonObject.optString("params");
            new AiLearningLauncher().startHxLiveFromJson(context, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 横屏网页
     */
    private static void openLandscapeWeb(Context context, JSONObject jsonObject) {
        // Orientation comes from the "landscape" key, unlike openWebDetail, which reads
        // "isLandScape".
        UniformWebActivity.startWithOptions(context, jsonObject.optString("url"), jsonObject.optString("title"), jsonObject.optBoolean("isNotJoint"), jsonObject.optBoolean("landscape"));
    }

    /**
     * Opens the learning record screen with the payload's title, which is empty when the key is
     * absent.
     */
    private static void openStudyHistory(Context context, JSONObject jsonObject) {
        LearningRecordActivity.launch(context, jsonObject.optString("title"));
    }

}

/*
 * The Pocket module's cooperation handler, supplying home-screen header views, fragments and
 * internal actions in place of the base class's empty answers. openWithTag picks a header view by
 * tag, openFragment maps the productParams "module" field to a fragment, and handleInternalAction
 * dispatches string tags to activity launches, a coin award with a broadcast, or a dialog. View
 * and fragment results pass through deliverResult, so an unknown tag or module reaches the
 * callback as code -1. buildLink stores the resource tag and id in UserPrefs before routing the
 * link through ModuleRouter.
 */
package com.iflytek.elpmobile.pocket;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.plugactivator.ModuleCooperationParams;
import com.iflytek.app.zxcorelib.plugactivator.ProgressListener2;
import com.iflytek.app.zxcorelib.plugactivator.ResultCallback;
import com.iflytek.app.zxcorelib.plugactivator.FunctionCallback;
import com.iflytek.app.zxcorelib.widget.homeview.HomeHeaderBaseView;
import com.iflytek.elpmobile.ailearning.ui.homeview.ResourceAreaView;
import com.iflytek.elpmobile.ailearning.ui.homeview.StudyRouteView;
import com.iflytek.elpmobile.framework.ui.homeview.ViewTag;
import com.iflytek.elpmobile.framework.ui.pk.RankEditInfoLandscapeDialog;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.DailyQuestionDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.edit.address.MyDeliveryAddressActivity;
import com.iflytek.elpmobile.pocket.ui.fragment.PlanLearningFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.PocketCommonWebDetailFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.PocketCourseDetailFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.SelfLearningNewFragment;
import com.iflytek.elpmobile.pocket.ui.model.DailyQuestion;
import com.iflytek.elpmobile.pocket.ui.utils.CoinUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ModuleRouter;
import com.iflytek.elpmobile.pocket.ui.utils.UserPrefs;
import com.iflytek.elpmobile.pocket.ui.view.homeview.PockcetBannerView;

import org.json.JSONObject;

public class PocketCooperationHandler extends AbstractCooperationHandler {


    private void recordEmbedPoint(ModuleCooperationParams params) {
        // Only non-empty values are written, so an empty one leaves the previously stored value in
        // place.
        if (!TextUtils.isEmpty(params.getResourceTagId())) {
            UserPrefs.putString("embed_point_source_tag", params.getResourceTagId());
        }
        if (!TextUtils.isEmpty(params.getResourceId())) {
            UserPrefs.putString("embed_point_source_id", params.getResourceId());
        }
    }

    @Override
    public void addProgressListener(ProgressListener2 progressListener) {
        // The listener is not kept; it gets a single 0 / 0f report on both add and remove.
        progressListener.onProgress(0, 0f);
    }

    @Override
    public void removeProgressListener(ProgressListener2 progressListener) {
        progressListener.onProgress(0, 0f);
    }

    @Override
    public void openInternalLink(Context context, ModuleCooperationParams moduleCooperationParams, ResultCallback callback) {
        callback.onResult(null);
    }

    @Override
    public String buildLink(Context context, ModuleCooperationParams moduleCooperationParams) {
        // Recorded before routing, so the stored source tag and id are in place whatever
        // dispatchWithDefault returns.
        recordEmbedPoint(moduleCooperationParams);
        return ModuleRouter.dispatchWithDefault(context, moduleCooperationParams.getProductId(), moduleCooperationParams.getInternalLink());
    }

    @Override
    public void openWithTag(Context context, String mid, String tag, String extra, ResultCallback callback) {
        HomeHeaderBaseView view = null;
        try {
            // A tag matching none of the three leaves view null, which deliverResult sends as code
            // -1.
            if(TextUtils.equals(tag, ViewTag.POPULAR_BANNER.getValues())){
                view = new PockcetBannerView(context,tag);
            }else if (TextUtils.equals(tag, ViewTag.XYAX_RESOURCE.getValues())){
                view = new ResourceAreaView(context,tag,extra);
            }else if(TextUtils.equals(tag, ViewTag.XYAX_STUDY.getValues())){
                view = new StudyRouteView(context, tag, extra);
            }

        } catch (Exception e) {
            // view stays null and an empty result is delivered
        }

        // A view whose constructor threw is also delivered as code -1, because view was never
        // assigned.
        deliverResult(callback, view);
    }

    @Override
    public void openFragment(Context context, JSONObject param, String title, ResultCallback callback) {
        BaseFragment baseFragment = null;
        // Without a "module" key, or for a name not listed below, baseFragment stays null and the
        // callback gets code -1.
        if (param != null && param.has("module")) {
            String moduleName = param.optString("module");
            if (TextUtils.equals("kdkt_my_course_list_fragment", moduleName)) {
                // no fragment is provided for the course list
            } else if (TextUtils.equals("kdkt_course_detail", moduleName)) {
                // The two web-detail modules need a "url" key; without one they also deliver code
                // -1.
                if (param.has("url")) {
                    // The first argument is always an empty string here; only the URL comes from
                    // the params.
                    baseFragment = PocketCourseDetailFragment.newInstance("", param.optString("url"));
                }
            } else if (TextUtils.equals("kdkt_common_web_detail", moduleName)) {
                if (param.has("url")) {
                    baseFragment = PocketCommonWebDetailFragment.newInstance(param.optString("url")
                            , param.optString("title")
                            , param.optBoolean("isShow")
                            , moduleKey(param)
                            , param.optBoolean("isNotJoint"));
                }
            } else if (TextUtils.equals("kdkt_fragment_self_learn", moduleName)) {
                baseFragment = new SelfLearningNewFragment();
            } else if (TextUtils.equals("kdkt_fragment_plan_learn", moduleName)) {
                baseFragment = new PlanLearningFragment();
            }
        }
        deliverResult(callback, baseFragment);
    }

    @Override
    public Object handleInternalAction(Context context, String mid, String tag, String action, FunctionCallback callback) {
        // Tags that launch something return null; "ossUploadUtils" and the rank-edit tag return
        // their own tag string, and unknown tags return null.
        if ("launchMyDeliveryAddress".equals(tag)) {
            if (context != null) {
                MyDeliveryAddressActivity.launch(context);
            }
        } else if ("addHomeworkCoin".equals(tag)) {
            // The coin is added only when action is non-empty; action then travels as the
            // broadcast message's obj.
            if (!TextUtils.isEmpty(action)) {
                CoinUtils.addCoin(CoinUtils.AddCoinType.FINISH_POCKET_HOMEWORK);
                Message message = Message.obtain();
                message.obj = action;
                message.what = 20013;
                AppEngine.getInstance().getCoreManager().broadcastMessage(message);
            }
        } else if ("launchShowPdf".equals(tag)) {
            if (context != null && !TextUtils.isEmpty(action)) {
                DailyQuestion dailyQuestion = new DailyQuestion();
                // The same action string serves as both the question's id and its URL.
                dailyQuestion.setId(action);
                dailyQuestion.setUrl(action);
                DailyQuestionDetailActivity.launch(context, dailyQuestion);
            }
        } else if ("ossUploadUtils".equals(tag)) {
            return "ossUploadUtils";
        } else if (TextUtils.equals("ax_pk_modify_user_info", tag)) {
            showRankEditDialog(context, callback);
            // The tag is returned even when the dialog failed to open.
            return "ax_pk_modify_user_info";
        }
        return null;
    }

    /**
     * The separator is always appended, so missing keys give "module_", "_tag" or just "_".
     */
    public String moduleKey(JSONObject param) {
        String key = "";
        if (param != null && param.has("module")) {
            key = param.optString("module");
        }
        key += "_";
        if (param != null && param.has("moduleTag")) {
            key = key + param.optString("moduleTag");
        }
        return key;
    }

    /**
     * Any exception from building or showing the dialog is swallowed, so no dialog appears and the
     * callback is not reached from here.
     */
    private static void showRankEditDialog(Context context, FunctionCallback callback) {
        try {
            new RankEditInfoLandscapeDialog(context, callback).show();
        } catch (Exception e) {
        }
    }
}

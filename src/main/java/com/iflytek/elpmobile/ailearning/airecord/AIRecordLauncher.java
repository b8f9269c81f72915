/*
 * Starts an AI learning task from EnterAIRecordParams. Big-atlas params open a web detail page and
 * close the calling Activity. Other params go through StudyRouteLoader, whose outcomes either
 * start an experience task, show a toast, or build a VIP dialog. Each loader callback rechecks
 * that the context is alive before touching any UI.
 */
package com.iflytek.elpmobile.ailearning.airecord;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.RecommendStudyInfo;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteLoader;
import com.iflytek.elpmobile.paper.widget.PaperVipNewDialog;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.kdkt.AiLearningLauncher;
import com.iflytek.elpmobile.pocketplayer.main.mode.EnterAIRecordParams;

public class AIRecordLauncher {

    /**
     * 启动ai学习任务
     */
    public static void launch(Context context, EnterAIRecordParams params){
        // Null params or a context that is no longer alive ends the launch with no feedback to the
        // user.
        if(params == null){
            return;
        }
        if(!ActivityUtils.isActivityAlive(context)){
            return;
        }
        if(params.isBigAtlas()){
            // The web page is launched before finish is called, so the next screen starts while
            // the caller still exists; only an Activity context can be finished.
            PocketWebDetailActivity.launch(context, params.getUrl(), null, true, false);
            if(context instanceof Activity){
                ((Activity)context).finish();
            }
        }else{
            new StudyRouteLoader().start(context, params, new StudyRouteLoader.RecommendCallback() {
                @Override
                public void onSuccess3(String cacheId, boolean fromCache) {
                    if(!ActivityUtils.isActivityAlive(context)){
                        return;
                    }
                    // Only a cache hit starts the task, using cacheId; when fromCache is false the
                    // empty-resource message is shown instead, even though this is the success
                    // callback.
                    if(fromCache){
                        AiLearningLauncher launcher = new AiLearningLauncher();
                        launcher.startExperienceTask(context, cacheId);
                    }else{
                        ToastUtils.show(context, context.getString(R.string.pocket_ai_learning_empty_resource), 2000);
                    }
                }

                @Override
                public void onError(String error) {
                    if(!ActivityUtils.isActivityAlive(context)){
                        return;
                    }
                    ToastUtils.show(context, error, 2000);
                }

                @Override
                public void onRecommend(RecommendStudyInfo info, String error) {
                    if(!ActivityUtils.isActivityAlive(context)){
                        return;
                    }
                    // An empty error falls back to the recommend-failure string resource, so the
                    // toast never shows blank text.
                    ToastUtils.show(context, TextUtils.isEmpty(error) ? context.getString(R.string.pocket_ai_learning_recommend_resource_fail) : error, 2000);
                }

                @Override
                public void onVipRequired(String error) {
                    if(!ActivityUtils.isActivityAlive(context)){
                        return;
                    }
                  // The "ai_record" tag and the error text are passed to the dialog, and a null
                  // result from createNormal skips the buy-listener setup.
                  PaperVipNewDialog dialog = PaperVipNewDialog.createNormal(context, "ai_record", error, null);
                    if(dialog == null){
                        return;
                    }
                    dialog.setBuyListener(new PaperVipNewDialog.OnBuyClickListener() {
                        @Override
                        public void onBuyClick() {
                            // Tapping buy closes the calling screen, and only when the context is
                            // an Activity.
                            if(context instanceof Activity){
                                ((Activity)context).finish();
                            }
                        }
                    });
                }
            });
        }
    }
}

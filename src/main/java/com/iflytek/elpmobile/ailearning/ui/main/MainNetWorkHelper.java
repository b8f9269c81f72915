/*
 * Wraps the app network manager's requests for the main screen and turns each JSON reply into a
 * model, a stored setting or a callback. Instance methods hand parsed results to the callback
 * interfaces declared at the end. Static methods instead write results into shared holders such as
 * ConfigParams, KDKTManager, preference storage and the static popWindowEnabled flag. initMainData
 * starts four of the static fetches together, and two of them clear their shared value before the
 * request, so readers see null until a reply arrives. Several calls pass empty callbacks and
 * ignore the reply.
 */
package com.iflytek.elpmobile.ailearning.ui.main;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.ui.main.modle.MainDialogInfo;
import com.iflytek.elpmobile.framework.core.AppCommonConfigInfo;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.core.ConfigParams;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.TypedCallback;
import com.iflytek.elpmobile.framework.ui.credits.CreditsProductExchangeInfo;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.pocket.ui.model.exptask.ExperienceTaskInfo;
import com.iflytek.elpmobile.pocket.ui.selflearning.SelfLearnCoverCache;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.partner.PartnerGuideConfigInfo;

import org.json.JSONObject;

public class MainNetWorkHelper {
    /**
     * Shared flag written only by checkPopWindow on a successful reply; it starts false and keeps
     * its last value when a request fails.
     */
    public static boolean popWindowEnabled = false;
    /**
     * Parses the user-config reply into MainDialogInfo and passes it to the callback. A null or
     * blank reply calls neither callback method. A parse exception reports failure with an empty
     * message, and a network failure forwards the server message.
     */
    public void fetchMainDialog(Context context, final MainDialogCallback callback){
        AppEngine.getInstance().getNetworkManager().getUserConfig(context, new TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    if (data != null && !TextUtils.isEmpty(data.toString())) {
                        MainDialogInfo mainDialogInfo = GsonUtils.fromJson(data.toString(), MainDialogInfo.class);
                        if (callback != null) {
                            callback.onMainDialogLoaded(mainDialogInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (callback != null) {
                        callback.onMainDialogFailed("");
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                if (callback != null) {
                    callback.onMainDialogFailed(msg);
                }
            }
        });
    }

    /**
     * Parses the credits reply as a CreditsProductExchangeInfo. The reply is cast to String, so a
     * non-String payload throws and is reported like a null payload: failure with an empty
     * message. Network failures also report an empty message and drop the server's text.
     */
    public void fetchCreditsProducts(final CreditsProductCallback callback) {
        AppEngine.getInstance().getNetworkManager().getCreditsProducts(new TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    if (data != null) {
                        CreditsProductExchangeInfo exchangeInfo = GsonUtils.fromJson((String) data, CreditsProductExchangeInfo.class);
                        if (callback != null) {
                            callback.onCreditsProductsLoaded(exchangeInfo);
                        }
                    } else {
                        if (callback != null) {
                            callback.onCreditsProductsFailed("");
                        }
                    }

                } catch (Exception e) {
                    if (callback != null) {
                        callback.onCreditsProductsFailed("");
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                if (callback != null) {
                    callback.onCreditsProductsFailed("");
                }
            }
        });
    }

    /**
     * Loads the experience task, retrying once on network failure. countRetry counts attempts
     * already made: called with 0, a failure reruns with 1, and a second failure reaches
     * onExperienceTaskFailed with the server message; called with 1 or more, the first failure is
     * reported. Both callbacks stop without notifying anyone once the context's activity is no
     * longer alive.
     */
    public void fetchExperienceTask(final Context context, final int countRetry, final ExperienceTaskCallback callback){
        AppEngine.getInstance().getNetworkManager().getAlbumList(context, new TypedCallback() {

            @Override
            public void onSuccess(Object data) {
                if(!ActivityUtils.isActivityAlive(context)) {
                    return;
                }

                // A null reply ends here without any callback, so the caller gets neither a task
                // nor a failure.
                if(data == null) {
                    return;
                }

                try {
                    ExperienceTaskInfo taskInfo = GsonUtils.fromJson(data.toString(), ExperienceTaskInfo.class);
                    // A null parse result and a parse exception both report the same fixed
                    // message, not any text from the server.
                    if(taskInfo != null) {
                        if(callback != null) {
                            callback.onExperienceTaskLoaded(taskInfo);
                        }
                    } else {
                        if(callback != null) {
                            callback.onExperienceTaskFailed("服务器繁忙，请稍后再试。");
                        }
                    }

                } catch (Exception e) {
                    if(callback != null) {
                        callback.onExperienceTaskFailed("服务器繁忙，请稍后再试。");
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                if(!ActivityUtils.isActivityAlive(context)) {
                    return;
                }

                if(countRetry < 1) {
                    fetchExperienceTask(context, countRetry + 1, callback);
                } else {
                    if(callback != null) {
                        callback.onExperienceTaskFailed(msg);
                    }
                }
            }
        });
    }

    /**
     * Starts the pop-window check, new-user info, common config and heartbeat config requests one
     * after another without waiting on any of them. Each writes its own shared state when its
     * reply arrives, and this method imposes no completion order.
     */
    public static void initMainData(final Context context, PopWindowCallback callback) {
        checkPopWindow(context, callback);
        fetchNewUserInfo();
        fetchAppCommonConfig();
        fetchHeartBeatConfig();
    }

    /**
     * Preference key holding the last partner-guide config saved from a successful common-config
     * reply, read back when that request fails.
     */
    private static final String LAST_USE_PARTNER_CONFIG_KEY = "KEY_LAST_USE_PARTNER_CONFIG";
    //获取陪学配置
    public static void fetchAppCommonConfig() {
        // Clears the previous config first, so callers see null until a successful reply is
        // parsed, and it stays null after a failure.
        ConfigParams.setAppCommonConfigInfo(null);
        AppCore.getInstance().getNetworkManager().fetchConfigByKey("APP_COMMON_CONFIG", new TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    if (data != null) {
                        AppCommonConfigInfo info = GsonUtils.fromJson((String) data, AppCommonConfigInfo.class);
                        if (info != null) {
                            // The config is stored before the later steps, so if one of them
                            // throws, the catch leaves it set while the remaining preference
                            // writes are skipped.
                            ConfigParams.setAppCommonConfigInfo(info);
                            applyPartnerGuideConfig(info, false);
                            //自主学习封面
                            SelfLearnCoverCache.getInstance().setCoverInfo(info.getSelfLearnEnterCoverInfo());
                            //保存buglynative crash监控开关
                            PreferenceUtils.putBoolean2("key_common_bugly_native_monitor", info.isEnableBuglyNativeMonitor());
                            PreferenceUtils.putString3("key_self_learning_recommend_title", info.getSelfLearningRecommendTitle());
                            //关闭智能切分
                            PreferenceUtils.putBoolean2("key_close_ai_segmentation", info.isCloseSegmentation());
                            //关闭作业切分
                            PreferenceUtils.putBoolean2("key_close_homework_segmentation", info.isCloseHomeworkSegmentation());
                            //切分相关
                            PreferenceUtils.putString3("key_ai_segmentation_host_url", info.getSegmentationHostUrl());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                // On network failure the partner guide falls back to the last cached config, while
                // the common config itself stays cleared.
                applyPartnerGuideConfig(null, true);
            }
        });
    }

    /**
     * 应用陪学配置，如果fromCache为true且信息为空，则从缓存读取
     */
    private static void applyPartnerGuideConfig(AppCommonConfigInfo appCommonConfigInfo, boolean fromCache) {
        // Takes the partner-guide part of the common config and copies the top-level close flag
        // onto it. A fresh reply overwrites the cache with whatever results, null included, using
        // a synchronous commit. The failure path has nothing in hand, so it reads the cache
        // instead. The result, possibly null, is always handed to KDKTManager.
        PartnerGuideConfigInfo configInfo = null;
        if (appCommonConfigInfo != null) {
            configInfo = appCommonConfigInfo.getLearnPartnerConfigInfo();
            if (configInfo != null) {
                configInfo.setClosePartnerGuide(appCommonConfigInfo.isClosePartnerGuide());
            }
        }
        if (!fromCache) { //不是从缓存查询，则记录信息到缓存里
            SPStaticUtils.put(LAST_USE_PARTNER_CONFIG_KEY, GsonUtils.toJson(configInfo), true);
        }
        if (configInfo == null && fromCache) { //是从缓存读，而且configInfo目前为空，则尝试从缓存获取
            final String configJson = SPStaticUtils.getString(LAST_USE_PARTNER_CONFIG_KEY);
            if (!TextUtils.isEmpty(configJson)) {
                configInfo = GsonUtils.fromJson(configJson, PartnerGuideConfigInfo.class);
            }
        }

        KDKTManager.getInstance().setPartnerGuideConfigInfo(configInfo);
    }



    /**
     * Reads up to three heartbeat intervals from the JSON reply into KDKTManager's fields. Each
     * key is optional, and an absent key keeps the previous value. A non-integer value throws,
     * which leaves fields already assigned in place and skips the rest. Failures are only logged.
     */
    public static void fetchHeartBeatConfig() {
        AppCore.getInstance().getNetworkManager().getHeartBeatConfig(new TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    if (data != null) {
                        JSONObject object = new JSONObject((String) data);
                        if (object.has("learningHeartBeatInterval")) {
                            KDKTManager.getInstance().learningHeartBeatInterval = object.getInt("learningHeartBeatInterval");
                        }
                        if (object.has("livingHeartBeatInterval")) {
                            KDKTManager.getInstance().livingHeartBeatInterval = object.getInt("livingHeartBeatInterval");
                        }
                        if (object.has("upTimeInterval")) {
                            KDKTManager.getInstance().upTimeInterval = object.getInt("upTimeInterval");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                LogWriter.networkError("fetchHeartBeatConfig fail :" + msg);
            }
        });
    }


    /**
     * Asks the server whether the pop window should appear. optBoolean yields false when the key
     * is missing or unreadable, which also resets popWindowEnabled. The callback runs only for
     * true, and a network failure changes nothing.
     */
    private static void checkPopWindow(final Context context, final PopWindowCallback callback) {
        AppEngine.getInstance().getNetworkManager().getShippingList(context, new TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    if (data != null && !TextUtils.isEmpty(data.toString())) {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        boolean enable = jsonObject.optBoolean("popWindow");
                        popWindowEnabled = enable;
                        if (callback != null && enable) {
                            callback.onPopWindowShow();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    public static void fetchNewUserInfo() {
        // Clears the shared new-user info before requesting it; it stays null after a failure or
        // after a null or unparseable reply.
        ConfigParams.setAcquiringNewUserInfo(null);
        AppEngine.getInstance().getNetworkManager().getCardList(new TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        ConfigParams.AcquiringNewUserInfo info = GsonUtils.fromJson((String) data, ConfigParams.AcquiringNewUserInfo.class);
                        if (info != null) {
                            ConfigParams.setAcquiringNewUserInfo(info);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }


    /**
     * Sends the given data through the deleteRemind request; the reply is ignored either way.
     */
    public void submitTrackingData(Context context, String data) {
        AppEngine.getInstance().getNetworkManager().deleteRemind(context, data, new TypedCallback() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    /**
     * 更新用户类型
     */
    public void updateUserType(Context context, int code) {
        // Sends the code with the getUserTypeList request; success is ignored and only a failure
        // is logged.
        AppEngine.getInstance().getNetworkManager().getUserTypeList(context, code, new TypedCallback() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailed(int errorCode, String msg) {
                LogWriter.networkError("updateUserType fail :" + msg);
            }
        });
    }

    /**
     * 绑定用户标识码
     */
    public void bindUserCode(String code) {
        // An empty or null code skips the request entirely; otherwise the getSourceUserInfo
        // request is sent and its reply ignored.
        if(TextUtils.isEmpty(code)) {
            return;
        }

        AppEngine.getInstance().getNetworkManager().getSourceUserInfo(code, new TypedCallback() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }




    /**
     * Result of fetchMainDialog. The failure message is empty when the reply could not be parsed,
     * and neither method runs for a blank reply.
     */
    public interface MainDialogCallback {
        public void onMainDialogLoaded(MainDialogInfo info);
        public void onMainDialogFailed(String msg);
    }

    /**
     * Called by checkPopWindow only when the server reply enables the pop window.
     */
    public interface PopWindowCallback {
        public void onPopWindowShow();
    }

    /**
     * Result of fetchExperienceTask. A failure carries either the server's message after the retry
     * or a fixed message for a reply that did not parse.
     */
    public interface ExperienceTaskCallback {
        public void onExperienceTaskLoaded(ExperienceTaskInfo taskInfo);
        public void onExperienceTaskFailed(String msg);
    }

    /**
     * Result of fetchCreditsProducts; every failure path passes an empty message.
     */
    public interface CreditsProductCallback {
        public void onCreditsProductsLoaded(CreditsProductExchangeInfo exchangeInfo);
        public void onCreditsProductsFailed(String msg);
    }

}

/*
 * Sends danmaku bullet requests for the current AI learning record to the AI learning host:
 * fetching the full list or one type's list, signing in, liking a bullet and adding one. Every
 * public method first returns, sending nothing and calling nothing, when HostManger reports
 * isZHIXUE. It then fills resourceId, studyRouteId and packageId from KDKTManager's shared
 * aiRecord and its extendInfo. Each request wraps the caller's CommonHandler in an anonymous
 * handler that logs through KdktSdkPluginManager and forwards non-empty success bodies and every
 * failure. The class holds only constants, so its methods can be called in any order.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.danmaku;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.DanmakuAddType;
import com.iflytek.elpmobile.pocketplayer.model.danmaku.DanmakuType;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;

public class DanmakuPresenter {
    /**
     * Each path is appended to NetworkConstants.getAILearningHostUrl() with no separator added;
     * for a host H, URL_GET_BULLET_LIST gives H + "/bullet/list".
     */
    private static final String URL_BULLET_ADD = "/bullet/add";
    private static final String URL_BULLET_LIKE = "/bullet/like";
    private static final String URL_BULLET_SIGN_IN = "/bullet/signin";
    private static final String URL_GET_BULLET_LIST = "/bullet/list";
    private static final String URL_GET_BULLET_TYPE_LIST = "/bullet/typelist";

    /**
     * Fetches the whole bullet list with GET. When the ZHIXUE check holds, the listener gets
     * neither onSuccess nor onFailed, so a caller waiting on a callback will not get one.
     */
    public void getBulletList(ResponseHandler.CommonHandler listener) {
        if (HostManger.getInstance().isZHIXUE()) {
            return;
        }
        RequestParams params = new RequestParams();
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        // The record fields are added only when both aiRecord and extendInfo exist; otherwise the
        // request still goes out, just without them.
        if (aiRecord != null && aiRecord.extendInfo != null) {
            params.put("resourceId", aiRecord.resourceId);
            params.put("studyRouteId", aiRecord.extendInfo.studyRouteId);
            params.put("packageId", aiRecord.extendInfo.packageId);
        }
        params.setUseJsonStreamer(true);
        // "%s%s" only joins the two strings, so a host ending in "/" would yield a double slash
        // before "bullet/list".
        String url = String.format("%s%s", NetworkConstants.getAILearningHostUrl(), URL_GET_BULLET_LIST);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A null or empty response is dropped: the caller receives neither onSuccess
                    // nor onFailed for it.
                    if (!TextUtils.isEmpty(response) && listener != null) {
                        listener.onSuccess(response);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "getBulletList 获取弹幕列表数据解析异常，数据解析异常:" + exception.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // The code and message are joined with no separator, e.g. 404 and "Not Found" are
                // logged as "404Not Found"; the failure is then forwarded only if a listener was
                // given.
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "getBulletList 失败->" + code + msg);
                ResponseHandler.CommonHandler commonHandler = listener;
                if (commonHandler != null) {
                    commonHandler.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Follows the same flow as the overload above, but targets the typelist path and adds the type
     * filter.
     */
    public void getBulletList(DanmakuType danmakuType, ResponseHandler.CommonHandler listener) {
        if (HostManger.getInstance().isZHIXUE()) {
            return;
        }
        RequestParams params = new RequestParams();
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord != null && aiRecord.extendInfo != null) {
            params.put("resourceId", aiRecord.resourceId);
            params.put("studyRouteId", aiRecord.extendInfo.studyRouteId);
            params.put("packageId", aiRecord.extendInfo.packageId);
        }
        // The int type is sent as text, e.g. 3 becomes "3"; a null danmakuType throws
        // NullPointerException here, after the ZHIXUE check has passed.
        params.put("type", Integer.toString(danmakuType.type));
        params.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getAILearningHostUrl(), URL_GET_BULLET_TYPE_LIST);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (!TextUtils.isEmpty(response) && listener != null) {
                        listener.onSuccess(response);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // The log labels reuse the getBulletList name, so entries from both overloads
                    // read the same and are told apart only by context.
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "getBulletList 获取弹幕列表数据解析异常，数据解析异常:" + exception.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "getBulletList 失败->" + code + msg);
                ResponseHandler.CommonHandler commonHandler = listener;
                if (commonHandler != null) {
                    commonHandler.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Unlike the other methods, sign-in is sent only when aiRecord and extendInfo are both
     * present; otherwise it returns with no request and no callback.
     */
    public void bulletSignIn(ResponseHandler.CommonHandler listener) {
        if (HostManger.getInstance().isZHIXUE()) {
            return;
        }
        RequestParams params = new RequestParams();
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord != null && aiRecord.extendInfo != null) {
            // Serialized result is not used
            GsonUtils.toJson(aiRecord.extendInfo);
            params.put("resourceId", aiRecord.resourceId);
            params.put("studyRouteId", aiRecord.extendInfo.studyRouteId);
            params.put("packageId", aiRecord.extendInfo.packageId);
            params.setUseJsonStreamer(true);
            String url = String.format("%s%s", NetworkConstants.getAILearningHostUrl(), URL_BULLET_SIGN_IN);
            // The full URL and the request parameters, serialized by GsonUtils, are logged before
            // the GET is sent.
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("getBulletSignIn 弹幕签到 url:%s params:%s", url, GsonUtils.toJson(params.getUrlParams())));
            KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
                @Override
                public void onSuccess(String response) {
                    try {
                        if (!TextUtils.isEmpty(response) && listener != null) {
                            listener.onSuccess(response);
                        }
                        // This success entry, with the full response, is written after forwarding
                        // even when the body was empty or no listener was given; if the listener
                        // throws, this entry is skipped and the exception entry is written
                        // instead.
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "getBulletSignIn succ:" + response);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "getBulletSignIn data parse exception:" + exception.getMessage());
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "getBulletSignIn 失败->" + code + msg);
                    ResponseHandler.CommonHandler commonHandler = listener;
                    if (commonHandler != null) {
                        commonHandler.onFailed(code, msg);
                    }
                }
            });
        }
    }

    /**
     * Likes one bullet by id with a score, sending the request with POST rather than GET.
     */
    public void bulletLike(long bulletId, float score, ResponseHandler.CommonHandler listener) {
        if (HostManger.getInstance().isZHIXUE()) {
            return;
        }
        RequestParams params = new RequestParams();
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord != null && aiRecord.extendInfo != null) {
            params.put("resourceId", aiRecord.resourceId);
            params.put("studyRouteId", aiRecord.extendInfo.studyRouteId);
            params.put("packageId", aiRecord.extendInfo.packageId);
        }
        params.put("bulletId", bulletId);
        // The score travels as Float.toString text, e.g. 4.5f becomes "4.5", while bulletId is put
        // as a long.
        params.put("score", Float.toString(score));
        params.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getAILearningHostUrl(), URL_BULLET_LIKE);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("getBulletLike url:%s params:%s", url, GsonUtils.toJson(params.getUrlParams())));
        // The bullet id and score are sent even when the record fields are missing, so the request
        // may carry only those two values.
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (!TextUtils.isEmpty(response) && listener != null) {
                        listener.onSuccess(response);
                    }
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "getBulletLike succ:" + response);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "getBulletLike data parse exception:" + exception.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "getBulletLike 失败->" + code + msg);
                ResponseHandler.CommonHandler commonHandler = listener;
                if (commonHandler != null) {
                    commonHandler.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Adds a bullet with POST, sending danmakuAddType.type under the key "code"; a null
     * danmakuAddType throws NullPointerException once the ZHIXUE check has passed.
     */
    public void bulletAdd(DanmakuAddType danmakuAddType, ResponseHandler.CommonHandler listener) {
        if (HostManger.getInstance().isZHIXUE()) {
            return;
        }
        RequestParams params = new RequestParams();
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord != null && aiRecord.extendInfo != null) {
            params.put("resourceId", aiRecord.resourceId);
            params.put("studyRouteId", aiRecord.extendInfo.studyRouteId);
            params.put("packageId", aiRecord.extendInfo.packageId);
        }
        params.put("code", danmakuAddType.type);
        params.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getAILearningHostUrl(), URL_BULLET_ADD);
        // The URL and serialized parameters are logged before posting, which records the code
        // value sent with each add.
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("bulletAdd url:%s params:%s", url, GsonUtils.toJson(params.getUrlParams())));
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (!TextUtils.isEmpty(response) && listener != null) {
                        listener.onSuccess(response);
                    }
                    // As in the other write requests, the response is logged after forwarding, and
                    // only when the caller's onSuccess did not throw.
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "bulletAdd succ:" + response);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "bulletAdd data parse exception:" + exception.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Failures are logged with the code and message run together, then passed on to
                // the listener when it is not null.
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "bulletAdd 失败->" + code + msg);
                ResponseHandler.CommonHandler commonHandler = listener;
                if (commonHandler != null) {
                    commonHandler.onFailed(code, msg);
                }
            }
        });
    }
}

/*
 * Wraps the network manager's learning-plan requests and turns each response into either a UI
 * action or a call on RouteCallback or ProgressCallback. fetchAdjustPlan alone shows a blocking
 * loader. Based on the server's answer, it either opens AdjustLearnPlanDialog or goes straight to
 * the press-adjust module through PlugManager. Every other request method leaves loading UI to its
 * caller and tolerates a null callback; all of them except saveLearnPlan drop the result once the
 * context's activity is no longer alive. The only shared state is the loadingDialog field used by
 * fetchAdjustPlan, and errors carrying data are passed to CallbackUtils.notifyCallback.
 */
package com.iflytek.elpmobile.framework.ui.routestudy;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.modle.BaseModuleParamInfo;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.cache.SubjectCacheManager;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.RoutePressInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.RouteResourceInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.SavePressInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.StudyProgressInfo;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;

import java.util.List;

/**
 * 学习计划调整网络状态控制
 * 1. 获取学习阶段状态
 * 2. 保存学习计划阶段
 * 3. 打开学习计划调整弹窗
 * 4. 保存学习阶段进度
 */
public class AdjustLearnPlanNetHelper {

    /**
     * Set by showLoading and dismissed by hideLoading; only fetchAdjustPlan's flow uses it, and a
     * null value makes hideLoading do nothing.
     */
    LoadingDialog loadingDialog;

    /**
     * saveLearnPlan reports through the two save methods and fetchRouteInfo through the two press
     * methods.
     */
    public interface RouteCallback {
        // 保存成功
        void onSaveSuccess();

        // 提交失败
        void onSaveError(String message);

        void onPressError(String message);

        void onPressLoaded(RoutePressInfo pressInfo);
    }

    /**
     * Three request methods share this callback: fetchProgress uses the progress methods,
     * saveRouteProgress the save-progress ones and checkRouteReady the route ones.
     */
    public interface ProgressCallback {
        void onProgressLoaded(List<StudyProgressInfo> progressInfos);

        void onProgressError(String message);

        void onSaveProgressSuccess();

        void onSaveProgressError(String message);

        void onRouteLoaded();

        void onRouteFailed(String message);
    }

    /**
     * Creates a new LoadingDialog on each call and shows it non-cancelable, so the user cannot
     * dismiss it while fetchAdjustPlan's request is pending.
     */
    private void showLoading(Context context) {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.showNonCancelable("加载中...");
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows the loader, then asks whether the adjust dialog should appear for the user's city and
     * the given subject. It then opens AdjustLearnPlanDialog or jumps straight to the press-adjust
     * module. The loader is hidden on every path through onSuccess and onFailed.
     */
    public void fetchAdjustPlan(final Context context, String subjectCode, final String adjustSource) {
        showLoading(context);
        // Without tag info the city code is sent as an empty string, whereas saveRouteProgress and
        // checkRouteReady send null.
        String cityCode = "";
        VirtualTagInfo virtualTagInfo = UserManager.getInstance().getTagInfo();
        if (null != virtualTagInfo) {
            cityCode = virtualTagInfo.getCityId();
        }
        AppCore.getInstance().getNetworkManager().requestAdjustLearnPlan(context, cityCode, subjectCode, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                // Only dismisses the loader once the context's activity is no longer alive, so no
                // dialog or module opens on a dead page.
                if (!ActivityUtils.isActivityAlive(context)) {
                    hideLoading();
                    return;
                }
                try {
                    hideLoading();
                    // The cast throws if the payload is not a String; the catch below then falls
                    // back to the press-adjust module.
                    String isShow = (String) data;
                    // Only the exact text "true" opens the dialog; null, "false" or "TRUE" all
                    // lead to the press-adjust module.
                    if (TextUtils.equals(isShow, "true")) {
                        openAdjustDialog(context, adjustSource);
                    } else {
                        showPressAdjustModule(context);
                    }
                } catch (Exception e) {
                    hideLoading();
                    showPressAdjustModule(context);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // 加载失败
                if (!ActivityUtils.isActivityAlive(context)) {
                    hideLoading();
                    return;
                }
                // On a failed request the user only sees a retry toast and no module opens; the
                // press-adjust fallback runs only if showing the toast itself throws.
                try {
                    hideLoading();
                    ToastUtils.showToast(context, "网络异常，请重试", 2000);
                } catch (Exception e) {
                    hideLoading();
                    showPressAdjustModule(context);
                }
            }

            @Override
            public void onErrorWithData(int code, String message, Object data) {
                // Hands errors that carry a payload, together with this callback object, to
                // CallbackUtils.notifyCallback.
                CallbackUtils.notifyCallback(this, code, message, data);
            }
        });
    }

    /**
     * Requests route press data for the given press code and parameters and reports it through
     * callback; no loader is shown here, so any waiting UI belongs to the caller.
     */
    public void fetchRouteInfo(final Context context, String pressCode, String urlParams, String key, final RouteCallback callback) {
        AppCore.getInstance().getNetworkManager().requestRoutePress(context, pressCode, urlParams, key, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return;
                }
                try {
                    if (data != null) {
                        // The payload's string form is parsed as RoutePressInfo JSON; a parse
                        // error, or an exception thrown inside onPressLoaded itself, lands in the
                        // catch and yields onPressError("数据异常").
                        RoutePressInfo pressInfo = new Gson().fromJson(data.toString(), RoutePressInfo.class);
                        if (callback != null) {
                            callback.onPressLoaded(pressInfo);
                        }
                    } else {
                        if (callback != null) {
                            callback.onPressError("数据异常");
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onPressError("数据异常");
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // 加载失败
                if (!ActivityUtils.isActivityAlive(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onPressError(message);
                }
            }

            @Override
            public void onErrorWithData(int code, String message, Object data) {
                CallbackUtils.notifyCallback(this, code, message, data);
            }
        });
    }

    /**
     * Rejects the save before any request when subjectCode, totalProgress or pressKey is null or
     * empty, and reports onSaveError synchronously; the remaining arguments are sent unchecked.
     */
    public void saveLearnPlan(Context context, String subjectCode, String urlParams, String pressKey, String startTime,
                              String endTime, String currentTye, String totalProgress, List<SavePressInfo> resources, final RouteCallback callback) {
        if (TextUtils.isEmpty(subjectCode) || TextUtils.isEmpty(totalProgress) || TextUtils.isEmpty(pressKey)) {
            if (callback != null) {
                callback.onSaveError("数据异常，请退出重试");
            }
            return;
        }
        // Unlike the other requests here, these callbacks run without an activity-alive check, so
        // the callback must cope with a page that has already closed.
        AppCore.getInstance().getNetworkManager().saveSubjectPress(context, subjectCode, urlParams, pressKey, startTime, endTime, currentTye,
                totalProgress, resources, new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        try {
                            // Any non-null payload counts as success; its content is not
                            // inspected.
                            if (data != null) {
                                if (callback != null) {
                                    callback.onSaveSuccess();
                                }
                            } else {
                                if (callback != null) {
                                    callback.onSaveError("数据异常");
                                }
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onSaveError("数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (callback != null) {
                            callback.onSaveError(message);
                        }
                    }

                    @Override
                    public void onErrorWithData(int code, String message, Object data) {
                        CallbackUtils.notifyCallback(this, code, message, data);
                    }
                });
    }

    /**
     * Loads study progress for the subject and press key and delivers it as a list through
     * callback.
     */
    public void fetchProgress(final Context context, String subjectCode, String urlParams, String pressKey, final ProgressCallback callback) {
        AppCore.getInstance().getNetworkManager().requestStudyProgress(context, subjectCode, urlParams, pressKey, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return;
                }
                try {
                    if (data != null) {
                        // The TypeToken keeps the List element type at runtime; parsing against
                        // List.class alone would give Gson map objects instead of
                        // StudyProgressInfo elements.
                        List<StudyProgressInfo> pressInfos = GsonUtils.fromJson(data.toString(), new TypeToken<List<StudyProgressInfo>>() {
                        }.getType());
                        if (callback != null) {
                            callback.onProgressLoaded(pressInfos);
                        }
                    } else {
                        if (callback != null) {
                            callback.onProgressError("数据异常");
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onProgressError("数据异常");
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // 加载失败
                if (!ActivityUtils.isActivityAlive(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onProgressError(message);
                }
            }

            @Override
            public void onErrorWithData(int code, String message, Object data) {
                CallbackUtils.notifyCallback(this, code, message, data);
            }
        });
    }

    /**
     * Saves resources for a route group. Province and city come from the user's tag info and stay
     * null without it, and the subject code is the cached route grade code rather than a caller
     * argument.
     */
    public void saveRouteProgress(final Context context, String pressKey, String groupId, List<RouteResourceInfo> resources, final ProgressCallback callback) {
        VirtualTagInfo virtualTagInfo = UserManager.getInstance().getTagInfo();
        String provinceId = null;
        String cityCode = null;
        if (null != virtualTagInfo) {
            provinceId = virtualTagInfo.getProvinceId();
            cityCode = virtualTagInfo.getCityId();
        }
        String subjectCode = SubjectCacheManager.getInstance().getRouteGradeCode();
        AppCore.getInstance().getNetworkManager().saveRouteResources(context, provinceId, cityCode, subjectCode, pressKey, groupId, resources, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return;
                }
                try {
                    // Success is reported without looking at the payload;
                    // onSaveProgressError("数据异常") follows only if onSaveProgressSuccess itself
                    // throws.
                    if (callback != null) {
                        callback.onSaveProgressSuccess();
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onSaveProgressError("数据异常");
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // 加载失败
                if (!ActivityUtils.isActivityAlive(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onSaveProgressError(message);
                }
            }

            @Override
            public void onErrorWithData(int code, String message, Object data) {
                CallbackUtils.notifyCallback(this, code, message, data);
            }
        });
    }

    /**
     * Requests the province configs for the same location and cached subject as saveRouteProgress,
     * using the reply only as a readiness signal.
     */
    public void checkRouteReady(final Context context, String pressKey, final ProgressCallback callback) {
        VirtualTagInfo virtualTagInfo = UserManager.getInstance().getTagInfo();
        String provinceId = null;
        String cityCode = null;
        if (null != virtualTagInfo) {
            provinceId = virtualTagInfo.getProvinceId();
            cityCode = virtualTagInfo.getCityId();
        }
        String subjectCode = SubjectCacheManager.getInstance().getRouteGradeCode();

        AppCore.getInstance().getNetworkManager().fetchProvinceConfigs(context, provinceId, cityCode, subjectCode, pressKey, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return;
                }
                try {
                    // The payload is ignored: any successful response means onRouteLoaded, and
                    // onRouteFailed("数据异常") is reached only when onRouteLoaded throws.
                    if (callback != null) {
                        callback.onRouteLoaded();
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onRouteFailed("数据异常");
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // 加载失败
                if (!ActivityUtils.isActivityAlive(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onRouteFailed(message);
                }
            }

            @Override
            public void onErrorWithData(int code, String message, Object data) {
                CallbackUtils.notifyCallback(this, code, message, data);
            }
        });
    }

    private void openAdjustDialog(final Context context, final String adjustSource) {
        // The dialog returned by show is discarded; for a dead or non-Activity context show
        // returns null and nothing opens.
        AdjustLearnPlanDialog.show(context, adjustSource);
    }

    /**
     * Public entry that skips the dialog and dispatches the same press-adjust module request as
     * the dialog's press-grade option; dispatch errors are printed and swallowed.
     */
    public void showPressAdjustModule(Context context) {
        try {
            BaseModuleParamInfo paramInfo = new BaseModuleParamInfo();
            paramInfo.setModule("ax_adjust_route_press");
            PlugManager.getInstance().dispatchByTagSimple(context, ProductTag.KDKT.getValue(), GsonUtils.toJson(paramInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

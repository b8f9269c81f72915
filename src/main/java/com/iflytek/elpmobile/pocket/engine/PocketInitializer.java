/*
 * Plugin entry point for the pocket module. init2 stores the application context, passes it to
 * AppEngine, and registers this object with the KDKT SDK for operation records, permission
 * requests and AI-learning calls. It also registers a cooperation handler with PlugManager and
 * sets the default refresh header and footer factories. Afterwards the SDK calls back in here: GET
 * and POST go to AppEngine's NetworkManager, records go to EmbedPointReporter, and permission
 * requests are mapped to one category before PermissionRequester asks for them. destroy releases
 * the module's singletons and clears pending requests.
 */
package com.iflytek.elpmobile.pocket.engine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.PluginLifecycle;
import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionConstants;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.elpmobile.ailearning.airecord.AIRecordLauncher;
import com.iflytek.elpmobile.ailearning.airecord.AILearningCallbackAdapter;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.pocket.PocketCooperationHandler;
import com.iflytek.elpmobile.pocket.manager.AsyncExecutor;
import com.iflytek.elpmobile.pocket.manager.PaperDownloadManager;
import com.iflytek.elpmobile.pocket.manager.PdfLibManager;
import com.iflytek.elpmobile.pocket.manager.PocketConfigManager;
import com.iflytek.elpmobile.pocket.manager.TrolleyManager;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.WhiteListHelper;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.dropfresh.CustomRefreshHeader;
import com.iflytek.elpmobile.pocket.ui.zbpt.record.download.RecordDownloadManager;
import com.iflytek.elpmobile.pocket.urls.ServerUrls;
import com.iflytek.elpmobile.pocketplayer.main.AILearningResponseCallback;
import com.iflytek.elpmobile.pocketplayer.main.IAILearningListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.main.mode.EnterAIRecordParams;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.permission.IRequestPermissionListener;
import com.iflytek.elpmobile.pocketplayer.util.permission.OnRequestPermissionCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PocketInitializer implements PluginLifecycle,
        KDKTManager.IOperateRecordListener,
        IRequestPermissionListener, IAILearningListener {

    /**
     * Static, so all instances and the static getter share it; it stays null until initKdkt runs.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Maps the requested permissions to one category by trying the categories in a fixed priority
     * order, not in list order: camera, storage, microphone, phone state, overlay window, package
     * installs, location, SMS, sensors. For example, a list holding a storage permission first and
     * CAMERA second resolves to PERMISS_CAMERA, because the camera scan covers the whole list
     * before storage is tried. Empty strings are skipped, and a list that matches no category
     * yields null.
     */
    private CustomPermission resolvePermission(List<String> permissions) {
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission) && Arrays.asList(new String[]{"android.permission.CAMERA"}).contains(permission)) {
                return CustomPermission.PERMISS_CAMERA;
            }
        }
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission) && Arrays.asList(PermissionConstants.PermissionGroups.STORAGE_PERMISSIONS).contains(permission)) {
                return CustomPermission.PERMISS_STORAGE;
            }
        }
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission) && Arrays.asList(PermissionConstants.PermissionGroups.MICROPHONE_PERMISSIONS).contains(permission)) {
                return CustomPermission.PERMISS_RECORD;
            }
        }
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission) && Arrays.asList(new String[]{"android.permission.READ_PHONE_STATE"}).contains(permission)) {
                return CustomPermission.PERMISS_PHONE_STATE;
            }
        }
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission) && Arrays.asList(new String[]{"android.permission.SYSTEM_ALERT_WINDOW"}).contains(permission)) {
                return CustomPermission.PERMISS_SYSTEM_ALERT_WINDOW;
            }
        }
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission) && Arrays.asList(new String[]{"android.permission.REQUEST_INSTALL_PACKAGES"}).contains(permission)) {
                return CustomPermission.PERMISS_INSTALL_PACKAGES;
            }
        }
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission) && Arrays.asList(PermissionConstants.PermissionGroups.LOCATION_PERMISSIONS).contains(permission)) {
                return CustomPermission.PERMISS_LOCATION;
            }
        }
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission) && Arrays.asList(PermissionConstants.PermissionGroups.SMS_PERMISSIONS).contains(permission)) {
                return CustomPermission.PERMISS_SMS;
            }
        }
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission) && Arrays.asList(PermissionConstants.PermissionGroups.SENSORS_PERMISSIONS).contains(permission)) {
                return CustomPermission.PERMISS_SENSORS;
            }
        }
        return null;
    }

    /**
     * Must run after setAppContext, because it hands the stored context to AppEngine. The
     * whitelist setup applies only on the ZhiKe channel outside the pocket app and casts the
     * context to Application, so on that path initKdkt must receive an Application.
     */
    private void setupChannel() {
        AppEngine.getInstance().setContext(appContext);
        if(CommonUtils.isZhiKeChannel() && !CommonUtils.isPocketApp()) {
            CommonUtils.closeWhiteList();
            WhiteListHelper.init((Application) appContext);
        }
    }

    private static void setAppContext(Context appContext) {
        PocketInitializer.appContext = appContext;
    }

    @Override
    public boolean init2(Application application) {
        // initKdkt comes first so the context and the SDK listeners are in place before the rest
        // of init2 runs.
        initKdkt(application);
        PocketCooperationHandler cooperationHandler = new PocketCooperationHandler();
        PlugManager.getInstance().registerPlug(5, cooperationHandler);
        // The my-course search is cleared both here and in destroy, so each plugin session starts
        // without a previous search.
        CommonUtils.clearMyCourseSearch();
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override

            @NonNull
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The Bengbu channel gets the library's classic header; every other channel gets
                // the pocket module's own header.
                if(AppInfo.isBengBuChannel()) return new ClassicsHeader(context);
                else return new CustomRefreshHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).j(20.0F);
            }
        });
        return true;
    }

    @Override
    public void destroy() {
        // Teardown releases the record download, paper download and PDF managers, resets the
        // trolley, stops the executor thread, destroys the config manager and clears base
        // requests.
        RecordDownloadManager.getInstance().release();
        PaperDownloadManager.getInstance().release();
        PdfLibManager.getInstance().release();
        TrolleyManager.getInstance().reset();
        AsyncExecutor.getInstance().stopThread();
        PocketConfigManager.getInstance().destroy();
        BaseRequest.clearAll();
        CommonUtils.clearMyCourseSearch();
    }


    protected void initKdkt(Context application) {
        PocketInitializer.setAppContext(application);
        setupChannel();
        // The OSS URL is ServerUrls.ossBaseUrl with "token" appended directly, without adding a
        // separator.
        KdktSdkPluginManager.getInstance().setOssUrl(ServerUrls.ossBaseUrl + "token");
        KDKTConfig.setWebClass(WebViewEx.class);
        // Registering this object for all three listener types sends the SDK's records, permission
        // requests and AI-learning calls to the methods below.
        KDKTManager.getInstance().setIOperateRecordListener(this);
        KDKTManager.getInstance().setOnRequestPermissionListener(this);
        KDKTManager.getInstance().setAILearningListener(this);
    }

    @Override
    public void enterAIRecord(Context context, EnterAIRecordParams params) {
        AIRecordLauncher.launch(context, params);
    }

    @Override
    public void get(Context context, String url, HashMap<String, Object> requestMap, AILearningResponseCallback responseCallback) {
        // GET uses enqueueRequest, while post below uses sendRequest. Both convert the map with
        // toRequestParams and wrap the SDK callback in an AILearningCallbackAdapter so it receives
        // NetworkManager's result.
        AppEngine.getInstance().getNetworkManager().enqueueRequest(context,
                url,
                AILearningCallbackAdapter.toRequestParams(requestMap),
                new AILearningCallbackAdapter(responseCallback));
    }

    @Override
    public void onOperateReocrd(String action, String opName, Map<String, String> extMap) {
        EmbedPointReporter.reportRaw(action, opName, extMap);
    }

    @Override
    public void onRequestPermission(Activity activity, List<String> permissions, OnRequestPermissionCallback callback) {
        // An empty permission list, a null callback or a list with no known category returns
        // without requesting anything and without invoking the callback.
        if (ListUtils2.isEmpty(permissions) || null == callback) return;
        // Only one category is chosen even when several kinds of permission are requested. Its key
        // and value drive the request and the denial dialog, while the full list is still asked
        // for.
        CustomPermission permission = resolvePermission(permissions);
        if (permission == null) return;
        PermissionRequester.with(activity)
                .permissions(permissions.toArray(new String[0]))
                .request(permission.getKey(), permission.getValue(), callback.getPermissionPrompt(),
                        new PermissionCallback() {
                            @Override
                            public void hasPermission(List<String> permissions, boolean isAllGranted) {
                                callback.hasPermission(permissions, isAllGranted);
                            }

                            @Override
                            public void noPermission(List<String> permissions, boolean isAllGranted, boolean hasNeverAsk) {
                                // The SDK callback is told first; the denied dialog then appears
                                // only when the user has not chosen never ask again, and it uses
                                // the same category value and prompt as the request.
                                callback.noPermission(permissions, isAllGranted, hasNeverAsk);
                                if (!hasNeverAsk) {
                                    PermissionRequester.showDeniedDialog(activity, permission.getValue(), callback.getPermissionPrompt(), false);
                                }
                            }
                        });
    }

    @Override
    public void post(Context context, String url, HashMap<String, Object> requestMap, AILearningResponseCallback responseCallback) {
        AppEngine.getInstance().getNetworkManager().sendRequest(context,
                url,
                AILearningCallbackAdapter.toRequestParams(requestMap),
                new AILearningCallbackAdapter(responseCallback));
    }

    @Override
    public void onOperateReocrd(String action, String opName, Map<String, String> extMap, boolean isCommercial) {
        // Same as the three-argument overload, but it passes the commercial flag on to
        // reportRawWithFlag.
        EmbedPointReporter.reportRawWithFlag(action, opName, extMap, isCommercial);
    }

    /**
     * SDK log messages are dropped at every level.
     */
    @Override
    public void onLog(int level, String tag, String message) {
    }
}

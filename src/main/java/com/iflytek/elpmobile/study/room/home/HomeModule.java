/*
 * Registers as a module with the module manager and holds the shared objects that the home views
 * read back through getInstance(): the HTTP client, the module opener, the image loader, the user
 * callback and the attached context. The host is expected to call one of the init overloads and
 * the setters before a view is built, because the views use what these getters return directly.
 * getView is the entry point for the UI. It builds a SelfRoomHomeView, applies a background named
 * in the params' JSON extra data when one is given, and hands the view back through the listener.
 */
package com.iflytek.elpmobile.study.room.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.hjq.toast.Toaster;
import com.hjq.toast.style.BlackToastStyle;
import com.iflytek.elpmobile.api.http.HttpClient2;
import com.iflytek.elpmobile.simple.module.ModuleManager;
import com.iflytek.elpmobile.simple.module.listener.ModuleLifecycle;
import com.iflytek.elpmobile.simple.module.listener.ModuleUtilsKt;
import com.iflytek.elpmobile.simple.module.listener.ResultListener;
import com.iflytek.elpmobile.simple.module.modle.ModuleParams;
import com.iflytek.elpmobile.simple.module.modle.ModuleResult;
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpEngine;
import com.iflytek.elpmobile.simple.network.kt.api.UpdateParamsListener;
import com.iflytek.elpmobile.study.room.home.callback.UserCallback;
import com.iflytek.elpmobile.study.room.home.http.HomeHttpClient;
import com.iflytek.elpmobile.study.room.home.image.ImageLoader2;
import com.iflytek.elpmobile.study.room.home.message.ModuleOpener;
import com.iflytek.elpmobile.study.room.home.modle.ServerAddress;
import com.iflytek.elpmobile.study.room.home.utils.ServerTimeUtils;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class HomeModule implements ModuleLifecycle {

    /**
     * Filled lazily from the module manager's registry, not by a constructor here. The suppression
     * is for the Context that the instance keeps in mContext.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile HomeModule sInstance;
    private HttpClient2 mHttpClient;

    private ModuleOpener mIDispatcher;

    private Context mContext;

    private ImageLoader2 mImageLoader;

    private UserCallback mIUserCallback;

    /**
     * Set by init: true only when serverIndex equals ALITEST's string form. It is static so it can
     * be read without the instance.
     */
    public static boolean mIsTestEnvironment;

    public static HomeModule getInstance() {
        // Caches the registered instance on first use. If the manager returns null, the field
        // stays null and the next call looks it up again.
        if (sInstance == null) sInstance = (HomeModule) ModuleManager.getInstance().findModule(HomeModule.class);
        return sInstance;
    }

    /**
     * Builds an engine through ServerTimeUtils from the listener, then runs the same setup as the
     * engine overload.
     */
    public void init(String serverIndex, UpdateParamsListener updateParamsListener) {
        SimpleHttpEngine simpleHttpEngine = ServerTimeUtils.INSTANCE.createHttpEngine(updateParamsListener);
        init(serverIndex, simpleHttpEngine);
    }

    /**
     * Returns this so the setters can be chained.
     */
    public HomeModule setDispatcher(@NonNull ModuleOpener idispatcher) {
        this.mIDispatcher = idispatcher;
        return this;
    }

    public void setImageLoader(ImageLoader2 imageLoader) {
        this.mImageLoader = imageLoader;
    }

    public HomeModule setUserCallback(UserCallback IUserCallback) {
        this.mIUserCallback = IUserCallback;
        return this;
    }

    /**
     * Sets the module tag, then the test flag, then wraps the engine in a HomeHttpClient for
     * getIHttpClient, then configures the toaster. For example, passing ALITEST's string sets
     * mIsTestEnvironment to true; any other index sets it to false.
     */
    public void init(String serverIndex, @NonNull SimpleHttpEngine simpleHttpEngine) {
        ServerTimeUtils.INSTANCE.setModuleTag("ZXS");
        mIsTestEnvironment = TextUtils.equals(ServerAddress.ALITEST.toString(), serverIndex);
        mHttpClient = new HomeHttpClient(simpleHttpEngine);
        initToaster();
    }

    /**
     * Uses the application object from Utils.getApp() rather than mContext, so it does not depend
     * on attachBaseContext having run.
     */
    private void initToaster() {
        Toaster.init(Utils.getApp());
        Toaster.setView(R.layout.zxs_home_ui_common_toast);
        Toaster.setGravity(Gravity.BOTTOM);
        Toaster.setStyle(new BlackToastStyle());
    }

    // lifecycle
    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    //Lifecycle - module name
    @NotNull
    @Override
    public String getModuleName() {
        return ModuleUtilsKt.getCanonicalName(this);
    }

    //Lifecycle - base context
    @Override
    public void attachBaseContext(@NotNull Context context) {
        // This is the context that getContext returns; it stays null until the manager calls this
        // method.
        this.mContext = context;
    }

    @Override
    public void handleMessage(@NotNull Context context, @NotNull Message message) {
        ModuleUtilsKt.onModuleMessage(this, context, message);
    }

    //获取首页View
    @Override
    public <R, T extends ModuleParams> void getView(@NotNull Context context, @NotNull T params, @NotNull ResultListener<R> listener) {
        // The extra data is parsed as JSON. When both "homeViewBackground" and "defType" are
        // non-empty, the name is looked up as a resource in the app package: for example
        // {"homeViewBackground":"bg_a","defType":"drawable"} resolves to the id of drawable bg_a.
        // Null or malformed JSON throws, and the catch leaves the view with its default
        // background.
        View view = new SelfRoomHomeView(context);
        try {
            JSONObject jsonObject = new JSONObject(params.getExtraData());
            String homeViewBackground = jsonObject.optString("homeViewBackground");
            String defType = jsonObject.optString("defType");
            if (!TextUtils.isEmpty(homeViewBackground) && !TextUtils.isEmpty(defType)) {
                int resId = context.getResources().getIdentifier(homeViewBackground, defType, context.getPackageName());
                ((SelfRoomHomeView) view).setHomeViewBackground(resId);
            }
        } catch (Exception ignore) {
        }
        // Reached on every path, including the caught one. It reports code 0 with the view cast
        // unchecked to R.
        listener.onResult(new ModuleResult<>(0, null, (R) view));
    }

    @Override
    public void onProductEntry(@NotNull Context context, @NotNull ModuleParams moduleParams) {}

    public Context getContext() {
        return mContext;
    }

    /**
     * Null until setDispatcher is called; the views call openModule on the result.
     */
    public ModuleOpener getDispatcher() {
        return mIDispatcher;
    }

    public HttpClient2 getIHttpClient() {
        return mHttpClient;
    }

    public ImageLoader2 getImageLoader() {
        return mImageLoader;
    }

    public UserCallback getUserCallback() {
        return mIUserCallback;
    }
}

/*
 * Loads a per-user configuration from PocketApi.getCategories, parses it with Gson into
 * ConfigInfo, and exposes parts of it to callers. init() sends a request when the current user
 * differs from the remembered one, after resetting state, or when nothing is loaded and too few
 * failures have been counted. The listener either stores the parsed config, or counts a failure
 * and schedules init again one second later on the main looper. destroy clears the singleton so
 * the next getInstance starts fresh, and the zero-course flag is set and read separately from the
 * loaded config.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PocketApi;
import com.iflytek.elpmobile.pocket.ui.model.ActivityConfig;
import com.iflytek.elpmobile.pocket.ui.model.CratConfig;
import com.iflytek.elpmobile.pocket.ui.model.IntroduceParam;
import com.iflytek.elpmobile.pocket.ui.model.ZcConfig;

import java.io.Serializable;

/**
 * 初始化配置
 *
 */
public class PocketConfigManager {
    private static volatile PocketConfigManager instance;

    private static final int TRY_INIT_MAX_NUM = 3;
    /**
     * Failures for the current user; reset to 0 on a user change and by refresh.
     */
    private int mTryInitNum = 0;

    private boolean isFreeForZeroCourse = false;//是否免费听0课

    private ConfigInfo mConfigInfo;
    private String mUserId;

    private PocketConfigManager() {
        this.mTryInitNum = 0;
        this.mUserId = UserManager.getInstance().getUserId();
    }

    public static PocketConfigManager getInstance() {
        if (instance == null) {
            synchronized (PaperDownloadManager.class) {
                if (instance == null) {
                    instance = new PocketConfigManager();
                }
            }
        }
        return instance;
    }

    public void destroy() {
        mConfigInfo = null;
        mUserId = null;
        // The listener always goes through getInstance, so a response arriving after destroy is
        // applied to a newly created manager.
        instance = null;
    }

    public ActivityConfig getActivityConfig() {
        return mConfigInfo == null ? null : mConfigInfo.activity;

    }

    public ConfigInfo getConfigInfo() {
        return mConfigInfo;
    }

    public CratConfig getCratConfig() {
        return mConfigInfo == null ? null : mConfigInfo.crat;
    }

    /**
     * For the same user, the request is sent only while no config is loaded and fewer than 3
     * failures have been counted. A different user always triggers a request.
     */
    public void init() {
        if (TextUtils.equals(mUserId, UserManager.getInstance().getUserId())) {
            if (mTryInitNum < TRY_INIT_MAX_NUM && mConfigInfo == null) {
                // The listener keeps the user id at request time so the response can be checked
                // against the user current when it arrives.
                PocketApi.getCategories(new MyBaseHttpListener(UserManager.getInstance().getUserId()));
            }
        } else {
            mUserId = UserManager.getInstance().getUserId();
            mConfigInfo = null;
            mTryInitNum = 0;
            PocketApi.getCategories(new MyBaseHttpListener(UserManager.getInstance().getUserId()));
        }
    }

    public boolean isFreeForZeroCourse() {
        return isFreeForZeroCourse;
    }

    public boolean needShowCoursePackageTab() {
        return mConfigInfo != null && mConfigInfo.isComboUser;
    }

    public void refresh() {
        // Resetting the count allows a request again after the failure limit was reached; if a
        // config is already loaded for the same user, init still sends nothing.
        mTryInitNum = 0;
        PocketConfigManager.getInstance().init();
    }

    public void setFreeForZeroCourse(boolean isFreeForZeroCourse) {
        this.isFreeForZeroCourse = isFreeForZeroCourse;
    }

    private static class MyBaseHttpListener implements BaseRequest.RequestListener2 {

        private String mUserId;

        MyBaseHttpListener(String mUserId) {
            this.mUserId = mUserId;
        }

        @Override
        public void onRequestFailure(BaseRequest request, int errorCode, String desc) {
            // Request failures and parse failures both count toward TRY_INIT_MAX_NUM.
            PocketConfigManager.getInstance().mTryInitNum++;
            // Example: failures one, two and three each schedule init. The third scheduled init
            // finds the count at 3 and sends nothing, so one user gets at most three attempts in a
            // row.
            tryAgain();
        }

        @Override
        public void onRequestSuccess(BaseRequest request, String jsonData) {
            // If the user changed while the request was in flight, the state is reset to the new
            // user and the delayed init then finds a null config and a count of 0, so it requests
            // again.
            if (TextUtils.equals(mUserId, UserManager.getInstance().getUserId())) {
                try {
                    Gson gson = new Gson();
                    ConfigInfo configInfo = gson.fromJson(jsonData, ConfigInfo.class);
                    // A null parse result falls through to be counted as a failure, as a syntax
                    // error does.
                    if (configInfo != null) {
                        PocketConfigManager.getInstance().mConfigInfo = configInfo;
                        return;
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    PocketConfigManager.getInstance().mTryInitNum++;
                    tryAgain();
                    // Any other throwable still counts as a failure and schedules a retry before
                    // it is rethrown.
                    throw e;
                }
                PocketConfigManager.getInstance().mTryInitNum++;
                tryAgain();
            } else {
                PocketConfigManager.getInstance().mUserId = UserManager.getInstance().getUserId();
                PocketConfigManager.getInstance().mConfigInfo = null;
                PocketConfigManager.getInstance().mTryInitNum = 0;
                tryAgain();
            }
        }

        private void tryAgain() {
            // A new Handler on the main looper means init always reruns on the main thread, 1000
            // ms after the failure.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    PocketConfigManager.getInstance().init();
                }
            }, 1000);
        }
    }

    /**
     * CONFIG相关信息，属于可配置项
     */
    public static class ConfigInfo implements Serializable {
        public IntroduceParam introduce;
        public ActivityConfig activity;// 活动相关配置
        public boolean isComboUser;//是否是套餐用户
        /**
         * Gson uses the default constructor, so these initial values stay when the JSON leaves the
         * fields out.
         */
        public boolean needWeiPay = false;
        public ZcConfig zcParam;// zc配置
        public CratConfig crat;// crat配置
        public boolean showCourseDetailHeader = true;
    }
}

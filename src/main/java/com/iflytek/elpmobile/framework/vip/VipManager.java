/*
 * Keeps the current user's VIP state in a lazily created singleton and fills it from requests sent
 * through AppCore's network manager. getVipFlag fetches the flag, and once parseVipFlag has a
 * usable flag it also starts the template and subject-detail requests, so the stored fields are
 * refreshed together; init ties that refresh to each return of the app to the foreground. The flag
 * (keyed per user id) and the template JSON are written to a CacheDiskUtils store and read back
 * when their request fails. The remaining methods are one-shot queries and reports that hand
 * results to the listener interfaces at the end without touching the stored state.
 */
package com.iflytek.elpmobile.framework.vip;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

import java.lang.reflect.Modifier;
import java.util.List;

import org.json.JSONObject;

public class VipManager {

    /**
     * Name of the CacheDiskUtils store that holds the "vip_flag"+userId and "vip_template"
     * entries.
     */
    private static final String VIP_CONFIG_CACHE = "vip_config_cache";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before
     * construction has finished.
     */
    private static volatile VipManager instance = null;
    /**
     * Only parseVipFlag sets this to true, and only clear resets it; it stays at its last value
     * when both the request and the cache fail.
     */
    private boolean mIsVip = false;
    private VipInfo mVipInfo;
    /**
     * Replaced as a whole on each successful getVipLevelAndDate response and kept unchanged on
     * failure.
     */
    private UserVipSubjectInfo mUserVipInfo;
    
    /**
     * Built once when the class loads, from five AI-learning values joined by commas with no
     * spaces, e.g. "aiLearn_video,aiLearn_exam,…"; later setValue calls on those constants do not
     * change it.
     */
    public static final String VIP_TYPE =
            VipType.AILEARN_VIDEO.getValue() + "," +
            VipType.AILEARN_TEST.getValue() + "," +
            VipType.AILEARN_STUDY.getValue() + "," +
            VipType.AILEARN_PRACTISE.getValue() + "," +
            VipType.AILEARN_CHECK.getValue();
    
    public static VipManager getInstance() {
        if (null == instance) {
            synchronized (VipManager.class) {
                if (null == instance) {
                    instance = new VipManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        // Registers a new listener on every call, so init should run once per process or the flag
        // is fetched several times per foreground.
        AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                // An empty token means no logged-in user, so the flag request is skipped.
                String token = UserManager.getInstance().getToken();
                if (!TextUtils.isEmpty(token)) {
                    getVipFlag();
                }
            }

            @Override
            public void onBackground(Activity activity) {

            }
        });
    }

    /**
     * vip标识服务调用
     */
    public void getVipFlag() {
        getVipFlag(null);
    }

    /**
     * 清除vip信息
     */
    public void clear() {
        // mUserVipInfo is reset too, so getVipSubjectInfo returns null until a fresh fetch.
        mUserVipInfo = null;
        mVipInfo = null;
        mIsVip = false;
    }

    /**
     * 获取VIP标志的网络请求
     */
    public void getVipFlag(final OnGetVipConfigListener listener) {
        // A failed request falls back to the per-user cached flag; an exception while parsing a
        // successful response reports onFailed instead.
        AppCore.getInstance().getNetworkManager().fetchDefaultSettings(Utils.getApp(), new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    parseVipFlag(obj, false, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                parseVipFlag(null, true, listener);
            }
        });
    }

    /**
     * 解析VIP标志，失败时从缓存读取
     */
    private void parseVipFlag(Object obj, boolean isFromCache, OnGetVipConfigListener listener) {
        // Boolean true becomes "1" and false "0"; the String "true" becomes "1" and any other
        // string "0"; other types leave it null and end in onFailed.
        String vipFlag = null;
        if (obj != null && obj instanceof Boolean) {
            vipFlag = (Boolean)obj?"1":"0";
        }
        if (obj != null && obj instanceof String) {
            vipFlag = TextUtils.equals("true", (String)obj)?"1":"0";
        }

        // On the cache path the response is ignored, and if nothing is stored for this user id the
        // flag stays null and the listener gets onFailed.
        if (isFromCache) {
            vipFlag = CacheDiskUtils.getInstance(VIP_CONFIG_CACHE).getString("vip_flag" + UserManager.getInstance().getUserId());
        }

        if (vipFlag != null) {
            try {
                // These two requests are only started here; nothing waits for their callbacks, so
                // the listener below can run while the templates and subject details still hold
                // earlier values.
                getVipTemplate();
                getVipLevelAndDate();
                mIsVip = TextUtils.equals(vipFlag, "1");

                // Only network results are written, so the cache path never rewrites the value it
                // just read.
                if (!isFromCache) {
                    CacheDiskUtils.getInstance(VIP_CONFIG_CACHE).put("vip_flag" + UserManager.getInstance().getUserId(), vipFlag);
                }
                if (listener != null) {
                    listener.onSuccess();
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (listener != null) {
            listener.onFailed();
        }
    }

    /**
     * 获取VIP模板
     */
    public void getVipTemplate() {
        // Only a String response is parsed; a failed request parses the cached template JSON
        // instead.
        AppCore.getInstance().getNetworkManager().fetchPaymentList(Utils.getApp(), null, new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object obj) {
                try {
                    if (obj != null && obj instanceof String) {
                       String json = (String)obj;
                       parseVipTemplate(json, false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                String errorMsg = "vip模板获取失败" + code + desc;
                parseVipTemplate(null, true);

            }
        });
    }

    /**
     * 解析VIP模板json
     */
    private void parseVipTemplate(String json, boolean isFromCache){
        // On the cache path the passed json is replaced, and an empty or absent cache entry leaves
        // everything unchanged.
        if (isFromCache) {
            json = CacheDiskUtils.getInstance(VIP_CONFIG_CACHE).getString("vip_template");
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                // Fields marked final, transient or static are skipped when mapping the JSON array
                // onto VipTemplate objects.
                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create();
                List<VipInfo.VipTemplate> vipTemplateList = gson.fromJson(json, new TypeToken<List<VipInfo.VipTemplate>>() {}.getType());
                // Templates are attached only when a VipInfo was already given through setVipInfo;
                // otherwise the parsed list is dropped, though the JSON is still cached below.
                if (vipTemplateList != null && mVipInfo != null) {
                    mVipInfo.setVipTemplates(vipTemplateList);
                }

                if (!isFromCache) {
                    CacheDiskUtils.getInstance(VIP_CONFIG_CACHE).put("vip_template", json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 设置VIPinfo
     */
    public void setVipInfo(VipInfo vipInfo) {
        mVipInfo = vipInfo;
    }

    public VipInfo getVipInfo() {
        return mVipInfo;
    }

    public UserVipSubjectInfo getUserVipSubjectInfo() {
        return mUserVipInfo;
    }

    /**
     * Null when no VipInfo is set; otherwise whatever list the VipInfo holds.
     */
    public List<VipInfo.VipTemplate> getUserVipTemplates() {
        if (mVipInfo != null) {
            return mVipInfo.getVipTemplates();
        }
        return null;
    }

    /**
     * Joins template names with "、", e.g. names A, B and C give "A、B、C"; a null or empty list
     * gives "".
     */
    public String getUserVipTemplateStr() {
        StringBuffer stringBuffer = new StringBuffer("");
        List<VipInfo.VipTemplate> userVipTemps = getUserVipTemplates();
        if (userVipTemps != null) {
            for (int i = 0; i < userVipTemps.size(); i++) {
                // The last name gets no separator, so the result never ends with "、".
                if(i == userVipTemps.size()-1){
                    stringBuffer.append(userVipTemps.get(i).getTempName());
                } else {
                    stringBuffer.append(userVipTemps.get(i).getTempName()).append("、");
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 是否VIP
     */
    public boolean isVip() {
        return mIsVip;
    }

    /**
     * A successful response replaces the subject-detail data; a failed one keeps whatever was
     * stored before.
     */
    public void getVipLevelAndDate() {
        AppCore.getInstance().getNetworkManager().fetchPhaseList(Utils.getApp(), new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object obj) {
                try {
                    // The response is cast to String and parsed; any cast or parse error is caught
                    // and mUserVipInfo keeps its old value.
                    mUserVipInfo = new Gson().fromJson((String) obj, UserVipSubjectInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String desc) {
            }
        });
    }

    /**
     * Null until a subject-detail response has been parsed, or after clear.
     */
    public UserVipSubjectInfo.VipSubjectDetail getVipSubjectInfo(String subjectCode) {
        if (mUserVipInfo != null) {
            return mUserVipInfo.getSubjectVipInfo(subjectCode);
        } else {
            return null;
        }
    }

    /**
     * VIP使用次数统计
     * @param type 使用的VIP类型
     * @param subjectCode 使用的科目
     * @param gradeLevel 使用的年级
     */
    public void takeCount(String subjectCode, String gradeLevel, VipType type) {
        takeCount(subjectCode, gradeLevel, type.getValue());
    }

    /**
     * Reports one use of a VIP feature; both callbacks are empty, so the result is neither checked
     * nor reported.
     */
    public void takeCount(String subjectCode, String gradeLevel, String type) {
        AppCore.getInstance().getNetworkManager().requestTakeCount(Utils.getApp(), subjectCode, gradeLevel, type, new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onFailed(int code, String desc) {

            }
        });
    }

    /**
     * Any successful response counts as allowed and the content of obj is not examined; on failure
     * only a toast about the daily download limit is shown and the listener is not called.
     */
    public void checkVipDownloadCount(Context context, final OnGetVipConfigListener listener) {
        AppCore.getInstance().getNetworkManager().fetchUserInfo(context, new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object obj) {
                String logMsg = "obj: " + obj.toString();
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                ToastUtils.showToast(Utils.getApp(), "超过下载次数限制，请明天再来重试",2000);
            }
        });
    }

    /**
     * Passes two flags to the listener: whether the user is VIP and whether they hold this
     * particular right.
     */
    public void checkCertainVip(String subjectCode, String gradeLevel, String vipType, final OnGetVipEquityListener listener) {
        AppCore.getInstance().getNetworkManager().requestCertainVip(Utils.getApp(), subjectCode, gradeLevel, vipType, new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object obj) {
                try {
                    if (obj != null){
                        JSONObject jsonObject = new JSONObject((String)obj);
                        // A missing key counts as false, and a response that is not a String or
                        // not JSON ends in onFailed through the catch.
                        boolean isVipFlag = jsonObject.optBoolean("vipFlag", false);
                        boolean rightFlag = jsonObject.optBoolean("rightFlag", false);

                        if (listener != null) {
                            listener.onSuccess(isVipFlag, rightFlag);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed("数据解析失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailed("数据解析失败");
                    }
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (listener != null) {
                    listener.onFailed(desc);
                }
            }
        });
    }

    /**
     * Accepts a Boolean or the String "true" as the answer; any other type, null included, reports
     * onFailed.
     */
    public void checkEnglishWriteAuth(final OnGetVipEquityListener listener) {
        AppCore.getInstance().getNetworkManager().requestEnglishWriteAuth(Utils.getApp(), new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object obj) {
                try {
                    if (obj != null && obj instanceof Boolean) {
                        boolean isVipFlag = (boolean)obj;

                        if (listener != null) {
                            // The single permission value is passed as both isVip and hasRight.
                            listener.onSuccess(isVipFlag, isVipFlag);
                        } else {
                            if (listener != null) {
                                listener.onFailed("数据解析失败");
                            }
                        }

                    } else if (obj != null && obj instanceof String) {
                        boolean isVipFlag = TextUtils.equals("true", (String)obj);
                        if (listener != null) {
                            listener.onSuccess(isVipFlag, isVipFlag);
                        } else {
                            if (listener != null) {
                                listener.onFailed("数据解析失败");
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed("数据解析失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailed("数据解析失败");
                    }
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (listener != null) {
                    listener.onFailed(desc);
                }
            }
        });
    }

    /**
     * Only a failed request calls onFailed; a null response or a parse error is reported as
     * onSuccess(null).
     */
    public void getRecommendSubject(String subject, String grade, final OnGetRecommendSubjectListener listener) {
        AppCore.getInstance().getNetworkManager().requestRecommendSubject(Utils.getApp(), subject, grade, new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object obj) {
                try {
                    if (obj != null){
                        SubjectGroupInfo.SubjectInfo recommendSubject = GsonUtils.fromJson((String) obj, SubjectGroupInfo.SubjectInfo.class);
                        if (listener != null) {
                            listener.onSuccess(recommendSubject);
                        }
                    } else {
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    /**
     * Used by getVipFlag and checkVipDownloadCount; neither callback carries data, so callers read
     * isVip and the getters afterwards.
     */
    public interface OnGetVipConfigListener {
        void onSuccess();
        void onFailed();
    }

    /**
     * onFailed gets either the server's description or a fixed parse-error message.
     */
    public interface OnGetVipEquityListener {
        void onSuccess(boolean isVip, boolean hasRight);
        void onFailed(String desc);
    }

    /**
     * onSuccess may receive null when there was nothing to recommend or the response could not be
     * parsed.
     */
    public interface OnGetRecommendSubjectListener {
        void onSuccess(SubjectGroupInfo.SubjectInfo recommendSubject);
        void onFailed();
    }
}

/*
 * Holds the signed-in user's session as one lazily created singleton: the role, the parent or
 * student record, tag info, tokens and assorted login flags. parseUserInfo takes a login JSON
 * string, saves it encrypted to a "user" file and a preference, copies top-level fields, and then
 * builds either a ChildInfo or a ParentInfo from the same string according to "role". Most getters
 * check for a null mRoleType or record and call getUserByCache, which re-parses the cached JSON in
 * cache mode, so a restarted process can answer without a new login. The role is also stored on
 * its own in a "role" file and preference, which lets the tourist and token lookups work without
 * the full JSON. clearUserInfo and clearAllUserInfo reset memory and overwrite these caches.
 */
package com.iflytek.elpmobile.framework.entities.user;

import com.iflytek.elpmobile.framework.entities.user.HuiXueUserInfo.UpGradeStatus;
import android.text.TextUtils;

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aixue.log.JniUtils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.core.BaseApplication;
import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.app.zxcorelib.model.UserSession;
import com.iflytek.app.zxcorelib.utils.Rc4Utils;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.user.UserUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.vip.VipManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Many instance methods go back through getInstance() rather than this, so they always read the
 * singleton's state, whichever reference they were called on.
 */
public class UserManager {

    public static final String TAG = "UserManager";

    /**
     * Preference key for the hex-encrypted user JSON; it is read only when the "user" file is
     * missing or empty.
     */
    public static final String KEY_USER_CACHE = "KEY_USER_CAHCE";
    /**
     * Preference key for the plain tag JSON, the fallback for the "tag" file.
     */
    public static final String KEY_USER_TAG = "KEY_USER_TAG";
    /**
     * Preference key for the role string, the fallback for the "role" file.
     */
    public static final String KEY_USER_ROLE = "KEY_USER_ROLE";
    /**
     * Key string passed to Rc4Utils both when the user cache is encrypted and when it is
     * decrypted; changing it leaves caches written under the old value unreadable.
     */
    public static final String KEY_USER_ENCRYPT = "KEY_USER_ENCRYPT";

    public static String getTAG() {
        return "UserManager";
    }

    /**
     * Reads the cached user JSON as a HuiXueUserInfo and overlays several values: the channel
     * number, the "key_is_onpre" environment flag, the grade, province and city from the current
     * tag info, and the display name. It then writes the result back through saveUserInfoToCache
     * and notifies UserUtils. The in-memory fields of this manager are not re-parsed here; they
     * pick up the rewritten JSON only on a later cache load. Any exception is printed and
     * swallowed, leaving the cache unchanged.
     */
    public void reloadHXUserInfo() {
        try {
            HuiXueUserInfo info = UserManager.getInstance().parseHxUserInfo();
            if (info != null) {
                //设置渠道号
                info.setChannelId(AppInfo.CHANNEL_NO);
                info.setEnvironmentGreen(PreferenceUtils.getBoolean2("key_is_onpre", false));

                VirtualTagInfo tag = info.getVirtualTagInfo();

                if (tag == null) {
                    tag = new VirtualTagInfo();
                }

                // getTagInfo may itself trigger getUserByCache and then fall back to the separate
                // tag cache, so tag2 reflects the same resolution order every other caller sees.
                VirtualTagInfo tag2 = getTagInfo();
                if (tag2 != null) {
                    tag.setGradeName(tag2.getGradeName());
                    tag.setGradeCode(tag2.getGradeCode());
                    tag.setProvinceName(tag2.getProvinceName());
                    tag.setProvinceId(tag2.getProvinceId());
                    tag.setCityName(tag2.getCityName());
                    tag.setCityId(tag2.getCityId());
                }

                HuiXueUserInfo.UserInfo userInfo = info.getUserInfo();
                if (userInfo != null) {
                    // getName applies the nickname and role priority rules; a blank result leaves
                    // the cached name untouched.
                    String name = getName();
                    if (!StringUtils.isBlank(name)) {
                        userInfo.setName(name);
                    }
                }

                // The rewrite also refreshes the auto-login disk cache, because
                // saveUserInfoToCache schedules that write every time it is called.
                saveUserInfoToCache(GsonUtils.toJson(info));
                UserUtils.sendUserAction(Utils.getApp());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The live-session values below are set only through their setters and are never persisted;
     * clearUserInfo resets the token, user id and parent-model flag but not hxLiveName.
     */
    private String zxLiveToken;
    private String zxLiveUserId;
    /**
     * Filled from the JSON "name" field by parseUserInfo; getHxLiveName treats null as "not yet
     * loaded".
     */
    private String hxLiveName;
    private boolean isParentModel;

    public String getZxLiveToken() {
        return zxLiveToken;
    }

    public void setZxLiveToken(String zxLiveToken) {
        this.zxLiveToken = zxLiveToken;
    }

    public String getZxLiveUserId() {
        return zxLiveUserId;
    }

    public void setZxLiveUserId(String zxLiveUserId) {
        this.zxLiveUserId = zxLiveUserId;
    }

    public boolean isParentModel() {
        return isParentModel;
    }

    public void setParentModel(boolean isParentModel) {
        this.isParentModel = isParentModel;
    }

    private String unionId;
    private List<String> roles;
    /**
     * A null value means no session is held in memory, and it is the trigger most getters use to
     * attempt a reload from cache.
     */
    private RoleType mRoleType = null;
    private String currentloginType;

    /**
     * Each constant's value is the lowercase string stored in the role cache and compared,
     * ignoring case for students, against the JSON "role" field.
     */
    public enum RoleType {
        STUDENT("student"), PARENT("parent"), TOURIST("tourist");
        private String value;

        RoleType(String val) {
            value = val;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile UserManager sInstance = null;
    private ParentInfo mParInfo = null;
    private ChildInfo mStuInfo = null;
    /**
     * Guards cache reloads and role-file reads; getToken synchronizes on the instance instead, so
     * the two do not exclude each other.
     */
    private static final Object sLock = new Object();

    /**
     * Set from "virtualTagInfo" in the user JSON, by setTagInfo, or from the separate tag cache in
     * getTagInfo.
     */
    private VirtualTagInfo mTagInfo = null;
    private String createdBy;
    private String liveUserId;
    private boolean hasOrg;
    private UpgradeAccountInfo upgradeInfo;
    private String popBind;
    private String accountType;

    private boolean popupShow;
    private String openId;
    /**
     * Starts true, but parseUserInfo overwrites it with optBoolean("isForce"), which yields false
     * when the key is absent.
     */
    private boolean isForce = true;
    private String popupType;
    private boolean isInitialPwd;//是否初始密码
    /**
     * accessToken and randomStr are the defaults the four-argument saveUserAccountInfo persists,
     * so they must be parsed before that call.
     */
    private String accessToken;
    private String randomStr;
    /**
     * Replaced from the JSON "accounts" array on each parse that succeeds in reading it.
     */
    private List<ChildInfo> accounts;

    private UpGradeStatus mUpGradeStatus;

    /**
     * The outer null check avoids locking once the instance exists; the second check inside the
     * lock stops two racing threads from both constructing one. The lock is UserManager.class, not
     * sLock.
     */
    public static UserManager getInstance() {
        if (sInstance == null) {
            synchronized (UserManager.class) {
                if (sInstance == null) {
                    sInstance = new UserManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Re-checks mRoleType inside sLock so that threads arriving together parse the cache only
     * once. Parsing uses isCache=true, which skips rewriting the caches, saving the role, clock
     * sync, reporting and clearing mUpGradeStatus. A parse exception is only logged. Fields
     * assigned before the failing step keep their new values, and mRoleType may stay null, in
     * which case the next getter tries again.
     */
    private void getUserByCache() {
        synchronized (sLock) {
            if (mRoleType == null) {
                String userCache = getUserInfoByCache();
                // Only the length is logged, so the decrypted user content does not appear in the
                // logs.
                LogWriter.code("userCache::length=" + (userCache == null ? 0 : userCache.length()));
                Logger.o(UserManager.getTAG(), "userCache::length=" + (userCache == null ? 0 : userCache.length()));
                // An empty cache leaves mRoleType null, and callers then see no user.
                if (!TextUtils.isEmpty(userCache)) {
                    try {
                        parseUserInfo(userCache, true);
                    } catch (Exception e) {
                        Logger.o(UserManager.getTAG(), "e::" + e.toString());
                    }
                }
                saveLog(String.format("userCache::%s", userCache));
            } else {
                LogWriter.code("userCache:: userInfo is not empty");
            }
        }
    }


    /**
     * Reads the "user" file first and decrypts it with KEY_USER_ENCRYPT. When the file is absent
     * or empty, it decrypts the preference copy instead, which may be null if nothing was ever
     * stored.
     */
    public static String getUserInfoByCache() {
        //从文件查看信息
        StringBuffer sb = FileUtils2.readFile(String.format("%s%s", AppInfo.getUserInfoCachePath(), "user"), "UTF-8");
        if (sb == null || TextUtils.isEmpty(sb.toString())) {
            Logger.o(UserManager.getTAG(), "getUserInfoByCache::sb == null");
            return Rc4Utils.decrypt(PreferenceUtils.getString2(KEY_USER_CACHE, null), KEY_USER_ENCRYPT);
        }
        return Rc4Utils.decrypt(sb.toString(), KEY_USER_ENCRYPT);
    }

    /**
     * Unlike the user cache, tag JSON is stored unencrypted, so it is returned as read, from the
     * file or else the preference.
     */
    private static String getTagInfoByCache() {
        StringBuffer sb = FileUtils2.readFile(String.format("%s%s", AppInfo.getUserInfoCachePath(), "tag"), "UTF-8");
        if (sb == null || TextUtils.isEmpty(sb.toString())) {
            Logger.o(UserManager.getTAG(), "getTagInfoByCache::sb == null");
            return PreferenceUtils.getString2(KEY_USER_TAG, null);
        }
        return sb.toString();
    }

    /**
     * Writes both the file and the preference unconditionally, including an empty or "null"
     * string.
     */
    private static void saveTagInfoToCache(String tagInfo) {
        Logger.o(UserManager.getTAG(), "saveTagInfoToCache::" + tagInfo);
        FileUtils2.writeFile(String.format("%s%s", AppInfo.getUserInfoCachePath(), "tag"), tagInfo);
        PreferenceUtils.putString3(KEY_USER_TAG, tagInfo);
    }

    /**
     * 将用户信息保存到缓存, 以及自动登录缓存
     */
    private static void saveUserInfoToCache(final String tempJson) {
        // The JSON is encrypted to hex and always written to the file, even when empty. The
        // preference copy is overwritten only when the encrypted text is non-empty, and
        // clearAllUserInfo additionally blanks KEY_USER_CACHE directly, which covers the case this
        // guard skips.
        Logger.o(UserManager.getTAG(), "saveUserInfoToCache::length=" + (tempJson == null ? 0 : tempJson.length()));
        String jsonResult = Rc4Utils.encryptToHex(tempJson, KEY_USER_ENCRYPT);
        FileUtils2.writeFile(String.format("%s%s", AppInfo.getUserInfoCachePath(), "user"), jsonResult);
        if (!TextUtils.isEmpty(jsonResult)) {
            PreferenceUtils.putString3(KEY_USER_CACHE, jsonResult);
        }
        // Runs on an IO thread, so the auto-login entry is stored asynchronously after this method
        // returns; it holds tempJson passed through JniUtils.jniEncryptRC4.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() throws Throwable {

                // The stored strategy is in days and defaults to 1; Math.max raises 0 or negative
                // values to 1. For example, 7 gives 7 * 86400 = 604800 seconds, and 0 gives 86400.
                // The product is int arithmetic, so values above 24855 days exceed
                // Integer.MAX_VALUE and wrap.
                int autoLoginStrategyCacheTime = SPStaticUtils.getInt("auto_login_strategy_cache_time_key", 1);
                int autoLoginStrategyCacheTimeNow = Math.max(autoLoginStrategyCacheTime, 1);

                // 缓存时长以天为单位，换算为秒
                CacheDiskStaticUtils.put("auto_login_strategy_cache_key", JniUtils.jniEncryptRC4(tempJson), autoLoginStrategyCacheTimeNow * 86400);
                return null;
            }

            @Override
            public void onSuccess(Void result) {

            }
        });
    }

    /**
     * Returns the plain role string from the "role" file, or from the preference when the file is
     * missing or empty, or null if neither exists. It holds sLock so that the read does not
     * interleave with a cache reload.
     */
    private static String getUserRoleByCache() {
        synchronized (sLock) {
            //从文件查看信息
            StringBuffer sb = FileUtils2.readFile(String.format("%s%s", AppInfo.getUserInfoCachePath(), "role"), "UTF-8");
            if (sb == null || TextUtils.isEmpty(sb.toString())) {
                return PreferenceUtils.getString2(KEY_USER_ROLE, null);
            }
            return sb.toString();
        }
    }

    /**
     * The file is written even for an empty role, but the preference only for a non-empty one.
     * After clearUserInfo alone, the old role can therefore survive in the preference until
     * clearAllUserInfo blanks it.
     */
    private static void saveUserRoleToCache(String userRole) {
        FileUtils2.writeFile(String.format("%s%s", AppInfo.getUserInfoCachePath(), "role"), userRole);
        if (!TextUtils.isEmpty(userRole)) {
            PreferenceUtils.putString3(KEY_USER_ROLE, userRole);
        }
    }


    /**
     * 清除用户信息
     */
    public void clearAllUserInfo() {
        // Beyond clearUserInfo, this blanks both preference fallbacks and sets the login flag to
        // false, so isLoginByFile returns false afterwards.
        clearUserInfo();
        PreferenceUtils.putString3(KEY_USER_CACHE, "");
        PreferenceUtils.putString3(KEY_USER_ROLE, "");
        PreferenceUtils.putBoolean2("key_login_status", false);
    }

    /**
     * 清除用户信息
     */
    public void clearUserInfo() {
        // Other state, for example mTagInfo, accessToken, roles and hxLiveName, keeps its value
        // until the next parseUserInfo replaces it.
        KDKTTICManager.getInstance().clear();

        Logger.o(UserManager.getTAG(), "clearUserInfo");
        zxLiveToken = null;
        zxLiveUserId = null;
        liveUserId = null;
        isParentModel = false;
        // With the role null, the next getter call will attempt a cache reload.
        mRoleType = null;
        upgradeInfo = null;
        // The parent's separately cached children are cleared only when a parent record was loaded
        // in memory.
        if (mParInfo != null) {
            mParInfo = null;
            ParentInfo.clearCacheChildren();
        }
        if (mStuInfo != null) {
            mStuInfo = null;
        }
        // Blanks the user and role files; the user call also schedules a new auto-login cache
        // write with the empty JSON.
        saveUserInfoToCache("");
        saveUserRoleToCache("");
        if (mUpGradeStatus != null) {
            mUpGradeStatus = null;
        }
        saveLog("清除用户信息");
    }

    private void saveLog(String logMsg) {
    }

    /**
     * Returns null when no session is in memory and the cache yields none.
     */
    public RoleType getRole() {
        if (mRoleType == null) {
            getUserByCache();
        }
        if (mRoleType == null) {
            saveLog(String.format("%s%s", "RoleType:getRole():\t", "角色为空"));
        }
        return mRoleType;
    }

    /**
     * 是否游客身份
     */
    public boolean isTourist() {
        // Checks only the role cache, not the user JSON, because a tourist has no user record; the
        // "tourist" value is written by setTouristRoleType. A role already in memory is not
        // re-checked.
        if (mRoleType == null) {
            String role = getUserRoleByCache();
            if (RoleType.TOURIST.getValue().equals(role)) {
                mRoleType = RoleType.TOURIST;
            }
        }
        if (mRoleType == RoleType.TOURIST) {
            return true;
        }
        return false;
    }

    /**
     * 是否为学生
     */
    public boolean isStudent() {
        // Reloads from cache when no role is held; a null, parent or tourist role all give false.
        if (mRoleType == null) {
            getUserByCache();
        }
        if (mRoleType == null) {
            saveLog(String.format("%s%s", "RoleType:isStudent():\t", "角色为空"));
        } else {
            saveLog(String.format("%s%s", "RoleType:isStudent():\t", mRoleType.getValue()));
        }
        if (mRoleType != RoleType.STUDENT) {
            return false;
        }
        return true;
    }

    /**
     * 是否为家长
     */
    public boolean isParent() {
        // Same reload step as isStudent; a null, student or tourist role gives false.
        if (mRoleType == null) {
            getUserByCache();
        }
        if (mRoleType == null) {
            saveLog(String.format("%s%s", "RoleType:isParent():\t", "角色为空"));
        } else {
            saveLog(String.format("%s%s", "RoleType:isParent():\t", mRoleType.getValue()));
        }
        if (mRoleType != RoleType.PARENT) {
            return false;
        }
        return true;
    }

    /**
     * 是否已经登录
     */
    public boolean isLogin() {
        // Looks only at memory and never reloads, so after a process restart it is false until
        // some other getter has triggered getUserByCache.
        if (mParInfo != null || mStuInfo != null) {
            return true;
        }
        return false;
    }

    /**
     * 通过登录状态标记和内存中的用户信息判断是否登录
     */
    public boolean isLoginByFile() {
        try {

            // Requires both the "key_login_status" flag, set by saveOtherLoginInfo and
            // saveUserAccountInfo, and an in-memory record.
            boolean isLoginStatus = PreferenceUtils.getBoolean2("key_login_status", false);
            if (isLoginStatus && isLogin()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Persists the tag as Gson JSON; a null tag is written as "null", which parseTagInfo later
     * reads back as null.
     */
    public void setTagInfo(VirtualTagInfo tagInfo) {
        mTagInfo = tagInfo;
        saveTagInfoToCache(new Gson().toJson(tagInfo));
    }

    /**
     * The full user reload runs first, so a virtualTagInfo inside the user JSON wins over the
     * separate tag cache; the tag cache is read only when that still leaves the tag null.
     */
    public VirtualTagInfo getTagInfo() {
        Logger.o(UserManager.getTAG(), "getTagInfo");
        if (mTagInfo == null) {
            Logger.o(UserManager.getTAG(), "getTagInfo::mTagInfo == null");
            getUserByCache();
        }
        if (mTagInfo == null) {
            mTagInfo = parseTagInfo(getTagInfoByCache());
        }
        return mTagInfo;
    }

    /**
     * This getter and the three below return null when no tag info can be resolved, and otherwise
     * read one field of the tag.
     */
    public String getSchoolID() {
        UserManager um = UserManager.getInstance();
        VirtualTagInfo tag = um.getTagInfo();
        String id = null;
        if (tag != null) {
            id = tag.getSchoolId();
        }
        return id;
    }

    public String getCityID() {
        UserManager um = UserManager.getInstance();
        VirtualTagInfo tag = um.getTagInfo();
        String id = null;
        if (tag != null) {
            id = tag.getCityId();
        }
        return id;
    }

    public String getGradeCode() {
        UserManager um = UserManager.getInstance();
        VirtualTagInfo tag = um.getTagInfo();
        String code = null;
        if (tag != null) {
            code = tag.getGradeCode();
        }
        return code;
    }

    public String getProvinceID() {
        UserManager um = UserManager.getInstance();
        VirtualTagInfo tag = um.getTagInfo();
        String id = null;
        if (tag != null) {
            id = tag.getProvinceId();
        }
        return id;
    }

    /**
     * getUserByCache does nothing when a role is already set, so for a student session this
     * returns null without parsing.
     */
    public ParentInfo getParentInfo() {
        Logger.o(UserManager.getTAG(), "getParentInfo");
        if (mParInfo == null) {
            Logger.o(UserManager.getTAG(), "getParentInfo::mParInfo == null");
            getUserByCache();
        }
        return mParInfo;
    }

    /**
     * Keeps at most one of mParInfo and mStuInfo non-null by dropping the student record.
     */
    private void setParentInfo(final ParentInfo par) {
        mRoleType = RoleType.PARENT;
        mParInfo = par;
        if (mStuInfo != null) {
            mStuInfo = null;
        }
    }

    /**
     * For a parent this returns the currently selected child, so callers get a student view in
     * either role. For a student it reloads the record if it is missing. A parent with no current
     * child falls through to mStuInfo, which is normally null in that state.
     */
    public ChildInfo getStudentInfo() {
        if (isParent() && getParentInfo() != null && getParentInfo().getCurrChild() != null) {
            return getParentInfo().getCurrChild();
        }
        if (isStudent() && mStuInfo == null) {
            Logger.o(UserManager.getTAG(), "getStudentInfo::mStuInfo == null");
            getUserByCache();
        }
        return mStuInfo;
    }

    /**
     * Mirror of setParentInfo: it sets the role and drops any parent record.
     */
    private void setStudentInfo(final ChildInfo stu) {
        mRoleType = RoleType.STUDENT;
        mStuInfo = stu;
        if (mParInfo != null) {
            mParInfo = null;
        }
    }

    /**
     * Fresh-login entry point: it parses with isCache=false and then syncs UserSession.
     */
    public void parseUserInfo(final String userStringPackage) throws Exception {
        parseUserInfoForOut(userStringPackage, false);
    }

    /**
     * After a successful parse, this copies the user id, avatar and token into UserSession,
     * persists it, and asks VipManager for the VIP flag. A parse exception propagates before any
     * of these run.
     */
    public void parseUserInfoForOut(final String userStringPackage, boolean isCache) throws Exception {
        parseUserInfo(userStringPackage, isCache);
        UserSession.getInstance().setUserId(getUserId());
        UserSession.getInstance().setAvatarUrl(getUserAvatar());
        UserSession.getInstance().setToken(getToken());
        UserSession.saveUser(BaseApplication.getInstance(), UserSession.getInstance());
        VipManager.getInstance().getVipFlag();
    }

    /**
     * 解析用户信息
     *
     * @param userStringPackage 用户信息json串
     * @param isCache           是否是缓存文件
     * @throws Exception 异常
     */
    public void parseUserInfo(final String userStringPackage, boolean isCache) throws Exception {

        // A malformed string throws here, before anything is cached. A well-formed one is saved
        // immediately on fresh login, before the role-specific parse, so a string later rejected
        // with UserInfoUnCompleteException is still in the cache.
        JSONObject result = new JSONObject(userStringPackage);
        if (!isCache) {
            Logger.o(UserManager.getTAG(), "parseUserInfo::saveCache");
            saveUserInfoToCache(userStringPackage);
        }

        //解析currentloginType
        String loginType = result.optString("currentloginType");

        // optBoolean defaults to false and optString to "" for missing keys, so absent fields
        // reset these values rather than keeping old ones.
        setInitialPwd(result.optBoolean("isInitialPwd", false));
        String unionIdValue = result.optString("unionId");
        setAccessToken(result.optString("accessToken"));
        setRandomStr(result.optString("randomStr"));
        String createdByValue = result.optString("createdBy");

        setHasOrg(result.optBoolean("hasOrg"));

        // roles are replaced only when the key is present; a non-array or empty value gives an
        // empty list, and a missing key keeps the previous list.
        if (result.has("roles")) {
            JSONArray rolesJS = result.optJSONArray("roles");
            List<String> roles = new ArrayList<>();
            if (rolesJS != null && rolesJS.length() != 0) {
                for (int i = 0; i < rolesJS.length(); i++) {
                    roles.add(rolesJS.getString(i));
                }
            }
            setRoles(roles);
        }
        try {
            // Failures are printed and leave the previous accounts list.
            accounts = GsonUtils.fromJson(result.optString("accounts"), new TypeToken<List<ChildInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Not wrapped in a try block, so an exception thrown by this conversion aborts
        // parseUserInfo and propagates to the caller.
        setUpgradeInfo(GsonUtils.fromJson(result.optString("upgradeInfo"), UpgradeAccountInfo.class));

        setPopBind(result.optString("popBind"));
        setAccountType(result.optString("accountType"));
        setPopupShow(result.optBoolean("popupShow"));
        setPopupType(result.optString("popupType"));
        setForce(result.optBoolean("isForce"));
        // Becomes "" when "name" is missing, which makes getHxLiveName fall back to getAXName.
        hxLiveName = result.optString("name");

        // createdBy, unionId and the login type are overwritten only when non-empty, so values
        // from an earlier session survive a response that lacks them.
        if (!TextUtils.isEmpty(createdByValue)) {
            setCreatedBy(createdByValue);
        }
        if (!TextUtils.isEmpty(unionIdValue)) {
            setUnionId(unionIdValue);
        }
        if (!TextUtils.isEmpty(loginType)) {
            setCurrentloginType(loginType);
        }

        // The tag is replaced only when the key exists; a malformed value sets it to null through
        // parseTagInfo.
        if (result.has("virtualTagInfo")) {
            mTagInfo = parseTagInfo(result.optString("virtualTagInfo"));
        }

        // A fresh login drops any previous upgrade status before the optional re-parse, while a
        // cache reload keeps the current one.
        if (!isCache) {
            mUpGradeStatus = null;
        }
        if (result.has("userUpGradeInfo")) {
            parseUpGradeStatus(result.optString("userUpGradeInfo"));
        }

        // The comparison ignores case, and any other value goes to the parent branch, including
        // missing, "tourist" or "teacher". For example, "Student" selects the student branch,
        // while "" parses as a parent.
        String role = result.optString("role");
        if (RoleType.STUDENT.getValue().equalsIgnoreCase(role)) {
            if (!isCache) {
                saveUserRoleToCache(RoleType.STUDENT.getValue());
            }
            mRoleType = RoleType.STUDENT;
            // The student record is read from the whole top-level JSON, not from a nested object.
            ChildInfo stu = parseStudentInfo(userStringPackage);

            // The role is already set at this point, but the previous student record is kept
            // because setStudentInfo is skipped.
            if (stu == null) {
                throw new Exception("UserInfoUnCompleteException");
            }
            setStudentInfo(stu);
            if (!isCache) {
                if (stu.getServerInfo() != null) {
                    // Stores local time minus server time. For example, a local 1,000,500 ms and a
                    // server 1,000,000 ms give 500, meaning the device runs 500 ms ahead. This
                    // runs only on fresh login, because a cached server time is stale.
                    RequestHeadInfo.APP_TIME_D_VALUE = System.currentTimeMillis() - stu.getServerInfo().getCurServerTime();
                }
                LogInfoClient.getInstance().report(LogModule.Module.OTHERS.moduleName, "1001", null);
            }

        } else {
            if (!isCache) {
                saveUserRoleToCache(RoleType.PARENT.getValue());
            }
            mRoleType = RoleType.PARENT;
            ParentInfo par = parseParentInfo(userStringPackage);
            if (par == null) {
                throw new Exception("UserInfoUnCompleteException");
            }
            setParentInfo(par);
            // A cache reload restores the parent's children from the parent's own cache, while a
            // fresh login saves them there; getParentInfo here returns the record just set.
            if (isCache) {
                UserManager.getInstance().getParentInfo().restoreChildrenFromCache();
            } else {
                UserManager.getInstance().getParentInfo().saveChildrenToCache();
            }
            if (!isCache) {
                if (par.getServerInfo() != null) {
                    RequestHeadInfo.APP_TIME_D_VALUE = System.currentTimeMillis() - par.getServerInfo().getCurServerTime();
                }
                // Parents report both a LOGIN and an OTHERS event, students only OTHERS, and
                // neither reports on cache reloads.
                LogInfoClient.getInstance().report(LogModule.Module.LOGIN.moduleName, "1001", null);
                LogInfoClient.getInstance().report(LogModule.Module.OTHERS.moduleName, "1001", null);
            }
        }
    }

    /**
     * Returns null for unparsable input instead of throwing, so callers treat a bad tag like a
     * missing one.
     */
    private VirtualTagInfo parseTagInfo(String json) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, VirtualTagInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * On failure mUpGradeStatus is left as it was, which after a fresh login is null.
     */
    private void parseUpGradeStatus(String json) {
        try {
            Gson gson = new Gson();
            mUpGradeStatus = gson.fromJson(json, UpGradeStatus.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields declared final, transient or static are skipped during mapping. firstLogin is derived
     * from preLoginDate: 0 means the user has never logged in before, so it is set to true. Errors
     * yield null, which parseUserInfo turns into UserInfoUnCompleteException.
     */
    private ChildInfo parseStudentInfo(String json) {
        ChildInfo info = null;
        try {
            Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create();
            info = gson.fromJson(json, ChildInfo.class);
            if (info != null) {
                info.setFirstLogin(info.getPreLoginDate() == 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Uses the same Gson configuration as the student parse but derives no extra flag; null on
     * failure.
     */
    private ParentInfo parseParentInfo(String json) {
        ParentInfo info = null;
        try {
            Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create();
            info = gson.fromJson(json, ParentInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Decrypts the cached user JSON and maps it onto HuiXueUserInfo; any exception yields null,
     * which makes reloadHXUserInfo do nothing.
     */
    private HuiXueUserInfo parseHxUserInfo() {
        HuiXueUserInfo info = null;
        try {
            String jsonString = getUserInfoByCache();
            info = GsonUtils.fromJson(jsonString, HuiXueUserInfo.class);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parent is checked before student, and a tourist or missing role gives null.
     */
    public String getUserId() {
        String userId = null;
        if (isParent()) {
            ParentInfo info = UserManager.getInstance().getParentInfo();
            if (info != null) {
                userId = info.getId();
            }
        } else if (isStudent()) {
            ChildInfo info = UserManager.getInstance().getStudentInfo();
            if (info != null) {
                userId = info.getId();
            }
        }
        return userId;
    }

    /**
     * Unlike getUserId, this defaults to "" rather than null when no login name can be found.
     */
    public String getLoginName() {
        String loginName = "";
        if (isParent()) {
            ParentInfo info = UserManager.getInstance().getParentInfo();
            if (info != null && info.getUserInfo() != null) {
                loginName = info.getUserInfo().getLoginName();
            }
        } else if (isStudent()) {
            ChildInfo info = UserManager.getInstance().getStudentInfo();
            if (info != null && info.getUserInfo() != null) {
                loginName = info.getUserInfo().getLoginName();
            }
        }
        return loginName;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public List<String> getRoles() {
        return roles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public String getCurrentloginType() {
        return currentloginType;
    }

    public void setCurrentloginType(String currentloginType) {
        this.currentloginType = currentloginType;
    }

    /**
     * Matches the exact, case-sensitive "teacher" entry in roles as parsed from the JSON; null or
     * empty roles give false.
     */
    public boolean isTeacherRole() {
        if (roles != null && roles.size() > 0) {
            for (String role : roles) {
                if ("teacher".equals(role)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    /**
     * Resolution order is as follows. A tag nickname is used first, unless "key_nickname_onoff" is
     * off for a student, who then gets the real name. Without a nickname, a student gets the real
     * name. A parent, or no role, gets the account user-info name when isHasOrg is false.
     * Otherwise the parent name is used, or else the current child's name plus a parent suffix, so
     * a child "Ann" gives "Ann的家长". mTagInfo is read directly, so the tag cache is not lazily
     * loaded here.
     */
    public String getName() {
        String name = null;
        if (mTagInfo != null && !TextUtils.isEmpty(mTagInfo.getNickName())) {
            if (!PreferenceUtils.getBoolean2("key_nickname_onoff", true) && isStudent()) {
                ChildInfo student = UserManager.getInstance().getStudentInfo();
                if (student != null) {
                    name = student.getName();
                }
            } else {
                name = mTagInfo.getNickName();
            }
        } else if (isStudent()) {
            ChildInfo student = UserManager.getInstance().getStudentInfo();
            if (student != null) {
                name = student.getName();
            }
        } else {
            // For a parent, isHasOrg reflects the current child's flag, not the account-level one.
            if (!UserManager.getInstance().isHasOrg() && UserManager.getInstance().getParentInfo() != null && UserManager.getInstance().getParentInfo().getUserInfo() != null) {
                return UserManager.getInstance().getParentInfo().getUserInfo().getName();
            }
            ParentInfo parent = UserManager.getInstance().getParentInfo();
            if (parent != null) {
                name = parent.getName();
                if (TextUtils.isEmpty(name)) {
                    ChildInfo stu = parent.getCurrChild();
                    if (stu != null) {
                        name = stu.getName() + "的家长";
                    }
                }
            }
        }
        return name;
    }

    /**
     * Follows the same order as getName, but a student gets the user-info name, and the parent
     * fallback uses the child's name without the parent suffix.
     */
    public String getAXName() {
        String name = null;
        if (mTagInfo != null && !TextUtils.isEmpty(mTagInfo.getNickName())) {
            if (!PreferenceUtils.getBoolean2("key_nickname_onoff", true) && isStudent()) {
                ChildInfo student = UserManager.getInstance().getStudentInfo();
                if (student != null) {
                    name = student.getName();
                }
            } else {
                name = mTagInfo.getNickName();
            }
        } else if (isStudent()) {
            ChildInfo student = UserManager.getInstance().getStudentInfo();
            if (student != null && student.getUserInfo() != null) {
                return student.getUserInfo().getName();
            }
        } else {
            if (!UserManager.getInstance().isHasOrg() && UserManager.getInstance().getParentInfo() != null && UserManager.getInstance().getParentInfo().getUserInfo() != null) {
                return UserManager.getInstance().getParentInfo().getUserInfo().getName();
            }
            ParentInfo parent = UserManager.getInstance().getParentInfo();
            if (parent != null) {
                name = parent.getName();
                if (TextUtils.isEmpty(name)) {
                    ChildInfo stu = parent.getCurrChild();
                    if (stu != null) {
                        name = stu.getName();
                    }
                }
            }
        }
        return name;
    }


    /**
     * Ignores the nickname switch and does not load the tag cache; null when no non-empty nickname
     * is in memory.
     */
    public String getNickName() {
        String nickName = null;
        if (mTagInfo != null && !TextUtils.isEmpty(mTagInfo.getNickName())) {
            nickName = mTagInfo.getNickName();
        }
        return nickName;
    }

    /**
     * For a parent session this is the current child's id, because it goes through getStudentInfo.
     */
    public String getStudentUserId() {
        ChildInfo currentChildInfo = getStudentInfo();
        return currentChildInfo == null ? null : currentChildInfo.getId();
    }

    public String getStudentCode() {
        ChildInfo currentChildInfo = UserManager.getInstance().getStudentInfo();
        return currentChildInfo == null || currentChildInfo.getUserInfo() == null ? null : currentChildInfo.getUserInfo().getCode();
    }

    /**
     * Any role other than student, including null and tourist, reads the parent record; getRole
     * may first trigger a cache reload.
     */
    public String getUserAvatar() {
        RoleType role = UserManager.getInstance().getRole();
        if (role == RoleType.STUDENT) {
            ChildInfo student = UserManager.getInstance().getStudentInfo();
            if (student != null && student.getUserInfo() != null) {
                return student.getUserInfo().getAvatar();
            }
        } else {
            ParentInfo parent = UserManager.getInstance().getParentInfo();
            if (parent != null && parent.getUserInfo() != null) {
                return parent.getUserInfo().getAvatar();
            }
        }
        return null;
    }

    /**
     * Changes only the in-memory record; the cached JSON is not rewritten, so a later cache reload
     * restores the old avatar.
     */
    public void setUserAvatar(String avartarUrl) {
        RoleType role = UserManager.getInstance().getRole();
        if (role == RoleType.STUDENT) {
            ChildInfo student = UserManager.getInstance().getStudentInfo();
            if (student != null && student.getUserInfo() != null) {
                student.getUserInfo().setAvatar(avartarUrl);
            }
        } else {
            ParentInfo parent = UserManager.getInstance().getParentInfo();
            if (parent != null && parent.getUserInfo() != null) {
                parent.getUserInfo().setAvatar(avartarUrl);
            }
        }
    }


    /**
     * Same role split as getUserAvatar, applied to the head-border field.
     */
    public String getUserAvatarBoard() {
        RoleType role = UserManager.getInstance().getRole();
        if (role == RoleType.STUDENT) {
            ChildInfo student = UserManager.getInstance().getStudentInfo();
            if (student != null && student.getUserInfo() != null) {
                return student.getUserInfo().getHeadBorder();
            }
        } else {
            ParentInfo parent = UserManager.getInstance().getParentInfo();
            if (parent != null && parent.getUserInfo() != null) {
                return parent.getUserInfo().getHeadBorder();
            }
        }
        return null;
    }

    /**
     * Like setUserAvatar, this updates memory only.
     */
    public void setUserAvatarBoard(String avatarBoard) {
        RoleType role = UserManager.getInstance().getRole();
        if (role == RoleType.STUDENT) {
            ChildInfo student = UserManager.getInstance().getStudentInfo();
            if (student != null && student.getUserInfo() != null) {
                student.getUserInfo().setHeadBorder(avatarBoard);
            }
        } else {
            ParentInfo parent = UserManager.getInstance().getParentInfo();
            if (parent != null && parent.getUserInfo() != null) {
                parent.getUserInfo().setHeadBorder(avatarBoard);
            }
        }
    }

    /**
     * Returns "" when the record is missing. A student's number comes from the user-info object,
     * while everyone else uses ParentInfo.getMobile.
     */
    public String getMobile() {
        String mobile = "";
        UserManager um = UserManager.getInstance();
        if (um.isStudent()) {
            ChildInfo studentInfo = um.getStudentInfo();
            if (studentInfo == null || studentInfo.getUserInfo() == null) {
                return mobile;
            }
            mobile = studentInfo.getUserInfo().getMobile();
        } else {
            ParentInfo parentInfo = um.getParentInfo();
            if (parentInfo == null) {
                return mobile;
            }
            mobile = parentInfo.getMobile();
        }
        return mobile;
    }

    public UpGradeStatus getUpGradeStatus() {
        return mUpGradeStatus;
    }

    /**
     * A parent with a selected child gets that child's org flag; everyone else gets the
     * account-level flag parsed from "hasOrg".
     */
    public boolean isHasOrg() {
        if (isParent() && getParentInfo() != null && getParentInfo().getCurrChild() != null) {
            return getParentInfo().getCurrChild().isHasOrg();
        }
        return hasOrg;
    }

    public void setHasOrg(boolean hasOrg) {
        this.hasOrg = hasOrg;
    }

    public String getPopBind() {
        return popBind;
    }

    public void setPopBind(String popBind) {
        this.popBind = popBind;
    }

    /**
     * Resolves the district through the parent's current child or the student's own record; null
     * if any link in the chain is missing.
     */
    public String getDistrictId() {
        if (isParent() && getParentInfo() != null && getParentInfo().getCurrChild() != null && getParentInfo().getCurrChild().getUserInfo() != null && getParentInfo().getCurrChild().getUserInfo().getSchool() != null) {
            return getParentInfo().getCurrChild().getUserInfo().getSchool().getDistrictId();
        } else if (isStudent() && getStudentInfo() != null && getStudentInfo().getUserInfo() != null && getStudentInfo().getUserInfo().getSchool() != null) {
            return getStudentInfo().getUserInfo().getSchool().getDistrictId();
        }
        return null;
    }

    /**
     * Same resolution path as getDistrictId, using the class info's phase.
     */
    public String getPhase() {
        if (isParent() && getParentInfo() != null && getParentInfo().getCurrChild() != null && getParentInfo().getCurrChild().getClassInfo() != null) {
            return getParentInfo().getCurrChild().getClassInfo().getPhase();
        } else if (isStudent() && getStudentInfo() != null && getStudentInfo().getClassInfo() != null) {
            return getStudentInfo().getClassInfo().getPhase();
        }
        return null;
    }

    /**
     * Because it goes through getStudentInfo, a parent session answers for the current child.
     */
    public boolean isGraduateGrade() {
        return getStudentInfo() != null && getStudentInfo().isGraduateGrade();
    }


    /**
     * Same parent-or-student resolution as getPhase, returning the class id.
     */
    public String getClassID() {
        if (isParent() && getParentInfo() != null && getParentInfo().getCurrChild() != null && getParentInfo().getCurrChild().getClassInfo() != null) {
            return getParentInfo().getCurrChild().getClassInfo().getId();
        } else if (isStudent() && getStudentInfo() != null && getStudentInfo().getClassInfo() != null) {
            return getStudentInfo().getClassInfo().getId();
        }
        return null;
    }

    public UpgradeAccountInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public void setUpgradeInfo(UpgradeAccountInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public boolean isPopupShow() {
        return popupShow;
    }

    public void setPopupShow(boolean popupShow) {
        this.popupShow = popupShow;
    }

    public String getPopupType() {
        return popupType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Third-party ids and the login type are written only when non-empty, so blank values never
     * erase earlier ones; the login flag is written on every call.
     */
    public void saveOtherLoginInfo(boolean isLogin) {
        if (!TextUtils.isEmpty(openId)) {
            PreferenceUtils.putString3("key_login_other_openid", openId);
        }

        if (!TextUtils.isEmpty(unionId)) {
            PreferenceUtils.putString3("key_login_other_uid", unionId);
        }

        if (!TextUtils.isEmpty(currentloginType)) {
            PreferenceUtils.putString3("key_login_type", currentloginType);
        }

        //设置登录状态
        PreferenceUtils.putBoolean2("key_login_status", isLogin);
    }

    /**
     * Differs from the other overload in that the given login type also replaces the in-memory
     * currentloginType when it is non-empty.
     */
    public void saveOtherLoginInfo(boolean loginStatus, String currentloginType) {
        if (!TextUtils.isEmpty(openId)) {
            PreferenceUtils.putString3("key_login_other_openid", openId);
        }
        if (!TextUtils.isEmpty(unionId)) {
            PreferenceUtils.putString3("key_login_other_uid", unionId);
        }

        if (!TextUtils.isEmpty(currentloginType)) {
            this.currentloginType = currentloginType;
            PreferenceUtils.putString3("key_login_type", currentloginType);
        }

        // 设置登录状态
        PreferenceUtils.putBoolean2("key_login_status", loginStatus);
    }

    /**
     * These overloads funnel into the six-argument version; passing null for a value skips writing
     * it.
     */
    public void saveUserAccountInfo(boolean isLogin) {
        saveUserAccountInfo(isLogin, null, null, null);
    }

    public void saveUserAccountInfo(boolean isLogin, String userNameStr, String userPwdStr) {
        saveUserAccountInfo(isLogin, userNameStr, userPwdStr, null);
    }

    /**
     * 将学生账号信息和登录状态设置到存储中
     *
     * @param userNameStr 用户名-学号
     * @param userPwdStr  密码
     */
    public void saveUserAccountInfo(String userNameStr, String userPwdStr, String loginType) {
        saveUserAccountInfo(true, userNameStr, userPwdStr, loginType);
    }

    // 学生账号全局信息保存
    public void saveUserAccountInfo(boolean isLogin, String studentAccount, String studentPwd, String loginType) {
        // Supplies accessToken and randomStr from the last parseUserInfo, so it must run after
        // parsing to store the current values.
        saveUserAccountInfo(isLogin, studentAccount, studentPwd, accessToken, randomStr, loginType);
    }

    // 学生账号全局信息保存
    public void saveUserAccountInfo(boolean isLogin, String studentAccount, String studentPwd, String studentAccessToken, String studentAccessRandom, String loginType) {
        // Account, password, token and random string are skipped only when null, so an empty
        // string overwrites a stored value; the login type instead requires a non-empty value.
        if (studentAccount != null) {
            // 保存学号
            PreferenceUtils.putString3("key_StudentNumber", studentAccount);
        }

        if (studentPwd != null) {
            // 保存密码
            PreferenceUtils.putString3("key_StudentPwd", studentPwd);
        }

        if (studentAccessToken != null) {
            // 保存临时accessToken
            PreferenceUtils.putString3("key_student_access_token", studentAccessToken);
        }

        if (studentAccessRandom != null) {
            // 保存临时randomStr
            PreferenceUtils.putString3("key_student_access_random", studentAccessRandom);
        }

        if (!TextUtils.isEmpty(loginType)) {
            PreferenceUtils.putString3("key_login_type", loginType);
        }

        // 保存登录状态标识
        PreferenceUtils.putBoolean2("key_login_status", isLogin);
    }

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean isForce) {
        this.isForce = isForce;
    }

    public boolean isInitialPwd() {
        return isInitialPwd;
    }

    public void setInitialPwd(boolean isInitialPwd) {
        this.isInitialPwd = isInitialPwd;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRandomStr() {
        return randomStr;
    }

    public void setRandomStr(String randomStr) {
        this.randomStr = randomStr;
    }

    public List<ChildInfo> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<ChildInfo> accounts) {
        this.accounts = accounts;
    }

    /**
     * Null means nothing has been parsed, so a cache reload is tried first. An empty value, a
     * missing one, or the literal text "null" (ignoring surrounding spaces) then falls back to
     * getAXName, and that result is kept in hxLiveName for later calls.
     */
    public String getHxLiveName() {
        if (hxLiveName == null) {
            getUserByCache();
        }
        if (TextUtils.isEmpty(hxLiveName) || TextUtils.equals(hxLiveName.trim(), "null")) {
            hxLiveName = getAXName();
        }
        return hxLiveName;
    }

    /**
     * 是否移动端登录
     */
    public boolean isMobileEnter() {
        // True only for a student whose parsed accountType is exactly "mobile".
        return "mobile".equals(accountType) && isStudent();
    }

    /**
     * The in-memory role decides first, and a parent or student with no record gives "". With no
     * role in memory, only the role cache is consulted: a parent or student value leads to
     * getParentInfo or getStudentInfo, which may reload the user JSON, "tourist" gives "", and
     * anything else gives null. A tourist role held in memory also gives null, unlike the cached
     * tourist case.
     */
    public String getThirdZxToken() {
        String thirdZxToken = "";
        if (RoleType.PARENT == mRoleType) {
            if (getParentInfo() != null) {
                thirdZxToken = getParentInfo().getThirdZxToken();
            }
        } else if (RoleType.STUDENT == mRoleType) {
            if (getStudentInfo() != null) {
                thirdZxToken = getStudentInfo().getThirdZxToken();
            }
        } else {
            if (mRoleType == null) {
                String role = getUserRoleByCache();
                if (RoleType.PARENT.getValue().equals(role)) {
                    if (getParentInfo() != null) {
                        thirdZxToken = getParentInfo().getThirdZxToken();
                    }
                } else if (RoleType.STUDENT.getValue().equals(role)) {
                    if (getStudentInfo() != null) {
                        thirdZxToken = getStudentInfo().getThirdZxToken();
                    }
                } else if (RoleType.TOURIST.getValue().equals(role)) {
                    thirdZxToken = "";
                } else {
                    thirdZxToken = null;
                }
            } else {
                thirdZxToken = null;
            }
        }
        return thirdZxToken;
    }

    /**
     * Uses the same role resolution and "" or null outcomes as getThirdZxToken, applied to the
     * third-party user id.
     */
    public String getThirdZxUserId() {
        String thirdZxUserId = "";
        if (RoleType.PARENT == mRoleType) {
            if (getParentInfo() != null) {
                thirdZxUserId = getParentInfo().getThirdZxId();
            }
        } else if (RoleType.STUDENT == mRoleType) {
            if (getStudentInfo() != null) {
                thirdZxUserId = getStudentInfo().getThirdZxId();
            }
        } else {
            if (mRoleType == null) {
                String role = getUserRoleByCache();
                if (RoleType.PARENT.getValue().equals(role)) {
                    if (getParentInfo() != null) {
                        thirdZxUserId = getParentInfo().getThirdZxId();
                    }
                } else if (RoleType.STUDENT.getValue().equals(role)) {
                    if (getStudentInfo() != null) {
                        thirdZxUserId = getStudentInfo().getThirdZxId();
                    }
                } else if (RoleType.TOURIST.getValue().equals(role)) {
                    thirdZxUserId = "";
                } else {
                    thirdZxUserId = null;
                }
            } else {
                thirdZxUserId = null;
            }
        }
        return thirdZxUserId;
    }

    /**
     * Uses the same role resolution as getThirdZxToken, returning each record's own ZX token.
     */
    public String getZXToken() {
        String thirdZxToken = "";
        if (RoleType.PARENT == mRoleType) {
            if (getParentInfo() != null) {
                thirdZxToken = getParentInfo().getZXToken();
            }
        } else if (RoleType.STUDENT == mRoleType) {
            if (getStudentInfo() != null) {
                thirdZxToken = getStudentInfo().getZXToken();
            }
        } else {
            if (mRoleType == null) {
                String role = getUserRoleByCache();
                if (RoleType.PARENT.getValue().equals(role)) {
                    if (getParentInfo() != null) {
                        thirdZxToken = getParentInfo().getZXToken();
                    }
                } else if (RoleType.STUDENT.getValue().equals(role)) {
                    if (getStudentInfo() != null) {
                        thirdZxToken = getStudentInfo().getZXToken();
                    }
                } else if (RoleType.TOURIST.getValue().equals(role)) {
                    thirdZxToken = "";
                } else {
                    thirdZxToken = null;
                }
            } else {
                thirdZxToken = null;
            }
        }
        return thirdZxToken;
    }

    /**
     * Unlike the token getters, this goes through isParent and isStudent, which reload the full
     * cache, and returns null for tourists or when no session exists.
     */
    public String getZXUserId() {
        String zxUserId = null;
        if (isParent()) {
            if (getParentInfo() != null) {
                zxUserId = getParentInfo().getZXUserId();
            }
        } else if (isStudent()) {
            if (getStudentInfo() != null) {
                zxUserId = getStudentInfo().getZXUserId();
            }
        }
        return zxUserId;
    }

    /**
     * Same isParent and isStudent path as getZXUserId, returning the ZX nickname.
     */
    public String getZXName() {
        String zxName = null;
        if (isParent()) {
            if (getParentInfo() != null) {
                zxName = getParentInfo().getZXNickName();
            }
        } else if (isStudent()) {
            if (getStudentInfo() != null) {
                zxName = getStudentInfo().getZXNickName();
            }
        }
        return zxName;
    }

    /**
     * Synchronizes on the instance, so concurrent token reads are serialized but not against sLock
     * holders. It uses the same role resolution as getThirdZxToken: "" for a missing record or a
     * cached tourist role, null for an unknown cached role or a tourist held in memory.
     */
    public String getToken() {
        synchronized (this) {
            String token = "";
            if (RoleType.PARENT == mRoleType) {
                ParentInfo par = getParentInfo();
                if (par == null) {
                    token = "";
                } else {
                    token = par.getToken();
                }
            } else if (RoleType.STUDENT == mRoleType) {
                ChildInfo stu = getStudentInfo();
                if (stu == null) {
                    token = "";
                } else {
                    token = stu.getToken();
                }
            } else {
                if (mRoleType == null) {
                    String role = getUserRoleByCache();
                    if (RoleType.PARENT.getValue().equals(role)) {
                        ParentInfo par = getParentInfo();
                        if (par == null) {
                            token = "";
                        } else {
                            token = par.getToken();
                        }
                    } else if (RoleType.STUDENT.getValue().equals(role)) {
                        ChildInfo stu = getStudentInfo();
                        if (stu == null) {
                            token = "";
                        } else {
                            token = stu.getToken();
                        }
                    } else if (RoleType.TOURIST.getValue().equals(role)) {
                        token = "";
                    } else {
                        token = null;
                    }
                } else {
                    token = null;
                }
            }
            return token;
        }
    }

    /**
     * Sets the tourist role in memory and in the role cache without clearing any parent or student
     * record already loaded; isTourist returns true afterwards.
     */
    public void setTouristRoleType() {
        mRoleType = RoleType.TOURIST;
        saveUserRoleToCache(mRoleType.getValue());
    }
}

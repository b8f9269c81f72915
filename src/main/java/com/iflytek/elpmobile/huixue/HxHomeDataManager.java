/*
 * Wraps the RoomApi requests behind the home screen and turns each response into calls on a small
 * listener interface. Each public method passes an anonymous HttpCallback2 to one RoomApi query.
 * Its onSuccess parses or forwards the result, and its onError passes the server's code and
 * message on unchanged, always behind a null check on the listener. The lesson-list request also
 * stores a server time offset in ServerTimeUtils, which GuideLessonAdapter later adds to the
 * device clock. Home icons come first from a per-user disk cache and then from the network, and
 * the network result refills that cache and the settingMenus field read through getSettingMenus.
 */
package com.iflytek.elpmobile.huixue;

import android.text.TextUtils;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.api.http.HttpCallback2;
import com.iflytek.elpmobile.huixue.modle.CalendarInfo;
import com.iflytek.elpmobile.huixue.modle.GuideLearnLessonInfo;
import com.iflytek.elpmobile.huixue.modle.HxLiveStatusInfo;
import com.iflytek.elpmobile.study.room.home.modle.ModuleCooperationParams;
import com.iflytek.elpmobile.study.room.home.utils.GsonUtils2;
import com.iflytek.elpmobile.study.room.home.utils.ListUtils2;
import com.iflytek.elpmobile.study.room.home.utils.RoomApi;
import com.iflytek.elpmobile.study.room.home.utils.ServerTimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class HxHomeDataManager {
    /**
     * 获取教室详情
     *
     * @param roomId
     * @param callback
     */
    public void getLiveStatus(String roomId, LiveStatusCallback callback) {
        RoomApi.queryRoomInfo(
                roomId,
                new HttpCallback2<HxLiveStatusInfo>() {
                    @Override
                    public void onSuccess(@NotNull HxLiveStatusInfo result) {
                        // If callback.onSuccess itself throws, the catch calls it a second time
                        // with null, so implementations must accept a null result.
                        try {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }
                    }

                    // Transport errors reach the listener unchanged, with no retry and no fallback
                    // value.
                    @Override
                    public void onError(@NotNull String errorCode, @Nullable String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                }
        );
    }

    /**
     * 获取日历
     *
     * @param startDate
     * @param endDate
     * @param callback
     */
    public void getCalendar(String startDate, String endDate, CalendarCallback callback) {
        // The response body is a JSON array string, which Gson turns into a List<CalendarInfo>
        // through the TypeToken below.
        RoomApi.queryStudyRecords(
                startDate,
                endDate,
                new HttpCallback2<String>() {
                    @Override
                    public void onSuccess(@NotNull String result) {
                        try {
                            // TextUtils.isEmpty is true for both null and "", so an empty body
                            // reports success with a null list rather than an error; listeners
                            // must treat null as "no records".
                            if (!TextUtils.isEmpty(result)) {
                                List<CalendarInfo> lessonList = new Gson().fromJson(result.toString(), new TypeToken<List<CalendarInfo>>() {
                                }.getType());
                                if (callback != null) {
                                    callback.onCalendarSuccess(lessonList);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onCalendarSuccess(null);
                                }
                            }
                        } catch (Exception e) {
                            // A body that Gson cannot map to the list reaches the listener as
                            // onCalendarError("-1", "数据异常") instead of its success method.
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onCalendarError("-1", "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onError(@NotNull String errorCode, @Nullable String errorMsg) {
                        if (callback != null) {
                            callback.onCalendarError(errorCode, errorMsg);
                        }
                    }
                }
        );
    }


    /**
     * 获取直播课详情
     *
     * @param lessonId 课节id
     * @param callback
     */
    public void getGuideLessons(String lessonId, GuideLessonCallback callback) {
        // The GuideLearnLessonInfo that Gson parses from the RoomApi.markMessageRead response is
        // handed to the listener as is.
        RoomApi.markMessageRead(
                lessonId,
                new HttpCallback2<GuideLearnLessonInfo>() {
                    @Override
                    public void onSuccess(@NotNull GuideLearnLessonInfo lessons) {
                        // An exception thrown from onSuccess is turned into onError("-1"), so
                        // one response can reach both the success and the error method.
                        try {
                            if (callback != null) {
                                callback.onSuccess(lessons);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("-1", "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onError(@NotNull String errorCode, @Nullable String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                }
        );
    }

    /**
     * 获取直播列表
     *
     * @param startDate        开始时间
     * @param guideLessonListCallback 回调
     */
    public void getGuideLessonList(String startDate, GuideLessonListCallback guideLessonListCallback) {
        // The body is expected to be a JSON object with a "localTime" number and a "lessonList"
        // array of lessons.
        RoomApi.queryByDate(
                startDate,
                new HttpCallback2<String>() {
                    @Override
                    public void onSuccess(@NotNull String result) {
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                // If the body is non-empty but not a JSON object, this throws and
                                // the caller gets onLessonListError("-1").
                                JSONObject source = new JSONObject(result.toString());
                                List<GuideLearnLessonInfo> lessons = new ArrayList<>();
                                // The offset is the server time minus the device time. For
                                // example, a server localTime of 1000500 and a device clock of
                                // 1000000 store 500, and the adapter adds this to
                                // System.currentTimeMillis to estimate the server's clock. A
                                // missing localTime reads as 0, which makes the offset the
                                // negative device time.
                                ServerTimeUtils.INSTANCE.setTimeOffset(
                                        source.optLong("localTime") - System.currentTimeMillis());
                                lessons = new Gson().fromJson(source.optString("lessonList"),
                                        new TypeToken<List<GuideLearnLessonInfo>>() {
                                        }.getType());
                                // lessonCount is taken before any filler row is added, so it
                                // counts only real lessons. For example, 2 lessons become a 3-item
                                // list that is reported with lessonCount 2.
                                int lessonCount = 0;
                                if (!ListUtils2.isEmpty(lessons)) {
                                    lessonCount = lessons.size();
                                }
                                /**
                                 * 当列表数据小于3条 添加冗余课程占列表
                                 */
                                if (!ListUtils2.isEmpty(lessons) && lessons.size() < 3) {
                                    // Only a non-empty list shorter than 3 gets this padding, and
                                    // exactly one item is added. An itemType of 1 is what
                                    // GuideLessonAdapter renders as a dashed-line row instead of a
                                    // lesson.
                                    GuideLearnLessonInfo info = new GuideLearnLessonInfo();
                                    info.setItemType(1);
                                    lessons.add(info);
                                }

                                if (guideLessonListCallback != null) {
                                    guideLessonListCallback.onLessonListSuccess(lessons, lessonCount);
                                }
                            } else {
                                if (guideLessonListCallback != null) {
                                    // An empty body is reported as success with a null list and a
                                    // count of 0, not as an error.
                                    guideLessonListCallback.onLessonListSuccess(null, 0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (guideLessonListCallback != null) {
                                // Any other failure while reading the object or mapping lessonList
                                // also ends here with code "-1".
                                guideLessonListCallback.onLessonListError("-1", "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onError(@NotNull String errorCode, @Nullable String errorMsg) {
                        if (guideLessonListCallback != null) {
                            guideLessonListCallback.onLessonListError(errorCode, errorMsg);
                        }
                    }
                }
        );
    }

    /**
     * The same string is both the prefix of the per-user cache name and the key of the single
     * entry stored inside that cache.
     */
    private final String iconCacheKey = "hx_home_icon_cache";


    /**
     * 加载首页的ICON
     */
    public void loadHomeIcons(HomeIconCallback callback) {
        /**
         * 先从缓存取缓存的数据
         */
        if (callback != null) {
            // The cache name joins the key and the user id. For example, user id 42 gives
            // "hx_home_icon_cache_42", so each user reads only their own cached icons.
            CacheDiskUtils cacheDiskUtils =
                    CacheDiskUtils.getInstance(
                            String.format("%s_%s", iconCacheKey, HuiXueModule.getInstance().getUserCallback().getUserId()));
            String cacheStr = cacheDiskUtils.getString(iconCacheKey);
            // The cached value is a whole raw response from an earlier network load. Only
            // HX_HOME_AI_TOOLS is read from it, so settingMenus is not restored from the cache.
            if (cacheStr != null) {
                try {
                    JSONObject source = new JSONObject(cacheStr);
                    List<ModuleCooperationParams> icons =
                            GsonUtils2.fromJson(source.optString("HX_HOME_AI_TOOLS"), new TypeToken<List<ModuleCooperationParams>>() {
                            }.getType());
                    // An empty cached list triggers no callback, and a cache parse failure is only
                    // logged. In both cases the network request below still runs.
                    if (!ListUtils2.isEmpty(icons)) {
                        callback.onHomeIconsSuccess(icons);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The request is sent even when callback is null, so the cache and settingMenus are still
        // refreshed. Both tags are passed as a single JSON array string.
        RoomApi.queryByTags(
                "[\"HX_HOME_AI_TOOLS\",\"AIXUE_APP_SETTING_MENU\"]",
                new HttpCallback2<String>() {
                    @Override
                    public void onSuccess(@NotNull String result) {
                        try {
                            // An empty network body produces no callback at all, so a listener may
                            // hear only the cached result or nothing.
                            if (!StringUtils.isEmpty(result)) {
                                // The body is parsed before it is cached, so a body that is not a
                                // JSON object throws here and is never written to the cache.
                                JSONObject source = new JSONObject(result);
                                if (!StringUtils.isEmpty(result)) {
                                    CacheDiskUtils cacheDiskUtils =
                                            CacheDiskUtils.getInstance(
                                                    String.format("%s_%s", iconCacheKey, HuiXueModule.getInstance().getUserCallback().getUserId()));
                                    cacheDiskUtils.put(iconCacheKey, result);
                                }
                                List<ModuleCooperationParams> icons =
                                        GsonUtils2.fromJson(source.optString("HX_HOME_AI_TOOLS"), new TypeToken<List<ModuleCooperationParams>>() {
                                        }.getType());
                                // Each successful load replaces settingMenus, which
                                // getSettingMenus then returns.
                                settingMenus = GsonUtils2.fromJson(source.optString("AIXUE_APP_SETTING_MENU"), new TypeToken<List<ModuleCooperationParams>>() {
                                }.getType());
                                if (callback != null) {
                                    callback.onHomeIconsSuccess(icons);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures come back as onHomeIconsSuccess(null), not onHomeIconsError. Only
                            // transport errors reach onHomeIconsError.
                            if (callback != null) {
                                callback.onHomeIconsSuccess(null);
                            }
                        }
                    }

                    // Transport failures reach onHomeIconsError, even after the cache step has
                    // already called onHomeIconsSuccess with cached icons.
                    @Override
                    public void onError(@NotNull String errorCode, @Nullable String errorMsg) {
                        if (callback != null) {
                            callback.onHomeIconsError(errorCode, errorMsg);
                        }
                    }
                }
        );
    }

    private static final String TAG = "HXHomeDataManager";
    public long updateTime;

    private static HxHomeDataManager instance;

    /**
     * The instance is created on first use. The second null check inside the lock stops two
     * threads that both passed the first check from each creating an instance.
     */
    public static HxHomeDataManager getInstance() {
        if (instance == null) {
            synchronized (HxHomeDataManager.class) {
                if (instance == null) {
                    instance = new HxHomeDataManager();
                }
            }
        }
        return instance;
    }


    /**
     * onHomeIconsSuccess may run twice per load (cache, then network) and may receive null after a parse
     * failure.
     */
    public interface HomeIconCallback {
        /**
         * 成功回调
         *
         * @param icons 图标列表
         */
        void onHomeIconsSuccess(List<ModuleCooperationParams> icons);

        /**
         * 失败回调
         *
         * @param errorCode 错误码
         * @param errorMsg  错误信息
         */
        void onHomeIconsError(String errorCode, @Nullable String errorMsg);
    }

    /**
     * onCalendarSuccess receives null when the server body is empty.
     */
    public interface CalendarCallback {
        /**
         * 成功回调
         *
         * @param result 日历列表
         */
        void onCalendarSuccess(List<CalendarInfo> result);

        /**
         * 失败回调
         *
         * @param errorCode 错误码
         * @param errorMsg  错误信息
         */
        void onCalendarError(String errorCode, @Nullable String errorMsg);
    }

    /**
     * One response can reach both methods: onSuccess first, then onError("-1") if onSuccess
     * throws.
     */
    public interface GuideLessonCallback {
        /**
         * 成功回调
         *
         * @param result 课程详情
         */
        void onSuccess(GuideLearnLessonInfo result);

        /**
         * 失败回调
         *
         * @param errorCode 错误码
         * @param errorMsg  错误信息
         */
        void onError(String errorCode, @Nullable String errorMsg);
    }

    /**
     * lessons may end with one filler item whose itemType is 1, and lessonCount leaves that item
     * out. An empty body gives null and 0.
     */
    public interface GuideLessonListCallback {
        /**
         * 成功回调
         *
         * @param lessons     课程列表
         * @param lessonCount 课程数量
         */
        void onLessonListSuccess(List<GuideLearnLessonInfo> lessons, int lessonCount);

        /**
         * 失败回调
         *
         * @param errorCode 错误码
         * @param errorMsg  错误信息
         */
        void onLessonListError(String errorCode, @Nullable String errorMsg);
    }


    /**
     * Returns null until a loadHomeIcons network load succeeds or setSettingMenus is called.
     */
    public List<ModuleCooperationParams> getSettingMenus() {
        return settingMenus;
    }

    public void setSettingMenus(List<ModuleCooperationParams> settingMenus) {
        this.settingMenus = settingMenus;
    }

    private List<ModuleCooperationParams> settingMenus;

    private static final String SETTING_MENU_KEY = "AIXUE_APP_SETTING_MENU";

    public interface LiveStatusCallback {
        /**
         * 成功回调
         *
         * @param result 直播状态
         */
        void onSuccess(HxLiveStatusInfo result);

        /**
         * 失败回调
         *
         * @param errorCode 错误码
         * @param errorMsg  错误信息
         */
        void onError(String errorCode, @Nullable String errorMsg);
    }
}

/*
 * Loads and caches the home screen's subject tabs, grade-subject lists, menus and dictionary
 * config through RoomApi, with tab, grade-subject and dictionary loads serving a disk-cached or
 * built-in value first and the server reply afterwards. loadHomeTabs fires two independent
 * requests whose callbacks each set a flag and call dispatchTabs, which merges the server tab list
 * with the optional resource center tab only once both flags are set, then clears them. Instance
 * state (tabs, cachedTabs, resourceCenterTab, gradeCode, dictConfig) ties the calls together, so
 * resolveGradeCode or saveGradeCode must set gradeCode before loadGradeSubjects can match a grade.
 * Results go to the listener interfaces declared at the bottom.
 */
package com.iflytek.elpmobile.study.room.home;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.api.http.HttpCallback2;
import com.iflytek.elpmobile.study.room.home.modle.CommonDictInfo;
import com.iflytek.elpmobile.study.room.home.modle.DictConfigInfo;
import com.iflytek.elpmobile.study.room.home.modle.GradeAndSubjectInfo;
import com.iflytek.elpmobile.study.room.home.modle.ProvinceIdType;
import com.iflytek.elpmobile.study.room.home.modle.SubjectInfo;
import com.iflytek.elpmobile.study.room.home.modle.SubjectType;
import com.iflytek.elpmobile.study.room.home.modle.TabInfo;
import com.iflytek.elpmobile.study.room.home.utils.GsonUtils2;
import com.iflytek.elpmobile.study.room.home.utils.ListUtils2;
import com.iflytek.elpmobile.study.room.home.utils.RoomApi;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 首页数据管理类
 */
public class HomeDataManager {

    private static final String TAG = "HomeDataManager"; // 日志标签

    /**
     * Prefix of the per-province tab cache instance ("main_tab_cache_<provinceId>") and also the
     * entry key inside that instance and inside the per-grade subject cache.
     */
    private final String mainTabCacheKey = "main_tab_cache";
    /**
     * Used both as the cache instance name and as the entry key for the dictionary config JSON.
     */
    private final String dictCacheKey = "rc_common_dict_cache";
    /**
     * Same double use as dictCacheKey, here for the full grade-to-subject list from the server.
     */
    private final String gradeSubjectCacheKey="rc_grade_and_subject_cache";
    /**
     * Prefix of the per-grade subject cache; grade "08" gives instance "rc_tab_cache_08", whose
     * entry is stored under mainTabCacheKey.
     */
    private final  String tabCacheKey="rc_tab_cache";

    /**
     * Built-in fallback parsed by loadGradeSubjects when the disk cache is empty or unreadable;
     * one object per grade code "01" to "12", matching the codes in defaultRcGrades.
     */
    private static final String DEFAULT_GRADE_SUBJECT_JSON = "[" +
            "{\"gradeCode\":\"01\",\"subjectList\":[{\"subjectCode\":\"01\",\"subjectName\":\"语文\"},{\"subjectCode\":\"02\",\"subjectName\":\"数学\"},{\"subjectCode\":\"03\",\"subjectName\":\"英语\"},{\"subjectCode\":\"239\",\"subjectName\":\"道德与法治\"},{\"subjectCode\":\"19\",\"subjectName\":\"科学\"}]}," +
            "{\"gradeCode\":\"02\",\"subjectList\":[{\"subjectCode\":\"01\",\"subjectName\":\"语文\"},{\"subjectCode\":\"02\",\"subjectName\":\"数学\"},{\"subjectCode\":\"03\",\"subjectName\":\"英语\"},{\"subjectCode\":\"239\",\"subjectName\":\"道德与法治\"},{\"subjectCode\":\"19\",\"subjectName\":\"科学\"}]}," +
            "{\"gradeCode\":\"03\",\"subjectList\":[{\"subjectCode\":\"01\",\"subjectName\":\"语文\"},{\"subjectCode\":\"02\",\"subjectName\":\"数学\"},{\"subjectCode\":\"03\",\"subjectName\":\"英语\"},{\"subjectCode\":\"239\",\"subjectName\":\"道德与法治\"},{\"subjectCode\":\"19\",\"subjectName\":\"科学\"}]}," +
            "{\"gradeCode\":\"04\",\"subjectList\":[{\"subjectCode\":\"01\",\"subjectName\":\"语文\"},{\"subjectCode\":\"02\",\"subjectName\":\"数学\"},{\"subjectCode\":\"03\",\"subjectName\":\"英语\"},{\"subjectCode\":\"239\",\"subjectName\":\"道德与法治\"},{\"subjectCode\":\"19\",\"subjectName\":\"科学\"}]}," +
            "{\"gradeCode\":\"05\",\"subjectList\":[{\"subjectCode\":\"01\",\"subjectName\":\"语文\"},{\"subjectCode\":\"02\",\"subjectName\":\"数学\"},{\"subjectCode\":\"03\",\"subjectName\":\"英语\"},{\"subjectCode\":\"239\",\"subjectName\":\"道德与法治\"},{\"subjectCode\":\"19\",\"subjectName\":\"科学\"}]}," +
            "{\"gradeCode\":\"06\",\"subjectList\":[{\"subjectCode\":\"01\",\"subjectName\":\"语文\"},{\"subjectCode\":\"02\",\"subjectName\":\"数学\"},{\"subjectCode\":\"03\",\"subjectName\":\"英语\"},{\"subjectCode\":\"239\",\"subjectName\":\"道德与法治\"},{\"subjectCode\":\"19\",\"subjectName\":\"科学\"}]}," +
            "{\"gradeCode\":\"07\",\"subjectList\":[{\"subjectCode\":\"01\",\"subjectName\":\"语文\"},{\"subjectCode\":\"02\",\"subjectName\":\"数学\"},{\"subjectCode\":\"03\",\"subjectName\":\"英语\"},{\"subjectCode\":\"13\",\"subjectName\":\"生物\"},{\"subjectCode\":\"14\",\"subjectName\":\"地理\"},{\"subjectCode\":\"12\",\"subjectName\":\"历史\"},{\"subjectCode\":\"19\",\"subjectName\":\"科学\"},{\"subjectCode\":\"239\",\"subjectName\":\"道德与法治\"}]}," +
            "{\"gradeCode\":\"08\",\"subjectList\":[{\"subjectCode\":\"01\",\"subjectName\":\"语文\"},{\"subjectCode\":\"02\",\"subjectName\":\"数学\"},{\"subjectCode\":\"03\",\"subjectName\":\"英语\"},{\"subjectCode\":\"05\",\"subjectName\":\"物理\"},{\"subjectCode\":\"13\",\"subjectName\":\"生物\"},{\"subjectCode\":\"14\",\"subjectName\":\"地理\"},{\"subjectCode\":\"12\",\"subjectName\":\"历史\"},{\"subjectCode\":\"19\",\"subjectName\":\"科学\"},{\"subjectCode\":\"239\",\"subjectName\":\"道德与法治\"}]}," +
            "{\"gradeCode\":\"09\",\"subjectList\":[{\"subjectCode\":\"01\",\"subjectName\":\"语文\"},{\"subjectCode\":\"02\",\"subjectName\":\"数学\"},{\"subjectCode\":\"03\",\"subjectName\":\"英语\"},{\"subjectCode\":\"05\",\"subjectName\":\"物理\"},{\"subjectCode\":\"06\",\"subjectName\":\"化学\"},{\"subjectCode\":\"12\",\"subjectName\":\"历史\"},{\"subjectCode\":\"19\",\"subjectName\":\"科学\"},{\"subjectCode\":\"239\",\"subjectName\":\"道德与法治\"}]}," +
            "{\"gradeCode\":\"10\",\"subjectList\":[{\"subjectCode\":\"01\",\"subjectName\":\"语文\"},{\"subjectCode\":\"02\",\"subjectName\":\"数学\"},{\"subjectCode\":\"03\",\"subjectName\":\"英语\"},{\"subjectCode\":\"05\",\"subjectName\":\"物理\"},{\"subjectCode\":\"06\",\"subjectName\":\"化学\"},{\"subjectCode\":\"13\",\"subjectName\":\"生物\"},{\"subjectCode\":\"14\",\"subjectName\":\"地理\"},{\"subjectCode\":\"12\",\"subjectName\":\"历史\"},{\"subjectCode\":\"27\",\"subjectName\":\"政治\"}]}," +
            "{\"gradeCode\":\"11\",\"subjectList\":[{\"subjectCode\":\"01\",\"subjectName\":\"语文\"},{\"subjectCode\":\"02\",\"subjectName\":\"数学\"},{\"subjectCode\":\"03\",\"subjectName\":\"英语\"},{\"subjectCode\":\"05\",\"subjectName\":\"物理\"},{\"subjectCode\":\"06\",\"subjectName\":\"化学\"},{\"subjectCode\":\"13\",\"subjectName\":\"生物\"},{\"subjectCode\":\"14\",\"subjectName\":\"地理\"},{\"subjectCode\":\"12\",\"subjectName\":\"历史\"},{\"subjectCode\":\"27\",\"subjectName\":\"政治\"}]}," +
            "{\"gradeCode\":\"12\",\"subjectList\":[{\"subjectCode\":\"01\",\"subjectName\":\"语文\"},{\"subjectCode\":\"02\",\"subjectName\":\"数学\"},{\"subjectCode\":\"03\",\"subjectName\":\"英语\"},{\"subjectCode\":\"05\",\"subjectName\":\"物理\"},{\"subjectCode\":\"06\",\"subjectName\":\"化学\"},{\"subjectCode\":\"13\",\"subjectName\":\"生物\"},{\"subjectCode\":\"14\",\"subjectName\":\"地理\"},{\"subjectCode\":\"12\",\"subjectName\":\"历史\"},{\"subjectCode\":\"27\",\"subjectName\":\"政治\"}]}" +
            "]";




    /**
     * Default tabs for every province other than ZJ when nothing is cached for it; the first
     * entry, code "0", is the same leading tab that loadTabList prepends to server data.
     */
    private static final List<TabInfo> nationwideTabs = new ArrayList<TabInfo>() {{
        add(new TabInfo("0", "我的"));
        add(new TabInfo(SubjectType.MATH.getSubjectCode(), SubjectType.MATH.getSubjectName()));
        add(new TabInfo(SubjectType.CHINESE.getSubjectCode(), SubjectType.CHINESE.getSubjectName()));
        add(new TabInfo(SubjectType.ENGLISH.getSubjectCode(), SubjectType.ENGLISH.getSubjectName()));
        add(new TabInfo(SubjectType.PHYSICAL.getSubjectCode(), SubjectType.PHYSICAL.getSubjectName()));
        add(new TabInfo(SubjectType.CHEMICAL.getSubjectCode(), SubjectType.CHEMICAL.getSubjectName()));
        add(new TabInfo(SubjectType.CREATURE.getSubjectCode(), SubjectType.CREATURE.getSubjectName()));
        add(new TabInfo(SubjectType.GEOGRAPHY.getSubjectCode(), SubjectType.GEOGRAPHY.getSubjectName()));
    }};

    /**
     * Default tabs for ZJ: the "0" tab and the three core subjects followed by science only.
     */
    private static final List<TabInfo> zjTabs = new ArrayList<TabInfo>() {{
        add(new TabInfo("0", "我的"));
        add(new TabInfo(SubjectType.MATH.getSubjectCode(), SubjectType.MATH.getSubjectName()));
        add(new TabInfo(SubjectType.CHINESE.getSubjectCode(), SubjectType.CHINESE.getSubjectName()));
        add(new TabInfo(SubjectType.ENGLISH.getSubjectCode(), SubjectType.ENGLISH.getSubjectName()));
        add(new TabInfo(SubjectType.SCIENCE.getSubjectCode(), SubjectType.SCIENCE.getSubjectName()));
    }};

    /**
     * Lookup used by loadHomeTabs; only these two keys exist, and any province id other than ZJ's
     * is mapped to NATIONWIDE there.
     */
    private static final Map<ProvinceIdType, List<TabInfo>> tabsByProvince = new HashMap<ProvinceIdType, List<TabInfo>>() {{
        put(ProvinceIdType.NATIONWIDE, nationwideTabs);
        put(ProvinceIdType.ZJ, zjTabs);
    }};

    /**
     * Fallback returned by getRcGradeDicts when the cached dictionary has no grade list; the
     * shared list itself is returned, not a copy.
     */
    private static final List<CommonDictInfo> defaultRcGrades = new ArrayList<CommonDictInfo>() {{
        add(new CommonDictInfo("01", "一年级"));
        add(new CommonDictInfo("02", "二年级"));
        add(new CommonDictInfo("03", "三年级"));
        add(new CommonDictInfo("04", "四年级"));
        add(new CommonDictInfo("05", "五年级"));
        add(new CommonDictInfo("06", "六年级"));
        add(new CommonDictInfo("07", "七年级"));
        add(new CommonDictInfo("08", "八年级"));
        add(new CommonDictInfo("09", "九年级"));
        add(new CommonDictInfo("10", "高一"));
        add(new CommonDictInfo("11", "高二"));
        add(new CommonDictInfo("12", "高三"));
    }};



    /**
     * Set from disk at the start of loadRcDictConfig and replaced by the server reply;
     * getRcGradeDicts reads the disk copy instead of this field.
     */
    DictConfigInfo dictConfig;
    /**
     * volatile so the double-checked lock in getInstance cannot publish a partly constructed
     * instance to another thread.
     */
    private static volatile HomeDataManager INSTANCE;
    /**
     * Completion flags for the two paired requests of loadHomeTabs; dispatchTabs acts only when
     * both are true and then resets both to false.
     */
    private boolean tabListLoaded = false;
    private boolean resourceCenterLoaded = false;
    /**
     * The cached or default list set by loadHomeTabs; dispatchTabs uses it as the fallback when
     * tabs is empty and as the baseline for the unchanged check.
     */
    private List<TabInfo> cachedTabs = new ArrayList<>();
    /**
     * Server tab list with the "0" tab prepended; a failed request leaves it with its previous
     * contents, which start empty.
     */
    private List<TabInfo> tabs = new ArrayList<>();
    /**
     * Non-null only while the latest successful resource center reply was true.
     */
    private TabInfo resourceCenterTab ;
    /**
     * Null until resolveGradeCode or saveGradeCode runs; read by loadGradeSubjects and
     * selectGrade.
     */
    private String gradeCode;







    /**
     * 单例模式获取实例
     * 使用双重检查锁定确保线程安全
     */
    public static HomeDataManager getInstance() {
        // The unsynchronized check skips the lock once the instance exists; the second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (INSTANCE == null) {
            synchronized (HomeDataManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HomeDataManager();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Public, so an instance built with new keeps its own tabs, flags and grade separate from the
     * one returned by getInstance.
     */
    public HomeDataManager() {
    }

    /**
     * 根据全限定类名和参数通过反射创建实例（使用参数个数匹配的第一个公共构造函数）
     * @param className 全限定类名
     * @param params 构造参数
     * @return 创建的实例，失败时返回null
     */
     @RequiresApi(api = Build.VERSION_CODES.KITKAT)
     public static Object createInstance(String className, Object... params) {
         // Runtime guard matching the annotation; below KitKat no reflection is attempted and null
         // is returned.
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
             // 低版本直接返回null
             return null;
         }
         // A null or empty name returns null before any class loading.
         if (className == null || className.isEmpty()) {
             String message = "Invalid class name: " + className;
             return null;
         }

         try {
             // 加载目标类
             Class<?> clazz = Class.forName(className);
             Object instance = null;

             // 查找匹配的构造函数
             for (Constructor<?> constructor : clazz.getConstructors()) {
                 if (constructor.getParameterTypes().length == params.length) {
                     instance = constructor.newInstance(params);
                     break;
                 }
             }

             // No constructor with the right count leaves instance null, so null is returned.
             if (instance == null) {
                 String message = "No matching constructor found for class: " + className;
             }

             return instance;
         } catch (ClassNotFoundException e) {
             String message = "Class not found: " + className;
         } catch (InstantiationException e) {
             String message = "Failed to instantiate class: " + className;
         } catch (IllegalAccessException e) {
             String message = "Illegal access while instantiating class: " + className;
         } catch (InvocationTargetException e) {
             String message = "Error invoking constructor for class: " + className;
         }

         return null;
     }

    /**
     * 分发Tab数据到监听器
     */
    private void dispatchTabs(String provinceId, boolean isInit, TabListener listener) {
        // Example: if the tab list answers first, only tabListLoaded is true and nothing happens;
        // the resource center answer then makes both true and the merge runs once.
        if (tabListLoaded && resourceCenterLoaded) {
            // A failed tab-list request on first load leaves tabs empty, so the cached or default
            // list is used; copying it keeps the static default lists from being changed by the
            // add or remove below.
            if (ListUtils2.isEmpty(tabs)) {
                tabs = new ArrayList<>(cachedTabs);
            }

            // Add resource center tab if available
            if (resourceCenterTab != null) {
                // Looks at the last entry so a resource center tab kept in tabs from an earlier
                // round is not appended twice.
                if(!TextUtils.equals(tabs.get(tabs.size() - 1).getSubjectCode(),"resource_center")){
                    tabs.add(resourceCenterTab);
                }

            } else if(TextUtils.equals(tabs.get(tabs.size() - 1).getSubjectCode(),"resource_center")){
                // Drops a resource center tab left from an earlier round when the latest reply no
                // longer offers one.
                tabs.remove(tabs.size() - 1);
            }

            // Compares JSON forms, so equal content counts as unchanged; on init the merged list
            // is always delivered, replacing the cached list the listener was given first.
            if (!isInit && TextUtils.equals(GsonUtils2.toJson(cachedTabs), GsonUtils2.toJson(tabs))) {
                listener.onUnchanged(isInit);
            } else {

                // Cache the tabs
                CacheDiskUtils.getInstance(String.format("%s_%s", mainTabCacheKey, provinceId))
                        .put(mainTabCacheKey, GsonUtils2.toJson(tabs));
                // Written per province before notifying, so the next loadHomeTabs for this
                // province starts from this merged list.
                listener.onTabsLoaded(tabs);
            }
            // Resetting both flags makes the next merge wait for two fresh replies.
            tabListLoaded = false;
            resourceCenterLoaded = false;
        }
    }

    /**
     * Loads RC dictionary configuration
     */
    public void loadRcDictConfig(OnRCDictConfigListener listener) {
        // Try to get from cache

        String cached = CacheDiskUtils.getInstance(dictCacheKey).getString(dictCacheKey);
        // Applied synchronously so dictConfig holds the cached config before the network reply
        // arrives.
        if (!TextUtils.isEmpty(cached)) {
            dictConfig = GsonUtils2.fromJson(cached, DictConfigInfo.class);
        }

        // Fetch from server
        RoomApi.getRoomList(new HttpCallback2<DictConfigInfo>() {
            @Override
            public void onSuccess(@NotNull DictConfigInfo data) {
                dictConfig = data;
                // The server reply replaces both the field and the disk copy that getRcGradeDicts
                // reads.
                CacheDiskUtils.getInstance(dictCacheKey).put(dictCacheKey, GsonUtils2.toJson(dictConfig));
                if (listener != null) {
                    listener.onGetRCDictConfigSuccess();
                }
            }

            @Override
            public void onError(@NotNull String errCode, @Nullable String errMsg) {
                String s = "getDictConfig errCode =" + errCode + "  errMsg= " + errMsg;

                // On error dictConfig keeps the cached value, or null if none was cached, and the
                // listener gets the same callback as on success, so callers proceed either way.
                if (listener != null) {
                    listener.onGetRCDictConfigSuccess();
                }
            }
        });
    }


    /**
     * Loads tags for the specified subject
     */
    public void loadTagsBySubject(String subjectId,String gradeCode, ConfigListener listener) {
        RoomApi.queryTagsBySubject(subjectId, gradeCode, new HttpCallback2<String>() {
            @Override
            public void onSuccess(@NotNull String data) {
                // Only non-empty data reaches the listener; empty replies and errors produce no
                // callback.
                if (!TextUtils.isEmpty(data)) {
                    listener.onConfigLoaded(data);

                }
            }

            @Override
            public void onError(@NotNull String errCode, @Nullable String errMsg) {
                String s = "getHomeTabConfig errCode =" + errCode + "  errMsg= " + errMsg;

            }
        });

    }


    /**
     * Loads home page tabs based on province selection
     */
    public void loadHomeTabs(boolean isInit,String provinceId, TabListener listener) {
        String s = "getHomeTabConfig provinceId = " + provinceId + "   isInit = " + isInit;
            // Try to get from cache
            List<TabInfo> cache = null;
            // The cache is read only when there is a listener; without one, cache stays null and
            // cachedTabs becomes null below.
            if (listener != null) {
                // Per-province instance, so provinceId "abc" reads instance "main_tab_cache_abc".
                String cachedTabsJson = CacheDiskUtils.getInstance(String.format("%s_%s", mainTabCacheKey, provinceId))
                        .getString(mainTabCacheKey);
                if (!TextUtils.isEmpty(cachedTabsJson)) {
                    cache = GsonUtils2.fromJson(cachedTabsJson, new TypeToken<List<TabInfo>>() {}.getType());
                }

                // An empty or unparsable cache falls back to the defaults: a province id equal to
                // ZJ's gets zjTabs, any other id gets nationwideTabs.
                if (ListUtils2.isEmpty(cache)) {
                    if(TextUtils.equals(ProvinceIdType.ZJ.getProvinceId(),provinceId)){
                        cache = tabsByProvince.get(ProvinceIdType.ZJ);
                    } else {
                        cache  = tabsByProvince.get(ProvinceIdType.NATIONWIDE);
                    }
                }

                // Only on init is the cached list shown at once; refreshes wait for dispatchTabs,
                // which may report onUnchanged instead.
                if (isInit) {
                    listener.onTabsLoaded(cache);
                }
            }
        // Must be set before the two requests start, since either callback may run dispatchTabs
        // and read it.
        cachedTabs = cache;

        // Load tab list from server
        loadTabList(provinceId, isInit, listener);

        // Load resource center tab
        loadResourceCenterTab(provinceId, isInit, listener);
    }


    /**
     * Loads tab list from server
     */
    private void loadTabList(String provinceId, boolean isInit, TabListener listener) {
        String s = "getHomeTabList provinceId = " + provinceId + "   isInit = " + isInit;
        RoomApi.queryCities(provinceId, new HttpCallback2<List<TabInfo>>() {
            @Override
            public void onSuccess(@NotNull List<TabInfo> data) {
                // Add default tab
                data.add(0, new TabInfo("0", "我的"));
                // The "0" tab is inserted at index 0 of the server list itself before it becomes
                // tabs.
                tabs = data;
                String s = "getHomeTabConfig result = " + GsonUtils2.toJson(data);
                // Success and error both set the flag, so one failed request never blocks the
                // merge.
                tabListLoaded = true;
                dispatchTabs(provinceId, isInit, listener);
            }

            @Override
            public void onError(@NotNull String errCode, @Nullable String errMsg) {
                String s = "getHomeTabConfig errCode =" + errCode + "  errMsg= " + errMsg;
                // On error tabs keeps its old contents and dispatchTabs falls back to cachedTabs
                // only if those are empty.
                tabListLoaded = true;
                dispatchTabs(provinceId, isInit, listener);
            }
        });
    }

    /**
     * Loads resource center tab
     */
    private void loadResourceCenterTab(String provinceId, boolean isInit, TabListener listener) {
        String s = "getHomeResourceCenterTab provinceId = " + provinceId + "   isInit = " + isInit;
        RoomApi.getSubjectList(new HttpCallback2<Boolean>() {
            @Override
            public void onSuccess(@NotNull Boolean data) {
                // Cleared first so a false reply removes a tab created by an earlier true reply.
                resourceCenterTab = null;
                if (data) {
                    resourceCenterTab = new TabInfo("resource_center", "资源中心");
                }
                resourceCenterLoaded = true;
                dispatchTabs(provinceId, isInit, listener);
            }

            @Override
            public void onError(@NotNull String errCode, @Nullable String errMsg) {
                String s = "getHomeTabConfig errCode =" + errCode + "  errMsg= " + errMsg;
                // On error resourceCenterTab keeps its value from the previous request.
                resourceCenterLoaded = true;
                dispatchTabs(provinceId, isInit, listener);
            }
        });
    }


    /**
     * Loads menu items based on subject and grade
     */
    public void loadMenus(String provinceId, String subjectCode, String gradeCode, MenuListener listener) {
        String s = "getMenuBySubjAndGradeList subjectCode =" + subjectCode + "  gradeCode= " + gradeCode;
        RoomApi.queryTagsBySubjectGrade(provinceId, subjectCode, gradeCode, new HttpCallback2<String>() {
            @Override
            public void onSuccess(@NotNull String data) {
                String s = "getMenuBySubjAndGradeList list =" + data;
                // Empty data reaches neither callback; only errors go to onMenuError.
                if (!TextUtils.isEmpty(data)) {
                    if (listener != null) {
                        listener.onMenuLoaded(data);
                    }
                }
            }

            @Override
            public void onError(@NotNull String errCode, @Nullable String errMsg) {
                String s = "getMenuBySubjAndGradeList errCode =" + errCode + "  errMsg= " + errMsg;
                if (listener != null) {
                    listener.onMenuError(errCode, errMsg);
                }
            }
        });
    }


    /**
     * Loads grade and subject data
     */
    public void loadGradeSubjects(boolean isInit, GradeSubjectListener listener) {

        // Stays null when there is no listener, in which case nothing is read or delivered before
        // the server request.
        List<GradeAndSubjectInfo> cache=null;
        if (listener != null) {
            String cachedJson = CacheDiskUtils.getInstance(gradeSubjectCacheKey)
                    .getString(gradeSubjectCacheKey);
            if (!TextUtils.isEmpty(cachedJson)) {

                 cache = GsonUtils2.fromJson(cachedJson, new TypeToken<List<GradeAndSubjectInfo>>() {}.getType());
            }

            // An empty or unparsable cache falls back to the built-in JSON.
            if (ListUtils2.isEmpty(cache)) {
                    // 从静态 JSON 中解析默认数据
                    cache = GsonUtils2.fromJson(DEFAULT_GRADE_SUBJECT_JSON, new TypeToken<List<GradeAndSubjectInfo>>() {}.getType());
            }

            // Matches on the gradeCode field; if it is null or absent from the list, no subjects
            // are delivered and no per-grade cache is written.
            for (GradeAndSubjectInfo info : cache) {
                if (TextUtils.equals(gradeCode,info.getGradeCode())) {
                    List<SubjectInfo> subjectInfoList = info.getSubjectList();

                    // Records the subjects served now so the server callback can tell whether its
                    // list for this grade differs.
                    CacheDiskUtils.getInstance(String.format("%s_%s", tabCacheKey, gradeCode))
                            .put(mainTabCacheKey, GsonUtils2.toJson(subjectInfoList));
                    // On refresh the cached subjects are not delivered; only the server callback
                    // may report.
                    if (isInit) {
                        listener.onSubjectsLoaded(subjectInfoList);
                    }
                    break;
                }
            }
        }

        // Load from server
        String zxs_resource_center_grade_subject_dict = "ZXS_RESOURCE_CENTER_GRADE_SUBJECT_DICT";
        // Captured at call time so a grade change before the reply does not change which entry is
        // matched; finalCache is copied because the anonymous class needs an effectively final
        // variable.
        String currentGrade=gradeCode;
        List<GradeAndSubjectInfo> finalCache = cache;
        RoomApi.getDictByKey(zxs_resource_center_grade_subject_dict, new HttpCallback2<List<GradeAndSubjectInfo>>() {
            @Override
            public void onSuccess(@NotNull List<GradeAndSubjectInfo> data) {
                try {
                    // First check: the whole server list against what was served from cache or
                    // defaults; only a non-empty, different list is persisted and examined
                    // further.
                    if (!ListUtils2.isEmpty(data) && !TextUtils.equals(GsonUtils2.toJson(data), GsonUtils2.toJson(finalCache))) {
                        CacheDiskUtils.getInstance(gradeSubjectCacheKey)
                                .put(gradeSubjectCacheKey, GsonUtils2.toJson(data));

                        for (GradeAndSubjectInfo info : data) {
                            if (TextUtils.equals(currentGrade,info.getGradeCode())) {
                                List<SubjectInfo> subjectList = info.getSubjectList();
                                String tabCache = CacheDiskUtils.getInstance(String.format("%s_%s", tabCacheKey, currentGrade))
                                        .getString(mainTabCacheKey);
                               // Second check: this grade's subjects against the per-grade entry
                               // written earlier; equal means onUnchanged even if other grades
                               // changed. The per-grade entry itself is not rewritten here.
                               if(!TextUtils.equals(GsonUtils2.toJson(subjectList), tabCache)) {
                                   listener.onSubjectsLoaded(subjectList);
                               }else {
                                   listener.onUnchanged(isInit);
                               }
                                break;
                            }
                        }
                    }
                }catch (Exception e){
                     // Any exception while comparing or inside the listener is printed and
                     // swallowed.
                     e.printStackTrace();
                }
            }

            // Errors produce no callback; the listener keeps whatever was delivered from cache.
            @Override
            public void onError(@NotNull String errCode, @Nullable String errMsg) {
            }
        });
    }


    public void fetchDictValue(String dictKey, TabListener listener) {
        RoomApi.getDictValue(dictKey, new HttpCallback2<Object>() {
            @Override
            public void onSuccess(@NotNull Object data) {
            }

            @Override
            public void onError(@NotNull String errCode, @Nullable String errMsg) {

            }
        });
    }


    /**
     * Gets list of RC grades from dictionary configuration
     */
    public List<CommonDictInfo> getRcGradeDicts() {
        // Reads the disk copy on every call rather than dictConfig, so it reflects the last stored
        // server reply even on a new instance.
        DictConfigInfo config = null;
        String cachedJson = CacheDiskUtils.getInstance(dictCacheKey)
                .getString(dictCacheKey);
        if (!TextUtils.isEmpty(cachedJson)) {
            config = GsonUtils2.fromJson(cachedJson, DictConfigInfo.class);
        }

        List<CommonDictInfo> grades = null;
        if (config != null) {
            grades = config.getRcGrade();
        }
        // A null config or a missing or empty grade list all fall back to defaultRcGrades.
        if (ListUtils2.isEmpty(grades)) {
            grades = defaultRcGrades;
        }
        return grades;
    }

    /**
     * Resolves current grade code
     */
    public String resolveGradeCode() {
        // Two user-callback sources are tried in order, then the literal "07", one of the codes in
        // defaultRcGrades.
        String code = HomeModule.getInstance().getUserCallback().s();
        if (TextUtils.isEmpty(code)) {
            code = HomeModule.getInstance().getUserCallback().n();
        }
        if (TextUtils.isEmpty(code)) {
            code = "07";
        }
        // Stored so loadGradeSubjects and selectGrade see the resolved code.
        gradeCode = code;
        return code;
    }


    public String getGradeCode() {
     return gradeCode;
    }

    /**
     * Activates resource center
     */
    public void activateResourceCenter() {

        // Neither reply is passed to a caller or changes any field.
        RoomApi.getRoomTypes(new HttpCallback2<String>() {
            @Override
            public void onSuccess(@NotNull String data) {
                String s = "resourceCenterActivation data =" + data;
            }

            @Override
            public void onError(@NotNull String errCode, @Nullable String errMsg) {
                String s = "resourceCenterActivation errCode =" + errCode + "  errMsg= " + errMsg;
            }
        });
    }

    /**
     * Updates selected grade
     */
    public void selectGrade(CommonDictInfo grade, GradeSelectListener listener) {
        // A null grade returns without calling the listener.
        if (grade == null) return;

        String currentGrade = gradeCode;
        // Saves only a different code; the listener receives false here whether the code changed
        // or not.
        if (!TextUtils.equals(grade.getCode(), currentGrade)) {
            saveGradeCode(grade.getCode());
        }
        if (listener != null) {
            listener.onResult(false);
        }
    }

    /**
     * Saves grade code to user preferences
     */
    public void saveGradeCode(String gradeCode) {
        // Handed to the user callback first, then stored in the field that loadGradeSubjects
        // reads.
        HomeModule.getInstance().getUserCallback().i(gradeCode);
        this.gradeCode=gradeCode;
    }


    // Interface definitions
    public interface TabListener {
        /**
         * Receives either the cached or default list at init or the merged list from dispatchTabs.
         */
        void onTabsLoaded(List<TabInfo> tabInfos);
        /**
         * From dispatchTabs this is reached only with isInit false.
         */
        void onUnchanged(boolean isInit);
    }

    public interface MenuListener {
        void onMenuLoaded(String menuData);
        void onMenuError(String errCode, String errMsg);
    }

    public interface GradeSubjectListener {
        void onSubjectsLoaded(List<SubjectInfo> subjects);
        /**
         * Unlike TabListener, loadGradeSubjects may call this with isInit true when the server
         * list matches the grade's cached subjects.
         */
        void onUnchanged(boolean isInit);
    }

    public interface OnRCDictConfigListener {
        void onGetRCDictConfigSuccess();
    }

    public interface GradeSelectListener {
        void onResult(boolean isChanged);
        void onError(String errCode, @Nullable String errMsg);
    }

    public interface ConfigListener {
        void onConfigLoaded(String data);
    }


}

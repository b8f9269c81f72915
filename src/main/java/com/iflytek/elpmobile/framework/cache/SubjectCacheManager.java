/*
 * Keeps subject and grade data for the app in one shared instance, filling it from network
 * requests and falling back to a disk cache named "subject_group_cache". It holds four kinds of
 * data: subject groups per grade, a dictionary of subject codes to names, learn-grade records per
 * learn type, and the raw list from the last subject-list request. Network results are parsed with
 * Gson into fields and written to disk, while failed requests and lazy getters parse the disk copy
 * instead. Most disk keys end in the province id from UserManager's tag info, so each province's
 * data is kept apart. Callers learn that a load has ended through SubjectCallback, and getters
 * that find memory empty reload from disk synchronously before answering.
 */
package com.iflytek.elpmobile.framework.cache;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.cache.model.LearnGradeInfo;
import com.iflytek.elpmobile.framework.cache.model.SubjectDictInfo;
import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo;
import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo.SubjectInfo;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.model.SubjectType;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class SubjectCacheManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile SubjectCacheManager instance;
    /**
     * Name of the CacheDiskUtils store that every disk read and write in this class uses.
     */
    private final String cacheName = "subject_group_cache";

    /**
     * getSubjectGroups hands out this live list. saveSubjectGroups clears it in place and then
     * replaces the reference, so a list a caller obtained earlier ends up empty rather than
     * updated.
     */
    private List<SubjectGroupInfo> subjectGroups;
    /**
     * Parsed learn-grade record for LearnType.SELF; it stays null until loaded from the network or
     * from disk.
     */
    private LearnGradeInfo selfGradeInfo;
    /**
     * Parsed learn-grade record for LearnType.ROUTE; it stays null until loaded from the network
     * or from disk.
     */
    private LearnGradeInfo routeGradeInfo;
    /**
     * MIDDLE_EXAM, Experiment, Listening and StrongBasis all share this field, so whichever of
     * them was saved last overwrites it.
     */
    private LearnGradeInfo middleExamGradeInfo;
    /**
     * Code-to-name entries read by getSubjectName, cleared and replaced the same way as
     * subjectGroups.
     */
    private List<SubjectDictInfo> subjectDicts;

    /**
     * Untyped result of the last fetchSubjectList response, as Gson builds it without a type
     * token.
     */
    @SuppressWarnings("rawtypes")
    private List cachedItems;

    /**
     * The enum itself is passed to fetchLearnList, and getType() forms the start of each
     * learn-grade disk key. For example, ROUTE gives "0learnGrade" followed by the province id.
     */
    public enum LearnType {
        ROUTE(0), SELF(1), MIDDLE_EXAM(2),
        Experiment(5), Listening(6), StrongBasis(7);

        private int type;

        LearnType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

    }

    /**
     * onSubjectLoaded receives the raw subject-list JSON, or an empty string on failure.
     * getSubjectFinish only signals that a grade or group load has ended, whether or not it
     * succeeded.
     */
    public interface SubjectCallback {

        void onSubjectLoaded(String data);

        void getSubjectFinish();
    }

    /**
     * The constructor is public, so instances other than the shared one can be built. Each starts
     * with empty lists and null grade records.
     */
    public SubjectCacheManager() {
        subjectGroups = new ArrayList<>();
        subjectDicts = new ArrayList<>();
        cachedItems = new ArrayList();

    }

    public static SubjectCacheManager getInstance() {
        if (instance == null) {
            synchronized (SubjectCacheManager.class) {
                // The second null check, made inside the lock, stops two threads that both saw
                // null from creating two instances.
                if (instance == null) {
                    instance = new SubjectCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fixed grade code that getMiddleExamSubjects uses to pick its grade entry.
     */
    public String getDefaultGradeCode() {
        return "09";
    }

    public boolean isSubjectGroupsEmpty() {
        return CollectionUtils2.isEmpty(subjectGroups);
    }

    /**
     * Reloads routeGradeInfo from disk, then stores gradeCode as an in-memory override that
     * getRouteGradeCode reads first. The cached JSON is reparsed on every call, so when cached
     * data is found an override from an earlier call is dropped and only the one given now
     * survives. When neither disk nor memory holds a record, the network load starts and gradeCode
     * is not applied; the callback then fires from saveLearnGrade.
     */
    public void setRouteGradeCode(Context context, String gradeCode, SubjectCallback callback) {
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        // The key is the type, "learnGrade" and the province id. For province "12" the key is
        // "0learnGrade12"; with no tag info or an empty province it is just "0learnGrade".
        String data = CacheDiskUtils.getInstance(cacheName).getString(LearnType.ROUTE.getType() + "learnGrade" + (tagInfo != null && !TextUtils.isEmpty(tagInfo.getProvinceId()) ? tagInfo.getProvinceId() : ""));
        if (!TextUtils.isEmpty(data)) {
            saveLearnGrade(data, LearnType.ROUTE, true, null);
        }
        // Returns early so the callback fires only once, from the network path.
        if (routeGradeInfo == null) {
            loadLearnGrade(context, LearnType.ROUTE, callback);
            return;
        }
        if (routeGradeInfo != null && !TextUtils.isEmpty(gradeCode)) {
            // UserBusinessExtra is an inner class, so it has to be created from the owning
            // LearnGradeInfo instance.
            if (routeGradeInfo.getUserBusinessExtra() == null) {
                routeGradeInfo.setUserBusinessExtra(routeGradeInfo.new UserBusinessExtra());
            }
            routeGradeInfo.getUserBusinessExtra().setGradeCode(gradeCode);
        }
        if (callback != null) {
            callback.getSubjectFinish();
        }
    }

    /**
     * Same steps as setRouteGradeCode, applied to selfGradeInfo and the SELF cache key, including
     * dropping an earlier override on each reparse.
     */
    public void setSelfGradeCode(Context context, String gradeCode, SubjectCallback callback) {
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        String data = CacheDiskUtils.getInstance(cacheName).getString(LearnType.SELF.getType() + "learnGrade" + (tagInfo != null && !TextUtils.isEmpty(tagInfo.getProvinceId()) ? tagInfo.getProvinceId() : ""));
        if (!TextUtils.isEmpty(data)) {
            saveLearnGrade(data, LearnType.SELF, true, null);
        }
        if (selfGradeInfo == null) {
            loadLearnGrade(context, LearnType.SELF, callback);
            return;
        }
        if (selfGradeInfo != null && !TextUtils.isEmpty(gradeCode)) {
            if (selfGradeInfo.getUserBusinessExtra() == null) {
                selfGradeInfo.setUserBusinessExtra(selfGradeInfo.new UserBusinessExtra());
            }
            selfGradeInfo.getUserBusinessExtra().setGradeCode(gradeCode);
        }
        if (callback != null) {
            callback.getSubjectFinish();
        }
    }

    /**
     * Returns null, not an empty list, when no middle-exam record is loaded; this getter does not
     * read the disk.
     */
    public List<SubjectGroupInfo> getMiddleExamGradeList() {
        return middleExamGradeInfo != null ? middleExamGradeInfo.getGradeList() : null;
    }

    /**
     * Loads the shared middle-exam record from disk if memory has none. It then returns the
     * subjects of the first grade entry whose code equals getDefaultGradeCode(). With no record or
     * no matching entry it returns a new empty list.
     */
    public List<SubjectInfo> getMiddleExamSubjects() {
        if (middleExamGradeInfo == null) {
            VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
            String data = CacheDiskUtils.getInstance(cacheName).getString(LearnType.MIDDLE_EXAM.getType() + "learnGrade" + (tagInfo != null && !TextUtils.isEmpty(tagInfo.getProvinceId()) ? tagInfo.getProvinceId() : ""));
            if (!TextUtils.isEmpty(data)) {
                saveLearnGrade(data, LearnType.MIDDLE_EXAM, true, null);
            }
        }
        if (middleExamGradeInfo != null && !CollectionUtils2.isEmpty(middleExamGradeInfo.getGradeList())) {
            String gradeCode = getDefaultGradeCode();
            for (SubjectGroupInfo info : middleExamGradeInfo.getGradeList()) {
                if (!TextUtils.isEmpty(gradeCode)) {
                    if (TextUtils.equals(gradeCode, info.getGradeCode())) {
                        return info.getSubjectInfo();
                    }
                } else {
                    if (TextUtils.equals("09", info.getGradeCode())) {
                        return info.getSubjectInfo();
                    }
                }
            }
        }
        return new ArrayList<>();
    }

    //查询科目列表
    public void refreshSubjectGroups(Context context, SubjectCallback callback) {
        // Clearing memory forces getDefaultSubjects to reparse the disk copy for the current
        // province. The network is asked only when that yields no subjects for the user's grade,
        // which also happens when groups exist but none matches. On a disk hit the callback fires
        // at once.
        this.subjectGroups.clear();
        List<SubjectInfo> infos = getDefaultSubjects();
        if (CollectionUtils2.isEmpty(infos)) {
            fetchSubjectGroups(context, callback);
        } else {
            if (callback != null) {
                callback.getSubjectFinish();
            }
        }
    }

    //查询科目列表
    public void fetchSubjectList(Context context, String gradeCode, String linkedGroupCode, String subjectCodeList, final SubjectCallback callback) {
        // A null body, a parse exception or a failed request reports "" to onSubjectLoaded.
        AppCore.getInstance().getNetworkManager().requestSubjectList(context, gradeCode, linkedGroupCode, subjectCodeList, new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object p_data) {
                // The body text goes to parseRawList, which stores its untyped form in cachedItems
                // and passes the same text to onSubjectLoaded. Unlike the other loads, nothing is
                // written to disk.
                try {
                    if (p_data != null) {
                        parseRawList(p_data.toString(), false, callback);
                    } else {
                        if (callback != null) {
                            callback.onSubjectLoaded("");
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onSubjectLoaded("");
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onSubjectLoaded("");
                }
            }

            // Errors that carry data are passed to CallbackUtils.notifyCallback together with this
            // callback instead of being handled here.
            @Override
            public void onErrorWithData(int m, String result, Object p) {
                CallbackUtils.notifyCallback(this, m, result, p);
            }
        });
    }

    /**
     * Grade code precedence is the override set by setRouteGradeCode, then the grade code in the
     * record's user extra, then the tag info's grade code. It returns null when no route record is
     * loaded, even if tag info has a grade, and it does not read the disk.
     */
    public String getRouteGradeCode() {
        if (routeGradeInfo != null) {
            String gradeCode = null;
            VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
            if (routeGradeInfo.getUserBusinessExtra() != null && !TextUtils.isEmpty(routeGradeInfo.getUserBusinessExtra().getGradeCode())) {
                gradeCode = routeGradeInfo.getUserBusinessExtra().getGradeCode();
            } else if (routeGradeInfo.getUser() != null && routeGradeInfo.getUser().getExtra() != null && !TextUtils.isEmpty(routeGradeInfo.getUser().getExtra().getGradeCode())) {
                gradeCode = routeGradeInfo.getUser().getExtra().getGradeCode();
            }
            if (TextUtils.isEmpty(gradeCode)) {
                return tagInfo != null ? tagInfo.getGradeCode() : null;
            }
            return gradeCode;
        }
        return null;
    }

    /**
     * Returns null when no route record is loaded; this getter does not read the disk.
     */
    public List<SubjectGroupInfo> getRouteGradeList() {
        return routeGradeInfo != null ? routeGradeInfo.getGradeList() : null;
    }

    /**
     * Requests the learn-grade record for learnType. On success the body is parsed into that
     * type's field and saved to disk; on failure the disk copy under the same province key is
     * parsed instead. When a callback is given, the success, null-body and failure paths each end
     * in getSubjectFinish.
     */
    public void loadLearnGrade(Context context, final LearnType learnType, final SubjectCallback callback) {
        AppCore.getInstance().getNetworkManager().fetchLearnList(context, learnType, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    if (data != null) {
                        // fromCache false makes saveLearnGrade write this body to disk.
                        saveLearnGrade(data.toString(), learnType, false, callback);
                    } else {
                        if (callback != null) {
                            callback.getSubjectFinish();
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.getSubjectFinish();
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                try {
                    VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
                    String data = CacheDiskUtils.getInstance(cacheName).getString(learnType.getType() + "learnGrade" + (tagInfo != null && !TextUtils.isEmpty(tagInfo.getProvinceId()) ? tagInfo.getProvinceId() : ""));
                    if (!TextUtils.isEmpty(data)) {
                        // fromCache true means the disk copy is parsed but not written back, so
                        // its original expiry stands.
                        saveLearnGrade(data, learnType, true, callback);
                    } else {
                        if (callback != null) {
                            callback.getSubjectFinish();
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.getSubjectFinish();
                    }
                }
            }

            @Override
            public void onErrorWithData(int m, String result, Object p) {
                CallbackUtils.notifyCallback(this, m, result, p);
            }
        });
    }

    /**
     * Loads the route record from disk if needed, then returns the subjects of the first grade
     * entry matching getRouteGradeCode(). When that code is empty, the entry with grade "07" is
     * used instead. A new empty list comes back when nothing matches.
     */
    public List<SubjectInfo> getRouteSubjects() {
        if (routeGradeInfo == null) {
            VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
            String data = CacheDiskUtils.getInstance(cacheName).getString(LearnType.ROUTE.getType() + "learnGrade" + (tagInfo != null && !TextUtils.isEmpty(tagInfo.getProvinceId()) ? tagInfo.getProvinceId() : ""));
            if (!TextUtils.isEmpty(data)) {
                saveLearnGrade(data, LearnType.ROUTE, true, null);
            }
        }

        if (routeGradeInfo != null && !CollectionUtils2.isEmpty(routeGradeInfo.getGradeList())) {
            String gradeCode = getRouteGradeCode();
            for (SubjectGroupInfo info : routeGradeInfo.getGradeList()) {
                if (!TextUtils.isEmpty(gradeCode)) {
                    if (TextUtils.equals(gradeCode, info.getGradeCode())) {
                        return info.getSubjectInfo();
                    }
                } else {
                    if (TextUtils.equals("07", info.getGradeCode())) {
                        return info.getSubjectInfo();
                    }
                }
            }
        }

        return new ArrayList<>();
    }

    /**
     * Same precedence as getRouteGradeCode, read from selfGradeInfo.
     */
    public String getSelfGradeCode() {
        if (selfGradeInfo != null) {
            String gradeCode = null;
            VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
            if (selfGradeInfo.getUserBusinessExtra() != null && !TextUtils.isEmpty(selfGradeInfo.getUserBusinessExtra().getGradeCode())) {
                gradeCode = selfGradeInfo.getUserBusinessExtra().getGradeCode();
            } else if (selfGradeInfo.getUser() != null && selfGradeInfo.getUser().getExtra() != null && !TextUtils.isEmpty(selfGradeInfo.getUser().getExtra().getGradeCode())) {
                gradeCode = selfGradeInfo.getUser().getExtra().getGradeCode();
            }
            if (TextUtils.isEmpty(gradeCode)) {
                return tagInfo != null ? tagInfo.getGradeCode() : null;
            }
            return gradeCode;

        }
        return null;
    }

    /**
     * Returns null when no self record is loaded; this getter does not read the disk.
     */
    public List<SubjectGroupInfo> getSelfGradeList() {
        return selfGradeInfo != null ? selfGradeInfo.getGradeList() : null;
    }

    /**
     * Self-study counterpart of getRouteSubjects, with the same "07" fallback when no grade code
     * is known.
     */
    public List<SubjectInfo> getSelfSubjects() {
        if (selfGradeInfo == null) {
            VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
            String data = CacheDiskUtils.getInstance(cacheName).getString(LearnType.SELF.getType() + "learnGrade" + (tagInfo != null && !TextUtils.isEmpty(tagInfo.getProvinceId()) ? tagInfo.getProvinceId() : ""));
            if (!TextUtils.isEmpty(data)) {
                saveLearnGrade(data, LearnType.SELF, true, null);
            }
        }

        if (selfGradeInfo != null && !CollectionUtils2.isEmpty(selfGradeInfo.getGradeList())) {
            String gradeCode = getSelfGradeCode();
            for (SubjectGroupInfo info : selfGradeInfo.getGradeList()) {
                if (!TextUtils.isEmpty(gradeCode)) {
                    if (TextUtils.equals(gradeCode, info.getGradeCode())) {
                        return info.getSubjectInfo();
                    }
                } else {
                    if (TextUtils.equals("07", info.getGradeCode())) {
                        return info.getSubjectInfo();
                    }
                }
            }
        }

        return new ArrayList<>();
    }

    /**
     * Works like getSelfSubjects but matches the gradeCode passed in instead of the stored one. A
     * null or empty gradeCode selects grade "07".
     */
    public List<SubjectInfo> getSelfSubjectsByGrade(String gradeCode) {
        if (selfGradeInfo == null) {
            VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
            String data = CacheDiskUtils.getInstance(cacheName).getString(LearnType.SELF.getType() + "learnGrade" + (tagInfo != null && !TextUtils.isEmpty(tagInfo.getProvinceId()) ? tagInfo.getProvinceId() : ""));
            if (!TextUtils.isEmpty(data)) {
                saveLearnGrade(data, LearnType.SELF, true, null);
            }
        }

        if (selfGradeInfo != null && !CollectionUtils2.isEmpty(selfGradeInfo.getGradeList())) {
            for (SubjectGroupInfo info : selfGradeInfo.getGradeList()) {
                if (!TextUtils.isEmpty(gradeCode)) {
                    if (TextUtils.equals(gradeCode, info.getGradeCode())) {
                        return info.getSubjectInfo();
                    }
                } else {
                    if (TextUtils.equals("07", info.getGradeCode())) {
                        return info.getSubjectInfo();
                    }
                }
            }
        }

        return new ArrayList<>();
    }

    /**
     * The callback is reached through saveSubjectGroups, or directly when the request fails and no
     * copy is cached for the province. It is never called when the body is null.
     */
    public void fetchSubjectGroups(Context context, final SubjectCallback callback) {
        AppCore.getInstance().getNetworkManager().requestSubjectGroups(context, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        // saveSubjectGroups catches its own parse and storage errors and still
                        // calls the callback afterwards.
                        saveSubjectGroups(data.toString(), false, callback);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                try {
                    VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
                    String data = CacheDiskUtils.getInstance(cacheName).getString("subjectGroup" + (tagInfo != null && !TextUtils.isEmpty(tagInfo.getProvinceId()) ? tagInfo.getProvinceId() : ""));
                    if (!TextUtils.isEmpty(data)) {
                        // On failure the province's disk copy is reparsed without being rewritten,
                        // so the ten-day expiry from the last network save stays in force.
                        saveSubjectGroups(data, true, callback);
                    } else {
                        if (callback != null) {
                            callback.getSubjectFinish();
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onErrorWithData(int m, String result, Object p) {
                CallbackUtils.notifyCallback(this, m, result, p);
            }
        });
    }

    /**
     * Returns the live list, not a copy, and a later dictionary load clears it in place.
     */
    public List<SubjectDictInfo> getSubjectDicts() {
        return subjectDicts;
    }

    public List<SubjectGroupInfo> getSubjectGroups() {
        return subjectGroups;
    }

    /**
     * When memory is empty, reloads groups from the province's disk copy. It then returns the
     * subjects of the first group matching the tag info's grade code, or grade "07" when that code
     * is missing. Unlike the route and self getters, it takes the grade only from tag info. A new
     * empty list comes back when nothing matches.
     */
    public List<SubjectInfo> getDefaultSubjects() {
        if (CollectionUtils2.isEmpty(subjectGroups)) {
            VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
            String data = CacheDiskUtils.getInstance(cacheName).getString("subjectGroup" + (tagInfo != null && !TextUtils.isEmpty(tagInfo.getProvinceId()) ? tagInfo.getProvinceId() : ""));
            if (!TextUtils.isEmpty(data)) {
                saveSubjectGroups(data, true, null);
            }
        }

        if (!CollectionUtils2.isEmpty(subjectGroups)) {
            VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
            String gradeCode = tagInfo != null ? tagInfo.getGradeCode() : null;
            for (SubjectGroupInfo info : subjectGroups) {
                if (!TextUtils.isEmpty(gradeCode)) {
                    if (TextUtils.equals(gradeCode, info.getGradeCode())) {
                        return info.getSubjectInfo();
                    }
                } else {
                    if (TextUtils.equals("07", info.getGradeCode())) {
                        return info.getSubjectInfo();
                    }
                }
            }
        }

        return new ArrayList<>();
    }

    /**
     * With a dictionary loaded, an unknown code returns "" instead of falling back to SubjectType.
     * SubjectType is consulted only while the dictionary is null or empty.
     */
    public String getSubjectName(String subjectCode) {
        List<SubjectDictInfo> dicts = getSubjectDicts();
        if (!CollectionUtils2.isEmpty(dicts)) {
            for (SubjectDictInfo info : dicts) {
                if (TextUtils.equals(subjectCode, info.getCode())) {
                    return info.getName();
                }
            }
            return "";
        } else {
            return SubjectType.getSubjectName(subjectCode);
        }
    }

    /**
     * 初始化科目信息
     */
    public void preloadSubjects(Context context) {
        //预加载科目分组列表
        fetchSubjectGroups(context, null);
        //预加科目字典
        fetchSubjectDict(context);
    }

    /**
     * 获取科目列表
     */
    private void parseRawList(String data, boolean fromCache, final SubjectCallback callback) {
        // The callback gets the text even when it is empty or fails to parse; a parse failure
        // leaves cachedItems as it was.
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                cachedItems = gson.fromJson(data, List.class);

            } catch (Exception e) {
            }
        }
        if (callback != null) {
            callback.onSubjectLoaded(data);
        }
    }

    /**
     * Parses data into the field that type selects. A parse failure leaves that field unchanged
     * and skips the disk write. getSubjectFinish fires in every case, including empty data.
     */
    @SuppressWarnings("unchecked")
    private void saveLearnGrade(String data, LearnType type, boolean fromCache, final SubjectCallback callback) {
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                if (type == LearnType.SELF) {
                    selfGradeInfo = gson.fromJson(data, LearnGradeInfo.class);
                } else if (type == LearnType.ROUTE) {
                    routeGradeInfo = gson.fromJson(data, LearnGradeInfo.class);
                } else if (type == LearnType.MIDDLE_EXAM || type == LearnType.Experiment || type == LearnType.Listening || type == LearnType.StrongBasis) {
                    middleExamGradeInfo = gson.fromJson(data, LearnGradeInfo.class);
                }
                if (!fromCache) {
                    VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
                    // The province id is read at save time. The expiry of 86400 seconds times 10
                    // gives 864000 seconds, which is ten days.
                    CacheDiskUtils.getInstance(cacheName).put(type.getType() + "learnGrade" + (tagInfo != null && !TextUtils.isEmpty(tagInfo.getProvinceId()) ? tagInfo.getProvinceId() : ""), data, 86400 * 10);
                }
            } catch (Exception e) {
            }
        }

        if (callback != null) {
            callback.getSubjectFinish();
        }
    }

    /**
     * The old list is cleared before parsing, so an empty or failed parse leaves the dictionary
     * empty and getSubjectName falls back to SubjectType. The key "subjectDict" carries no
     * province id and is written without an expiry argument.
     */
    private void saveSubjectDict(String data, boolean fromCache) {
        if (subjectDicts != null) {
            subjectDicts.clear();
        }
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                subjectDicts = gson.fromJson(data, new TypeToken<List<SubjectDictInfo>>() {
                }.getType());

                if (!fromCache) {
                    CacheDiskUtils.getInstance(cacheName).put("subjectDict", data);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears, parses and stores in the same order as saveSubjectDict, keyed by "subjectGroup" plus
     * the province id with a ten-day expiry. The callback runs whether or not parsing succeeded.
     * The null check matters because Gson returns null for a JSON null body.
     */
    @SuppressWarnings("unchecked")
    private void saveSubjectGroups(String data, boolean fromCache, final SubjectCallback callback) {
        if (subjectGroups != null) {
            subjectGroups.clear();
        }
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                subjectGroups = gson.fromJson(data, new TypeToken<List<SubjectGroupInfo>>() {
                }.getType());

                if (!fromCache) {
                    VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
                    CacheDiskUtils.getInstance(cacheName).put("subjectGroup" + (tagInfo != null && !TextUtils.isEmpty(tagInfo.getProvinceId()) ? tagInfo.getProvinceId() : ""), data, 86400 * 10);
                }
            } catch (Exception e) {
            }
        }

        if (callback != null) {
            callback.getSubjectFinish();
        }
    }

    /**
     * Requests the dictionary of type "SUBJECT". Success stores it, failure falls back to the disk
     * copy, and neither path notifies a caller.
     */
    private void fetchSubjectDict(Context context) {
        AppCore.getInstance().getNetworkManager().requestDictByType("SUBJECT", new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        saveSubjectDict(data.toString(), false);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                try {
                    String data = CacheDiskUtils.getInstance(cacheName).getString("subjectDict");
                    if (!TextUtils.isEmpty(data)) {
                        saveSubjectDict(data, true);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onErrorWithData(int m, String result, Object p) {
                CallbackUtils.notifyCallback(this, m, result, p);
            }
        });
    }
}

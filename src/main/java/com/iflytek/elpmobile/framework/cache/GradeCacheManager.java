/*
 * Keeps two grade dictionaries in memory: a flat grade list parsed from one JSON dict, and a
 * phase-grade list flattened from phase entries, with each grade tagged with its phase code and
 * name. The load methods ask the network manager first. On success they parse the text and save
 * the raw JSON to a CacheDiskUtils store; on failure they parse the last saved copy instead. Each
 * load path ends by calling the optional callback's onDone. Lookups read the in-memory lists, and
 * getGradeList fills its list lazily from disk.
 */
package com.iflytek.elpmobile.framework.cache;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.model.GradeType;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.PhaseInfo;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class GradeCacheManager {
    /**
     * Null until a parse succeeds, so getGradeList can still return null when nothing has been
     * fetched or saved.
     */
    private List<GradeInfo> gradeList;
    /**
     * getPhaseGradeList hands out this same list object, so callers see every later clear and
     * refill made by parsePhaseDict.
     */
    private List<GradeInfo> phaseGradeList = new ArrayList<>();
    /**
     * Names the CacheDiskUtils store that holds the raw JSON under "gradeDict" and the two phase
     * keys.
     */
    private final String cacheKey = "grade_dict_cache";

    private static volatile GradeCacheManager instance;

    /**
     * Double-checked locking; the volatile field makes other threads see a fully built instance.
     */
    public static GradeCacheManager getInstance() {
        if (instance == null) {
            synchronized (GradeCacheManager.class) {
                if (instance == null) {
                    instance = new GradeCacheManager();
                }
            }
        }

        return instance;
    }

    public GradeCacheManager() {

    }

    private void parseGradeDict(String result, boolean loadFromCache, GradeLoadCallback gradeLoadCallback) {
        if (!TextUtils.isEmpty(result)) {
            try {
                Gson gson = new Gson();
                // The field is replaced only when Gson returns; an exception leaves the earlier
                // list in place.
                gradeList = gson.fromJson(result, new TypeToken<List<GradeInfo>>() {
                }.getType());
                if (!loadFromCache) {
                    // 24*60*60*10 = 864000 seconds, ten days, since CacheDiskUtils counts save
                    // time in seconds; the write comes after parsing, so text that fails to parse
                    // is never saved.
                    CacheDiskUtils.getInstance(cacheKey).put("gradeDict", result, 24 * 60 * 60 * 10);
                }
            } catch (Exception e) {
                // malformed dict: keep the previous list
            }
        }

        // Runs for empty text and for failed parses too, so the caller learns only that the
        // attempt ended.
        if (null != gradeLoadCallback) {
            gradeLoadCallback.onDone();
        }
    }

    private void parsePhaseDict(boolean xuanGao, String result, boolean loadFromCache, GradeLoadCallback gradeLoadCallback) {
        if (!TextUtils.isEmpty(result)) {
            try {
                // Clearing comes before the Gson call, so malformed text leaves the list empty
                // rather than keeping the previous grades.
                phaseGradeList.clear();
                Gson gson = new Gson();
                List<PhaseInfo> phaseDtos = gson.fromJson(result, new TypeToken<List<PhaseInfo>>() {
                }.getType());
                if (null != phaseDtos) {
                    for (PhaseInfo phaseDto : phaseDtos) {
                        // Null phases, phases without a grade list and null grades are skipped
                        // instead of failing the whole parse.
                        if (null != phaseDto && null != phaseDto.gradeDTOS) {
                            for (GradeInfo grade : phaseDto.gradeDTOS) {
                                if (null != grade) {
                                    // Writes the phase onto the parsed GradeInfo objects
                                    // themselves, so the flat list still knows each grade's phase.
                                    grade.phaseCode = phaseDto.phaseCode;
                                    grade.phaseName = phaseDto.phaseName;
                                    phaseGradeList.add(grade);
                                }
                            }
                        }
                    }
                }

                if (!loadFromCache) {
                    // Two separate disk entries: xuanGao true uses "phaseGradeDict", false uses
                    // "phaseGradeDictisUpdateGrade".
                    CacheDiskUtils.getInstance(cacheKey).put("phaseGradeDict" + (xuanGao ? "" : "isUpdateGrade"), result, 24 * 60 * 60 * 10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (null != gradeLoadCallback) {
            gradeLoadCallback.onDone();
        }
    }

    public void clearPhaseGrades() {
        if (null != phaseGradeList) {
            phaseGradeList.clear();
        }
    }

    /**
     * A successful fetch replaces and saves the grade dict; a failed one falls back to the saved
     * "gradeDict" text.
     */
    public void loadGrades(Context context, final GradeLoadCallback gradeLoadCallback) {
        AppCore.getInstance().getNetworkManager().fetchPhaseGrade(context, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    if (null != result) {
                        String jsonStr = result.toString();
                        parseGradeDict(jsonStr, false, gradeLoadCallback);
                    } else {
                        if (null != gradeLoadCallback) {
                            gradeLoadCallback.onDone();
                        }
                    }
                } catch (Exception e) {
                    // Any exception still ends in onDone, so the caller is not left waiting.
                    if (null != gradeLoadCallback) {
                        gradeLoadCallback.onDone();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                try {
                    // Parsed with loadFromCache true, so the saved copy is not written back and
                    // its ten-day time is not renewed.
                    String gradeCache = CacheDiskUtils.getInstance(cacheKey).getString("gradeDict");
                    if (!TextUtils.isEmpty(gradeCache)) {
                        parseGradeDict(gradeCache, true, gradeLoadCallback);
                    } else {
                        if (null != gradeLoadCallback) {
                            gradeLoadCallback.onDone();
                        }
                    }
                } catch (Exception e) {
                    if (null != gradeLoadCallback) {
                        gradeLoadCallback.onDone();
                    }
                }
            }
        });
    }

    public List<GradeInfo> getGradeList() {
        // Only reaches disk while the list is null; an empty list that has been parsed is returned
        // as is.
        if (gradeList == null) {
            String gradeCache = CacheDiskUtils.getInstance(cacheKey).getString("gradeDict");
            if (!TextUtils.isEmpty(gradeCache)) {
                parseGradeDict(gradeCache, true, null);
            }
        }
        return gradeList;
    }

    public String getGradeName(String gradeCode) {
        List<GradeInfo> grades = getGradeList();
        if (CollectionUtils2.isEmpty(grades)) {
            // The phase list is used as it is held in memory and is not loaded from disk here.
            grades = getPhaseGradeList();
        }
        if (!CollectionUtils2.isEmpty(grades)) {
            for (GradeInfo grade : grades) {
                if (TextUtils.equals(gradeCode, grade.gradeCode)) {
                    return grade.gradeName;
                }
            }
            // A non-empty list with no matching code gives "", so GradeType is consulted only when
            // both lists are empty or null.
            return "";
        }
        return GradeType.getGradeName(gradeCode);
    }

    /**
     * Same flow as loadGrades for the phase dict; xuanGao picks both the request and the disk key.
     */
    public void loadPhaseGrades(boolean xuanGao, final GradeLoadCallback gradeLoadCallback) {
        AppCore.getInstance().getNetworkManager().requestPhaseGradeDict(xuanGao, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    if (null != result) {
                        String jsonStr = result.toString();
                        parsePhaseDict(xuanGao, jsonStr, false, gradeLoadCallback);
                    } else {
                        if (null != gradeLoadCallback) {
                            gradeLoadCallback.onDone();
                        }
                    }
                } catch (Exception e) {
                    if (null != gradeLoadCallback) {
                        gradeLoadCallback.onDone();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                try {
                    // Uses the same key that parsePhaseDict writes for this xuanGao value.
                    String gradeCache = CacheDiskUtils.getInstance(cacheKey).getString("phaseGradeDict" + (xuanGao ? "" : "isUpdateGrade"));
                    if (!TextUtils.isEmpty(gradeCache)) {
                        parsePhaseDict(xuanGao, gradeCache, true, gradeLoadCallback);
                    } else {
                        if (null != gradeLoadCallback) {
                            gradeLoadCallback.onDone();
                        }
                    }
                } catch (Exception e) {
                    if (null != gradeLoadCallback) {
                        gradeLoadCallback.onDone();
                    }
                }
            }
        });
    }

    public List<GradeInfo> getPhaseGradeList() {
        return phaseGradeList;
    }

    /**
     * Passes no callback; only gradeList and its disk copy are updated.
     */
    public void refreshGradeDict(Context context) {
        loadGrades(context, null);
    }

    /**
     * Prefers the saved copy and goes to the network only when no grades come out of it.
     */
    public void ensurePhaseGrades(boolean xuanGao, final GradeLoadCallback gradeLoadCallback) {
        String gradeCache = CacheDiskUtils.getInstance(cacheKey).getString("phaseGradeDict" + (xuanGao ? "" : "isUpdateGrade"));
        if (!TextUtils.isEmpty(gradeCache)) {
            // Re-parsing clears and refills the list, so grades already in memory are replaced by
            // the disk copy; the null callback keeps onDone from firing twice.
            parsePhaseDict(xuanGao, gradeCache, true, null);
        }
        // A missing disk copy and one that yields no grades both lead to a network load.
        if (CollectionUtils2.isEmpty(phaseGradeList)) {
            loadPhaseGrades(xuanGao, gradeLoadCallback);
        } else {
            if (null != gradeLoadCallback) {
                gradeLoadCallback.onDone();
            }
        }
    }

    /**
     * Signals only that a load attempt ended, whether it worked or not; callers read the lists
     * afterwards.
     */
    public interface GradeLoadCallback {
        void onDone();
    }
}

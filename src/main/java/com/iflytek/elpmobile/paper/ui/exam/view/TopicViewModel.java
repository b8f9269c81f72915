/*
 * Loads the scored item list for one topic set, reading a cached JSON response first and falling
 * back to a network request, then parses, expands and sorts the items before handing them to the
 * callback. A cache hit and a network success both go through onQueryPaperDataSuccess. That method
 * caches the response again for 3600 seconds, but only when at least one item was parsed. sortList
 * turns each item with several score entries into one row per entry by cloning, then orders all
 * rows by numeric topic number. Each row is flagged as appealing when its topic number appears in
 * the response's complainedTopics array, and results and errors both go only to the constructor's
 * callback.
 */
package com.iflytek.elpmobile.paper.ui.exam.view;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.DataCache;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.paper.engine.network.JsonToInfo;
import com.iflytek.elpmobile.paper.grade.SubjItemInfo;
import com.iflytek.elpmobile.paper.model.ApplyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicViewModel implements TopicViewContract.ITopicViewModel {

    /**
     * Receives every success and failure report; it is set once in the constructor, and a null
     * callback would throw as soon as a result arrives.
     */
    private OnTopicViewModelCallback mCallback;

    public TopicViewModel(OnTopicViewModelCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void requestTopicInfo(final Context context, final String topicSetId) {

        // The login id is read before the cache check but is used only for the network request.
        String loginId = UserManager.getInstance().getStudentInfo().getId();

        // Keyed by topic set id; holds the raw response string stored by onQueryPaperDataSuccess,
        // and a missing or empty entry falls through to the network.
        String data = DataCache.getInstance(context).getAsString(topicSetId);
        if (!TextUtils.isEmpty(data)) {
            onQueryPaperDataSuccess(context, topicSetId, data);
        } else {
            EngineManager.getInstance().getNetworkManager().getPaperInfo(context,
                    loginId, topicSetId, new NetworkCallbacks.TypedCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            // The response is cast to String and takes the same parsing path as a
                            // cache hit.
                            onQueryPaperDataSuccess(context, topicSetId, (String) response);
                        }

                        @Override
                        public void onFailed(int errorType, String errorMsg) {
                            // Network failures pass the server message through unchanged, with no
                            // retry.
                            mCallback.requestTopicInfoFail(errorMsg);
                        }
                    });
        }
    }

    /**
     * A JSON parse error and an empty item list both end in the same failure message.
     */
    private void onQueryPaperDataSuccess(Context context, String topicSetId, String response) {
        try {
            JSONObject json = new JSONObject(response);
            List<SubjItemInfo> subjItemInfoList = JsonToInfo.getSubjItemListByJson(json);
            // optJSONArray yields null when the key is absent, which checkTopicIsAppealing treats
            // as no appealing topics.
            JSONArray complainedArray = json.optJSONArray("complainedTopics");

            // The cache is written only after a parse that produced items, so an unusable response
            // is never cached and the next call tries the network again.
            if (subjItemInfoList.size() > 0) {
                // 3600秒
                DataCache.getInstance(context).put(topicSetId, response, 3600);
                List<SubjItemInfo> tmpList = sortList(subjItemInfoList);

                int size = tmpList.size();
                for (int j = 0; j < size; j++) {
                    SubjItemInfo itemInfo = tmpList.get(j);
                    // Matching is plain string equality on the topic number set by sortList, so
                    // "12" matches "12" but not "12.0".
                    boolean isAppealing = checkTopicIsAppealing(complainedArray, itemInfo.getTopicNumber());
                    itemInfo.setAppealing(isAppealing);
                }

                mCallback.requestTopicInfoSuccess(tmpList);
            } else {
                mCallback.requestTopicInfoFail("获取数据失败");
            }
        } catch (JSONException e) {
            mCallback.requestTopicInfoFail("获取数据失败");
        }
    }

    /**
     * Linear scan of the complained numbers; a null or empty array returns false.
     */
    private boolean checkTopicIsAppealing(JSONArray array, String topicNum) {
        if (array != null && array.length() != 0) {
            for (int i = 0; i < array.length(); i++) {
                if (StringUtils.equalsSafe(topicNum, array.optString(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For an item with three score entries A, B and C, the item itself takes A's number, title and
     * scores, and two clones with subTopicNum 1 and 2 take B and C; the result holds the clones,
     * then the originals, then is sorted.
     */
    private List<SubjItemInfo> sortList(List<SubjItemInfo> data) {
        List<SubjItemInfo> tmpList = new ArrayList<SubjItemInfo>();
        for (SubjItemInfo info : data) {

            if (info.getTopicScoreDTOs() != null && info.getTopicScoreDTOs().size() > 0) {
                // The first entry is copied onto the original only when its display title is
                // non-empty; otherwise the item keeps the number and scores it had after parsing.
                if (!TextUtils.isEmpty(info.getTopicScoreDTOs().get(0).getDispTitle())) {

                    ApplyInfo.TopicScoreDTO topicScoreDTO = info.getTopicScoreDTOs().get(0);

                    info.setTopicNumber(String.valueOf(topicScoreDTO.getTopicNumber()));
                    String dispTitle = topicScoreDTO.getDispTitle();
                    dispTitle = TextUtils.isEmpty(dispTitle) ? info.getTopicNumber() : dispTitle;
                    info.setDisTitleNumber(dispTitle);
                    info.setScore(String.valueOf(topicScoreDTO.getScore()));
                    info.setStandardScore(String.valueOf(topicScoreDTO.getStandScore()));
                }
            }

            // Originals are always marked 0, which sets them apart from clones numbered 1 to n-1.
            info.setSubTopicNum(0);

            // Items with zero or one score entry produce no extra rows.
            if (CollectionUtils2.isEmpty(info.getTopicScoreDTOs()) || info.getTopicScoreDTOs().size() <= 1) {
                continue;
            }

            for (int i = 1; i < info.getTopicScoreDTOs().size(); i++) {
                SubjItemInfo clone = null;
                try {
                    clone = (SubjItemInfo) info.getCloneSubjItemInfo();
                    clone.setSubTopicNum(i);
                    ApplyInfo.TopicScoreDTO topicScoreDTO = info.getTopicScoreDTOs().get(i);

                    clone.setTopicNumber(String.valueOf(topicScoreDTO.getTopicNumber()));
                    String dispTitle1 = topicScoreDTO.getDispTitle();
                    // An empty display title falls back to the entry's topic number as text.
                    dispTitle1 = TextUtils.isEmpty(dispTitle1) ? clone.getTopicNumber() : dispTitle1;
                    clone.setDisTitleNumber(dispTitle1);
                    clone.setScore(String.valueOf(topicScoreDTO.getScore()));
                    clone.setStandardScore(String.valueOf(topicScoreDTO.getStandScore()));

                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                tmpList.add(clone);
            }
        }

        // Originals are appended after all clones, before sorting.
        tmpList.addAll(data);
        // Collections.sort is stable, so rows with equal numbers keep their insertion order;
        // numbers "3", "1", "x", "2" sort to 1, 2, 3, x.
        Collections.sort(tmpList, new Comparator<SubjItemInfo>() {
            public int compare(SubjItemInfo arg0, SubjItemInfo arg1) {

                // Topic numbers that are not integers sort after all integer ones and compare
                // equal among themselves.
                Integer num1 = parseTopicNumber(arg0);
                Integer num2 = parseTopicNumber(arg1);
                if (num1 == null || num2 == null) {
                    // One null: the null side sorts later, e.g. num1 null and num2 5 gives 1; both
                    // null gives 0.
                    return num1 == null ? (num2 == null ? 0 : 1) : -1;
                }
                try {
                    int flag1 = num1;
                    int flag2 = num2;

                    if (flag1 == flag2) {
                        return 0;
                    } else if (flag1 > flag2) {
                        return 1;
                    } else {
                        return -1;
                    }
                } catch (Throwable e) {
                }
                return 0;
            }
        });
        return tmpList;
    }

    /**
     * Returns null instead of throwing for null, empty, non-numeric or out-of-int-range text, e.g.
     * "3a" gives null.
     */
    private static Integer parseTopicNumber(SubjItemInfo info) {
        try {
            return Integer.parseInt(info.getTopicNumber());
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Implemented by TopicViewPresenter; exactly one of the two methods is called per request.
     */
    public interface OnTopicViewModelCallback {

        /**
         * 获取数据成功
         */
        void requestTopicInfoSuccess(List<SubjItemInfo> infos);

        /**
         * 获取数据失败
         */
        void requestTopicInfoFail(String msg);
    }
}

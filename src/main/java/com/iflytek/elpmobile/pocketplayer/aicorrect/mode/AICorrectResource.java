/*
 * Holds the correction resource that the presenters parse from server JSON with Gson. It carries
 * the correction topic count, the per-user resources, and the overview and summary video addresses
 * and durations.
 */
package com.iflytek.elpmobile.pocketplayer.aicorrect.mode;

import com.iflytek.elpmobile.pocketplayer.model.AIResource;

import java.io.Serializable;
import java.util.List;

public class AICorrectResource implements Serializable {
    public int correctTopicCount;        // 订正题数量
    public List<AIResource.UserResource> userResourceList;

    public String abstractVideoUrl;      // 概览视频地址
    public int abstractVideoDuration;    // 概览视频时长
    public String summaryVideoUrl;       // 总结视频地址
    public int summaryVideoDuration;     // 总结视频时长

    /**
     * 统计各用户资源中练习题数量的最小值与最大值，没有可统计的数据时为-1
     * @return int[0]：最小值，int[1]：最大值
     */
    public int[] getCorrectCount() {
        int[] count = new int[] {-1, -1};
        for (AIResource.UserResource userResource : userResourceList) {
            if (userResource == null || userResource.exerciseList == null) {
                continue;
            }

            int topicCount = userResource.exerciseList.size();
            // Example: exercise lists of sizes 3, 5 and 2 give {3,3}, then {3,5}, then {2,5}. Null
            // users and null lists are skipped, so an input made only of these returns {-1,-1}.
            if (count[0] == -1) {
                count[0] = topicCount;
            }
            count[0] = Math.min(count[0], topicCount);
            count[1] = Math.max(count[1], topicCount);
        }
        return count;
    }
}

/*
 * Typed segmentation response with regions nested under data.originRes; each Region is a
 * TopicRegion with a hasQid flag and SubRegion children carrying a type. getAllTopicRegion merges
 * parents and children into one list.
 */
package com.iflytek.elpmobile.ailearning.correction.aiplat.mode;

import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.segmentation.TopicRegion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicSegmentationResult extends BaseResponse<TopicSegmentationResult.Data> {

    public static class Data implements Serializable {
        public OriginRes originRes;
    }

    public static class OriginRes implements Serializable {

        public List<Region> region;

    }

    public class Region extends TopicRegion {

        public int hasQid;
        public List<SubRegion> subRecogs;

    }

    public static class SubRegion extends TopicRegion{

        public String type;

    }

    /**
     * Each parent comes before its own children, for example regions A (children a1, a2) and B
     * give A, a1, a2, B; a null region is still added, and null is returned when data, originRes
     * or region is missing.
     */
    public List<TopicRegion> getAllTopicRegion() {
        if(data != null && data.originRes != null && data.originRes.region != null) {
            List<TopicRegion> topicRegions = new ArrayList<>();
            for(int i = 0 ; i < data.originRes.region.size() ; i++) {
                Region region = data.originRes.region.get(i);
                topicRegions.add(region);
                if(region != null && region.subRecogs != null) {
                    topicRegions.addAll(region.subRecogs);
                }
            }
            return topicRegions;
        }
        return null;
    }
}

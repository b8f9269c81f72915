/*
 * Typed segmentation response whose data lists Region entries, each a TopicRegion with a hasQid
 * flag and SubRegion children that add type, recognition code, error info and content.
 * getSegmentationResult merges only the children into one TopicRegion list, leaving the parent
 * regions out.
 */
package com.iflytek.elpmobile.ailearning.correction.aiplat.mode;

import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.segmentation.TopicRegion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MathTopicSegmentationResult extends BaseResponse<MathTopicSegmentationResult.Data> {

    public static class Data implements Serializable {
        public List<Region> regionList;
    }

    public class Region extends TopicRegion {

        public int hasQid;
        public List<SubRegion> subRecogs;

    }

    public static class SubRegion extends TopicRegion {

        public String type;
        public String recogCode;
        public String recogErrorInfo;
        public String content;

    }

    /**
     * Returns null when data or regionList is absent, but an empty list when regions exist without
     * usable children; null regions, null child lists and null children are all skipped.
     */
    public List<TopicRegion> getSegmentationResult() {
        if(data != null && data.regionList != null) {
            List<TopicRegion> result = new ArrayList<>();
            for(Region region : data.regionList) {
                if(region == null) {
                    continue;
                }
                if(region.subRecogs == null) {
                    continue;
                }
                for(SubRegion subRegion : region.subRecogs) {
                    if(subRegion == null) {
                        continue;
                    }
                    result.add(subRegion);
                }
            }
            return result;
        }
        return null;
    }
}

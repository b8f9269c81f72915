/*
 * Holds a segmentation response: the inherited data wraps Region entries, each with Coord points,
 * SubRegion children (a TopicRegion plus a type string), an angle, a line height and title fields.
 * getAllTopicCoord merges every region's coord list into one list, while width and height are
 * separate values set and read by callers.
 */
package com.iflytek.elpmobile.ailearning.correction.aiplat.mode;

import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.segmentation.TopicRegion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AISegmentationResult extends BaseResponse<AISegmentationResult.Data> implements Serializable {

    public static class Data implements Serializable {
        public List<Region> region;
    }

    public class Region implements Serializable {

        public List<Coord> coord;

        public List<SubRegion> subRecogs;

        public float angle;
        public float lineHeight;

        public int titleIndex;

        public String titleType;

    }

    public static class SubRegion extends TopicRegion implements Serializable {

        public String type;

    }

    private int width;
    private int height;

    /**
     * Returns null rather than an empty list when data or its region list is missing; each region
     * and its coord list must be non-null, because entries are dereferenced and passed to addAll
     * without a check.
     */
    public ArrayList<Coord> getAllTopicCoord() {
        if(data != null && data.region != null) {
            ArrayList<Coord> coords = new ArrayList<>();
            for(int i = 0 ; i < data.region.size() ; i++) {
                coords.addAll(data.region.get(i).coord);
            }
            return coords;
        }
        return null;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}

/*
 * Mirrors a recognition response as nested Serializable holders. The top level has code, desc,
 * trace ids and an image URL, then data leads to originRes and a region list. Each region's recog
 * holds its content, confidence and ranked candidates, and each candidate holds words with begin
 * and end points. All fields are public and nothing is checked or defaulted, so any level may be
 * null.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import com.iflytek.elpmobile.pocketplayer.annotate.GsonExclude;

import java.io.Serializable;
import java.util.List;

public class MathOcrResponse implements Serializable {

    public String            code;
    public String            desc;
    public String            traceId;
    public String            checkTraceId;
    public String            orientationTraceId;
    public String                 imageUrl;
    /**
     * Marked with the project's GsonExclude annotation; whether Gson fills it depends on how that
     * marker is wired in.
     */
    @GsonExclude
    public DataBean          data;

    public static class DataBean  implements Serializable {

        public OriginRes originRes;

    }


    public static class OriginRes implements Serializable {
        public List<MathRecognitionRegion> region;
        public EngineInfo engineInfo;
    }

    public static class MathRecognitionRegion implements Serializable {
        public MathRecognitionRegionRecog recog;
    }

    public static class MathRecognitionRegionRecog implements Serializable {

        /**
         * Each candidate carries its own rank, confidence and word list.
         */
        public List<ContentRegionRecogCandidate> candidates;

        public String content;

        public float conf;

        public String version;

        public int recRejection;
    }

    public static class ContentRegionRecogCandidate implements Serializable {

        public int rank;

        public float conf;

        public String content;

        public List<ContentRegionRecogWord> words;

    }


    public static class ContentRegionRecogWord implements Serializable {
        /**
         * Begin and end points of the word, each a plain x, y float pair.
         */
        public ContentRegionRecogWordPos begPos;
        public ContentRegionRecogWordPos endPos;
        public String content;
        public float gwpp;
    }

    public static class ContentRegionRecogWordPos implements Serializable {
        public float x;
        public float y;
    }

    public static class EngineInfo implements Serializable {

        public String           version;
        public String           name;
        public String           category;
        public int              exception;
    }
}

/*
 * Response envelope with code, traceId and desc, whose data nests originRes and then engineInfo.
 * Nothing here supplies defaults, so each nested level may be null.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import com.iflytek.elpmobile.pocketplayer.annotate.GsonExclude;

import java.io.Serializable;

public class AdjustResponse implements Serializable {


    public String code;
    public String traceId;
    public String desc;
    public DataBean data;



    public static class DataBean implements Serializable {

        public OriginRes originRes;

    }
    public static class OriginRes implements Serializable {

        public EngineInfo engineInfo;
        /**
         * The only field in the file carrying the project's GsonExclude annotation.
         */
        @GsonExclude
        public String imageBase64;

    }
    public static class EngineInfo implements Serializable {
        /**
         * exception : 0
         * category : picture_adjust
         * name : InitAdjust
         */

        public String category;


        public int exception;


        public String name;


        public String version;

    }

}

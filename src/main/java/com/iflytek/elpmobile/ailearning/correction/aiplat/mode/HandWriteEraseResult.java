/*
 * Typed response whose payload nests an image string and engine details under originRes; status
 * checks come from BaseResponse.
 */
package com.iflytek.elpmobile.ailearning.correction.aiplat.mode;

import java.io.Serializable;

public class HandWriteEraseResult extends BaseResponse<HandWriteEraseResult.Data> {

    public static class Data implements Serializable {
        public OriginRes originRes;
    }

    public static class OriginRes implements Serializable {

        public String imageBase64;

        public EngineInfo engineInfo;

    }
}

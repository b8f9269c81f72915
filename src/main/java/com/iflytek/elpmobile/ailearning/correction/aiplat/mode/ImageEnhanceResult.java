/*
 * Typed response for image enhancement, with the base64 image and EngineInfo nested under
 * data.originRes and status helpers inherited from BaseResponse.
 */
package com.iflytek.elpmobile.ailearning.correction.aiplat.mode;

import java.io.Serializable;

public class ImageEnhanceResult extends BaseResponse<ImageEnhanceResult.Data> {

    public static class Data implements Serializable {
        public OriginRes originRes;
    }

    public static class OriginRes implements Serializable {

        public String imageBase64;

        public EngineInfo engineInfo;

    }
}

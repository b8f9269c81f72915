/*
 * Request bean for a Chinese correction call, holding a type, an image string, the name of the
 * image's compressed format and extra parameters. All fields are stored exactly as given.
 */
package com.iflytek.model.request.correctiong;

import java.util.Map;

public class CorrectionChineseRequest {
    private String type;
    private String image;
    private String compressedFormat;
    /**
     * The setter keeps the caller's map; its values are strings, unlike the Object-valued ext map
     * of EduAIOcrRequest.
     */
    private Map<String, String> extParams;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCompressedFormat() {
        return compressedFormat;
    }

    public void setCompressedFormat(String compressedFormat) {
        this.compressedFormat = compressedFormat;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }
}

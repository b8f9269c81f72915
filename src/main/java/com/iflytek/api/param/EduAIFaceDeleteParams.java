/*
 * Parameters for deleting a face image by imageId, with a deprecated dbName and an extra-parameter
 * map.
 */
package com.iflytek.api.param;

import java.util.HashMap;
import java.util.Map;

public class EduAIFaceDeleteParams {
    //图像的id，调用EduAiFaceEnroll接口时输入的imageId值
    private String imageId;
    //数据库名字
    @Deprecated
    private String dbName;

    /**
     * Created by the constructor, so it is non-null until setExtParams(null).
     */
    private Map<String, String> extParams;


    public EduAIFaceDeleteParams() {
        extParams = new HashMap<>();
    }

    /**
     * Deprecated; still stored and returned like any other field.
     */
    @Deprecated
    public String getDbName() {
        return dbName;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public String getImageId() {
        return imageId;
    }

    @Deprecated
    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}

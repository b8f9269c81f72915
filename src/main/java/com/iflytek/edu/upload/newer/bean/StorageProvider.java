/*
 * Source-retained annotation that groups the provider name strings. The compiler drops it, so only
 * its String constants are usable.
 */
package com.iflytek.edu.upload.newer.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StorageProvider {
    //阿里云
    String ALIYUN = "aliyun";
    //云存储
    String CYSTORAGE = "cystorage";
    //腾讯云
    String TENCENT = "tecent";
    //华为
    String HUAWEI = "huawei";

}

/*
 * Lists the VIP feature categories, each pairing a string key with a display description.
 * getTypeByValue resolves a key back to its constant by exact string match.
 */
package com.iflytek.elpmobile.framework.vip;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * @ClassName: VipCategory
 * @Description: vip分类类型
 */
public enum  VipCategory implements Serializable {


    SECRETPAPER("paper","精选密卷"),
    AILEARN("aiLearn","AI个性学"),
    ERRORBOOK("errorBook","错题本"),
    QA("qa","答疑");


    private String value;

    private String describe;

    VipCategory(String value,String describe){
        this.value = value;
        this.describe = describe;
    }

    public static VipCategory getTypeByValue(String value){
        // A null or empty key returns null without scanning. Because equals is case-sensitive, a
        // key such as "Paper" also returns null rather than SECRETPAPER.
        if(TextUtils.isEmpty(value))
            return  null;
        for(VipCategory type : VipCategory.values()){
            if(type.getValue().equals(value))
                return type;
        }
        return null;
    }

    public String getDescribe() {
        return describe;
    }

    public String getValue() {
        return value;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

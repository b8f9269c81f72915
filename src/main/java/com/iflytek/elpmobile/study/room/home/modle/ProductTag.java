/*
 * Maps each product tag to the product code string returned by getValue.
 */
package com.iflytek.elpmobile.study.room.home.modle;

import java.io.Serializable;

/**
 * 产品标识，value 为对应应用的产品编码
 */
public enum ProductTag implements Serializable{
    ZXB("zxb"),
    KDKT("kdkt"),
    ZPG("zpg"),
    /**
     * ZZXX carries the same code as ZXB, so a search by value cannot tell them apart; valueOf
     * looks up by constant name instead.
     */
    ZZXX("zxb"),
    TFB("tfb"),
    APP("rq"),
    MARK("yjzx"),
    REPORT("ksbg"),
    HOMEWORK("zyzx"),
    ONLINETEACH("ktjx"),
    SUPERVISION("jxjg"),
    LESSONCOACH("xyfd"),
    MENTIONTREASURE("fxjy"),
    ZKK_ID("zkk"),
    ZYSH_ID("zysh"),
    ONLINEEXAM("online_exam"),
    AI_COURSE("aiykt"),
    ZXKT_STU("zhkt-course-client"),
    STU_TEA_COMM("ssjl");


    private String value;

    ProductTag(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

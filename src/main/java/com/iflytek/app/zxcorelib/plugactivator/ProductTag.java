/*
 * Maps each product to a short string value and to the plugin id used in PluginService's PLUG_*
 * constants.
 */
package com.iflytek.app.zxcorelib.plugactivator;

import java.io.Serializable;

public enum ProductTag implements Serializable {
    ZXB("zxb",4),
    KDKT("kdkt",5),
    ZPG("zpg",7),
    /**
     * Shares the value "zxb" with ZXB and differs only by plugId (3 vs 4), so the value alone does
     * not identify a constant.
     */
    ZZXX("zxb",3),
    TFB("tfb",6),
    APP("rq",8),
    MARK("yjzx",9),
    REPORT("ksbg",10),
    HOMEWORK("zyzx",11),
    ONLINETEACH("ktjx",12),
    SUPERVISION("jxjg",13),
    LESSONCOACH("xyfd",14),
    MENTIONTREASURE("fxjy",15),
    ZKK_ID("zkk",16),
    ZYSH_ID("zysh",17),
    ONLINEEXAM("online_exam",18),
    AI_COURSE("aiykt",19),
    ZXKT_STU("zhkt-course-client",20),
    STU_TEA_COMM("ssjl",21),
    ;

    private int plugId;
    private String value;

    ProductTag(String value,int plugId) {
        this.value = value;
        this.plugId = plugId;
    }

    public int getPlugId() {
        return plugId;
    }

    public String getValue() {
        return value;
    }
}

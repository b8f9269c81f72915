/*
 * Holds the four rule texts that Gson fills from the rule response.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.rule;

import java.io.Serializable;

/**
 * AI班级-班班PK-规则
 */
public class AIClassPKRuleInfo implements Serializable {

    public String smallClazz;
    /** 活动规则 */
    public String pkRule;
    /** 比赛结果 */
    public String pkResult;
    /** 奖励 */
    public String reward;
}

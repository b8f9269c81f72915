package com.iflytek.elpmobile.study.errorbook.modle;

/**
 * 某学科下可筛选的一份错题来源试卷。
 */
public class ErrorBookPaper {

    /** 错题/原题集 id */
    public String topicSetId;

    /** 试卷名称 */
    public String topicSetName;

    /** 试卷创建时间 */
    public long createPaperTime;
}

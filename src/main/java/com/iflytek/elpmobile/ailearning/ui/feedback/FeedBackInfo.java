/*
 * Read-only holder with no setters and no constructor arguments, so its fields are filled only by
 * reflection, for example by a JSON parser. The times are kept as the strings received.
 */
package com.iflytek.elpmobile.ailearning.ui.feedback;

import java.io.Serializable;
import java.util.List;

/**
 * 一条反馈（或投诉）及其回复，来自回复列表接口
 */
public class FeedBackInfo implements Serializable {

    private String content;
    private String createTime;
    private List<String> pictures;
    private String reply;
    private String replyTime;
    private String complainValue;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public String getReply() {
        return reply;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public String getComplainValue() {
        return complainValue;
    }
}

package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

/**
 * js 调native提示框
 */

public class JsDialogInfo implements Serializable {
    /** 提示框id */
    public String id;
    /** 标题 */
    public String title;
    /** 描述信息 */
    public String desc;
    /** 取消文本 */
    public String cancel;
    /** 确定文本 */
    public String confirm;
}

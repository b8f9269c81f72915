/*
 * Callback that page JavaScript calls after adding a wrong-book entry, exposed under JS_NAME.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.edit.topic;

public interface OnJsSearchTopicInterface {

    /**
     * JS显示函数名
     */
    String JS_NAME = "AISearchTopicInterface";

    /**
     * 加入错题本回调
     */
    void addWrongBookSuccess(String params);

}

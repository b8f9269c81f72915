/*
 * SearchInfo carrying only a display name, set when it is constructed.
 */
package com.iflytek.elpmobile.live.ui.mycourse.modle;

/**
 * @Description: 标题显示实体类
 */

public class TitleSearchInfo extends SearchInfo {
    public TitleSearchInfo(String name) {
        this.setName(name);
    }
}

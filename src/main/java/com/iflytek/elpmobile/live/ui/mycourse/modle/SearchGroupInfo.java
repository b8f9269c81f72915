/*
 * One titled section of the filter list: a title shown as the group header and the entries listed
 * beneath it.
 */
package com.iflytek.elpmobile.live.ui.mycourse.modle;

import java.util.List;

/**
 * @Description: 搜索分组合集
 */

public class SearchGroupInfo {
    private List<SearchInfo> infos;
    private String title;

    public List<SearchInfo> getInfos() {
        return infos;
    }

    public String getTitle() {
        return title;
    }

    public void setInfos(List<SearchInfo> infos) {
        this.infos = infos;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

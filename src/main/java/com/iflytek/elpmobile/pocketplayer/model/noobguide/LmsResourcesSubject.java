/*
 * Level below a section in the resource tree: a named, coded subject that holds its
 * LmsResourcesModel leaves plus an expand flag. The model list is typed as List, unlike the
 * ArrayList fields of the levels above, so any List implementation can be set.
 */
package com.iflytek.elpmobile.pocketplayer.model.noobguide;

import java.io.Serializable;
import java.util.List;

public class LmsResourcesSubject  implements Serializable{
    /**
     * 名称
     */
    private String name;

    /**
     * 编码
     */
    private String code;

    /**
     *子资源列表
     * */
    private List<LmsResourcesModel> lmsResourcesModelList;

    /**
     * 展开状态
     */
    private boolean expandStatus;

    public String getCode() {
        return code;
    }

    public List<LmsResourcesModel> getLmsResourcesModelList() {
        return lmsResourcesModelList;
    }

    public String getName() {
        return name;
    }

    public boolean isExpandStatus() {
        return expandStatus;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExpandStatus(boolean expandStatus) {
        this.expandStatus = expandStatus;
    }

    public void setLmsResourcesModelList(List<LmsResourcesModel> lmsResourcesModelList) {
        this.lmsResourcesModelList = lmsResourcesModelList;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Appends the model list by calling each LmsResourcesModel's toString, so the output includes
     * every field of every leaf. A null list prints as null.
     */
    @Override
    public String toString() {
        return "LmsResourcesSubject{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", expandStatus=" + expandStatus +
                ", lmsResourcesModelList=" + lmsResourcesModelList +
                '}';
    }
}

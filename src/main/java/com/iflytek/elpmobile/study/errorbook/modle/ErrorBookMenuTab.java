/*
 * Plain serializable entry for one left-side menu tab of the download list, holding a code, name,
 * select type and value that callers set and read back unchanged; it does no validation.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import java.io.Serializable;

/**
 * 错题下载列表左侧导航菜单实体。
 */

public class ErrorBookMenuTab implements Serializable {

    /**
     * 错题来源分类标识符
     */
    private int code;

    /**
     * 错题来源名称
     */
    private String name;

    /**
     * 菜单子类是否多选
     */
    private int selectType;

    private String value;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Kept as an int exactly as set; the class does not restrict it to particular values.
     */
    public int getSelectType() {
        return selectType;
    }

    public String getValue() {
        return value;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

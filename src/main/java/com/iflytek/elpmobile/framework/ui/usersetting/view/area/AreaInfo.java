/*
 * A province or city entry for the picker lists, with codes, a display name, a group tag and
 * mutable UI flags. Provinces use areaCode to fetch their cities, and cities use areaId to fetch
 * schools. isSelected marks the row to highlight. hasSubArea and isSubAreaLoaded record how
 * loading a province's cities went.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view.area;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Objects;

/**
 * 区域信息，用于区域显示（省市）
 *
 */
public class AreaInfo implements Serializable {

    /**
     * Values for type; any other value makes both isProvince and isCity return false.
     */
    public interface Type{
        int PROVINCE = 0;
        int CITY = 1;
    }

    /**
     * Orders by areaInitial: null items come first, then items with a null initial.
     */
    public static final Comparator<AreaInfo> INITIAL_ORDER = (o1, o2) -> {
        // Example: null against an item gives -1; an item with initial "B" against one with a null
        // initial gives 1; "A" against "B" uses String order.
        if (o1 == null || o2 == null) {
            return o1 == null ? (o2 == null ? 0 : -1) : 1;
        }
        if (o1.areaInitial == null || o2.areaInitial == null) {
            return o1.areaInitial == null ? (o2.areaInitial == null ? 0 : -1) : 1;
        }
        return o1.areaInitial.compareTo(o2.areaInitial);
    };

    /**
     * 地区类型
     */
    public int type;

    /**
     * 是否选中
     */
    public boolean isSelected;

    /**
     * 所属分组
     */
    public String groupTag;

    /**
     * 地区代码，用于获取和省份对应的城区信息
     */
    public String areaCode;

    /**
     * 地区编号，用于获取城市对应的学校信息
     */
    public String areaId;

    /**
     * 地区拼音的首字母
     */
    public String areaInitial;

    /**
     * 地区名称
     */
    public String areaName;

    /**
     * 地区是否有子地址
     */
    public boolean hasSubArea = true;

    /**
     * 是否加载过当前地区的子地址信息
     */
    public boolean isSubAreaLoaded;

    public boolean isProvince(){
        return type == Type.PROVINCE;
    }

    public boolean isCity(){
        return type == Type.CITY;
    }

    public String getTag(){
        return groupTag;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || AreaInfo.class != obj.getClass()) {
            return false;
        }

        AreaInfo that = (AreaInfo) obj;
        // Every field is compared, including the mutable flags, so an area stops being equal to an
        // earlier copy once it is selected or loaded.
        return type == that.type &&
                isSelected == that.isSelected &&
                hasSubArea == that.hasSubArea &&
                isSubAreaLoaded == that.isSubAreaLoaded &&
                Objects.equals(groupTag, that.groupTag) &&
                Objects.equals(areaCode, that.areaCode) &&
                Objects.equals(areaId, that.areaId) &&
                Objects.equals(areaInitial, that.areaInitial) &&
                Objects.equals(areaName, that.areaName);
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, so changing a flag also changes the hash of an
        // instance used as a key.
        return Objects.hash(type, isSelected, groupTag, areaCode, areaId, areaInitial, areaName, hasSubArea, isSubAreaLoaded);
    }
}

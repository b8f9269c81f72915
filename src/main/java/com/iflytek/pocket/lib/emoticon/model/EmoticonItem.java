/*
 * One emoticon: its code text plus either a drawable resource (STATE_NONE) or an asset file path
 * (STATE_ONE), with int tags that the is-checks compare.
 */
package com.iflytek.pocket.lib.emoticon.model;

import androidx.annotation.DrawableRes;

public class EmoticonItem {
    public interface ItemState {
        int STATE_NONE = 0;//资源图片
        int STATE_ONE = 1;//资源文件
    }


    /**
     * 表情项类型, 0 - 资源图片     1 - 资源文件
     */
    public int itemType;

    /**
     * 组属性
     *
     * @see EmoticonKind
     */
    public int groupType;

    /**
     * 表情名称
     */
    public String code;
    /**
     * 资源图片
     */
    @DrawableRes
    public int iconRes;

    /**
     * 图片文件所在地址
     */
    public String filePath;

    public EmoticonItem(int type, int groupType) {
        this.itemType = type;
        this.groupType = groupType;
    }

    /**
     * 返回表情的名称（不包含代表表情含义的 "[]"）
     *
     * @return 纯表情名字
     */
    public String getName() {
        String name = "";
        // Drops the first and last character, so "[微笑]" gives "微笑"; a null or one-character code
        // gives "".
        if (code != null && code.length() >= 2) {
            name = code.substring(1, code.length() - 1);
        }
        return name;
    }

    public boolean isGroupDefault() {
        return this.groupType == EmoticonKind.KIND_NONE;
    }

    public boolean isItemDefault() {
        return this.itemType == ItemState.STATE_NONE;
    }

    /**
     * True for KIND_TWO (2), the value the aixue items carry.
     */
    public boolean isGroupThree() {
        return this.groupType == EmoticonKind.KIND_TWO;
    }

    public boolean isGroupOne() {
        return this.groupType == EmoticonKind.KIND_ONE;
    }
}

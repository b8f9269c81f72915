package com.iflytek.elpmobile.study.errorbook.widget.picker;

/**
 * 被选的文本接口
 */

public interface PickerTextProvider {

    /**
     *  获取需要在 PickerView 展示的文本
     * @return 需要展示的文本(字符串)
     */
    String getPickerViewText();
}

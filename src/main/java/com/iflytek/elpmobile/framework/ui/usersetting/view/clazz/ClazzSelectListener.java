package com.iflytek.elpmobile.framework.ui.usersetting.view.clazz;

/**
 * 班级选择接口
 *
 */

public interface ClazzSelectListener {
    /**
     * 选择了某项班级
     */
    void onSelectClazz(ClazzInfo data);

}

package com.iflytek.elpmobile.framework.ui.study.view.flowtag;

import java.util.List;

/**
 * 选中项变化监听器
 */
public interface FlowTagSelectionListener {
    /**
     * 当选中项发生改变时调用该函数
     *
     * @param parent          当前视图
     * @param selectedIndexes 已选项
     */
    void onSelectionChanged(FlowTagLayout parent, List<Integer> selectedIndexes);
}

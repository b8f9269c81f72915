package com.iflytek.elpmobile.framework.ui.study.view.flowtag;

/**
 * <h2>流式标签组件用于决定某项加载时是否选中的逻辑</h2>
 */
public interface FlowTagFilter {
    /**
     * 是否选中当前项
     *
     * @param position 当前项
     * @return 返回true时选中，否则不选中
     */
    boolean accept(int position);
}

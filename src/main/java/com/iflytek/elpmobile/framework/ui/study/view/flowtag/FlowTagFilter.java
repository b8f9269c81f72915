package com.iflytek.elpmobile.framework.ui.study.view.flowtag;

/**
 * <h2>流式标签组件用于决定某项是否显示的逻辑</h2>
 */
public interface FlowTagFilter {
    /**
     * 是否接收当前项
     *
     * @param position 当前项
     * @return 返回true时显示，否则隐藏
     */
    boolean accept(int position);
}

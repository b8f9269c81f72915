package com.iflytek.elpmobile.paper.widget.refreshable;

/**
 *
 * 由UI控件实现“刷新”这个抽象动作的接口
 */
public interface Refreshable {

    /**
     * Results of awaitState. Only TIMEOUT is negative, which separates "still running" from a
     * result.
     */
    int STATUS_TIMEOUT = -1;
    int STATUS_FAILED = 0;
    int STATUS_SUCCESS = 1;

    /**
     * 刷新逻辑的入口，刷新任务的完成需要由实现方通知：
     * @see BaseRefreshableLinearLayout#finishRefresh(boolean)
     */
    void refresh();

    /**
     * 等待当前刷新的结果
     * @param timeout 限制的最大等待时间，单位：ms
     * @return 可能的值：{@code STATUS_TIMEOUT}, {@code STATUS_FAILED}, {@code STATUS_SUCCESS}
     */
    int awaitState(long timeout) throws InterruptedException;

    String getRefreshLabel();

    /**
     * Same signature as View.setVisibility, so a View subclass satisfies it without extra code.
     */
    void setVisibility(int visibility);
}

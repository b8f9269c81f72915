package com.iflytek.elpmobile.pocket.ui.widget.page.loadingview;

/**
 * 页面加载接口
 */
public interface IPageLoadingView extends IPageLoading {
    /**
     * Adds to IPageLoading a retry action and an empty-result state.
     */
    void tryRefreshAgain();

    /**
     * 没有数据的 回调
     *
     * @param msg  没有数据的提示
     * @param type 没有数据请求类型
     */
    void showNetEmpty(String msg, int type);
}

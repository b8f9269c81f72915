package com.iflytek.elpmobile.framework.mvp;

/**
 * 所有Mvp View的基接口（标记接口）
 */
public interface MvpView {
}

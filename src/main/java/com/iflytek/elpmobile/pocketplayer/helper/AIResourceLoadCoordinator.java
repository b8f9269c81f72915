/*
 * Joins two loading paths, normal and oral, and reports a single outcome to a Callback once both
 * have finished. Each of the four on* methods marks its path done and calls tryDispatch, which
 * fires at most once. The oral outcome only counts as completion: success or failure, and the
 * error code and text, come from the normal path alone.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

/**
 * 【AI智造模式】普通类值资源 + 口语资源的加载完成汇合器。
 * <p>
 * 两路都完成后才通知外部{@link Callback}(成功或失败), 且只回调一次;
 * 结果以普通类型值的加载结果为准。
 */
class AIResourceLoadCoordinator {

    /** 两路加载都完成后的回调。 */
    private final Callback callback;

    /** 普通类型值(音视频/课件)是否已完成加载。 */
    private boolean normalDone;
    /** 普通类型值是否加载成功。 */
    private boolean normalSuccess;
    /** 普通类型值加载错误码(仅失败时有效)。 */
    private int normalErrorCode;
    /** 普通类型值加载错误描述(仅失败时有效)。 */
    private String normalErrorDescription;

    /** 口语类型值是否已完成加载(成功或失败)。 */
    private boolean oralDone;

    /** 是否已经把最终结果派发给外部Callback, 保证只回调一次。 */
    private boolean dispatched;

    AIResourceLoadCoordinator(Callback callback) {
        this.callback = callback;
    }

    /** 【普通类型值】加载失败时调用。 */
    void onNormalFail(int errorCode, String errorDescription) {
        normalDone = true;
        normalSuccess = false;
        // A repeated normal report before dispatch overwrites the earlier one, so the last report
        // wins.
        normalErrorCode = errorCode;
        normalErrorDescription = errorDescription;
        tryDispatch();
    }

    /** 【普通类型值】加载成功时调用。 */
    void onNormalSuccess() {
        normalDone = true;
        normalSuccess = true;
        tryDispatch();
    }

    /** 【口语类型值】加载失败时调用。 */
    void onOralFail() {
        oralDone = true;
        tryDispatch();
    }

    /** 【口语类型值】加载成功时调用。 */
    void onOralSuccess() {
        oralDone = true;
        tryDispatch();
    }

    /**
     * 两路(普通类型值+口语类型值)都完成后, 仅回调一次外部Callback告知加载结果。
     */
    private void tryDispatch() {
        // If oral finishes first, this returns until normal reports, and the reverse. With a null
        // callback nothing dispatches and dispatched stays false.
        if (dispatched || !normalDone || !oralDone || callback == null) {
            return;
        }
        // Set before calling out, so a report made from inside onSuccess or onFail returns early
        // instead of dispatching twice.
        dispatched = true;
        if (normalSuccess) {
            callback.onSuccess();
        } else {
            callback.onFail(normalErrorCode, normalErrorDescription);
        }
    }

    /**
     * 普通类型值 + 口语类型值加载完成回调接口(两路完成后回调, 且只回调一次)。
     */
    interface Callback {
        void onSuccess();

        void onFail(int errorCode, String errorDescription);
    }
}

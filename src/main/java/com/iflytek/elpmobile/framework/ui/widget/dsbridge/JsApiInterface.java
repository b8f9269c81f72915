/*
 * Declares the operations H5 page script can request from the app: page and user info, toolbar and
 * status bar, tab messages, sharing and reporting, audio, video, images, payment, storage and
 * speech evaluation. All but three methods take an untyped data argument and answer through a
 * ResponseCallback<String>; setStorageSync, getStorageSync and getRequestHeader differ.
 */
package com.iflytek.elpmobile.framework.ui.widget.dsbridge;

import androidx.annotation.Keep;

@Keep
public interface JsApiInterface {

    /**
     * data is typed only as Object, so this interface fixes neither its shape nor the content of
     * the strings passed to the callback.
     */
    void action(Object data, ResponseCallback<String> callback);

    void finishCurPage(Object data, ResponseCallback<String> callback);

    void getUserInfo(Object data, ResponseCallback<String> callback);

    void getUserToken(Object data, ResponseCallback<String> callback);

    void getUserId(Object data, ResponseCallback<String> callback);

    void navigateBack(Object data, ResponseCallback<String> callback);

    void getAXWebVersion(Object data, ResponseCallback<String> callback);

    // 获取顶部安全区域高度
    void getStatusBarHeight(Object data, ResponseCallback<String> callback);

    // ============================================================== Toolbar
    void nativeGoBack(Object data, ResponseCallback<String> callback);

    void setGoBackType(Object data, ResponseCallback<String> callback);

    void setNativeTitle(Object data, ResponseCallback<String> callback);

    void setStatusBarBackground(Object data, ResponseCallback<String> callback);

    void setStatusBarModel(Object data, ResponseCallback<String> callback);

    void setToolbarVisibility(Object data, ResponseCallback<String> callback);

    // ============================================================== Tab
    /**
     * 发消息到tab
     */
    void sendMessageToTab(Object data, ResponseCallback<String> callback);

    /**
     * 分享
     */
    void share(Object data, ResponseCallback<String> callback);

    /**
     * 统计
     */
    void h5EmbedPoint(Object data, ResponseCallback<String> callback);

    /**
     * h5 上报错误
     */
    void h5Error(Object data, ResponseCallback<String> callback);

    /**
     * 上报日志
     */
    void h5Log(Object data, ResponseCallback<String> callback);

    void getJsSdkVersion(Object data, ResponseCallback<String> callback);

    void downloadFile(Object data, ResponseCallback<String> callback);

    //获取app信息
    void getAppInfo(Object data, ResponseCallback<String> callback);

    void switchTab(Object data, ResponseCallback<String> callback);

    void productEntry(Object data, ResponseCallback<String> callback);

    /**
     * 退出登录
     */
    void logout(Object data, ResponseCallback<String> callback);

    void updateToken(Object data, ResponseCallback<String> callback);

    /**
     * 播放音频
     */
    void playAudio(Object data, ResponseCallback<String> callback);

    /**
     * 停止播放
     */
    void stopPlayAudio(Object data, ResponseCallback<String> callback);

    /**
     * 支付
     */
    void pay(Object data, ResponseCallback<String> callback);

    /**
     * 开始录音
     */
    void startAudioRecord(Object data, ResponseCallback<String> callback);

    /**
     * 结束录音
     */
    void stopAudioRecord(Object data, ResponseCallback<String> callback);

    /**
     * 获取皮肤信息
     */
    void getSkinInfo(Object data, ResponseCallback<String> callback);

    /**
     * 获取皮肤配置
     */
    void getSkinH5Config(Object data, ResponseCallback<String> callback);

    //获取本地图片
    void getLocalImgData(Object data,ResponseCallback<String> callback);

    /**
     * 预览文档
     */
    void openDocument(Object data, ResponseCallback<String> callback);
    /**
     * 播放视频
     */
    void playVideo(Object data, ResponseCallback<String> callback);

    /**
     * 选择图片
     */
    void chooseImage(Object data, ResponseCallback<String> callback);

    /**
     * 预览图片
     */
    void previewImage(Object data, ResponseCallback<String> callback);

    /**
     * 设置缓存
     */
    void setStorage(Object data, ResponseCallback<String> callback);

    /**
     * Synchronous form of setStorage. With no callback and a void return, this signature gives the
     * caller no success or failure report.
     */
    void setStorageSync(Object data);

    /**
     * 获取缓存
     */
    void getStorage(Object data, ResponseCallback<String> callback);

    /**
     * Hands the stored value straight back as the return value instead of through a callback, so
     * the caller has it as soon as the call returns.
     */
    String getStorageSync(Object data);

    /**
     * 删除缓存
     */
    void removeStorage(Object data, ResponseCallback<String> callback);

    /**
     * The only method with no data parameter; its whole result goes to the callback.
     */
    void getRequestHeader(ResponseCallback<String> callback);

    void startDailyEvalSpeech(Object data, ResponseCallback<String> callback);

    void stopDailyEvalSpeech(Object data, ResponseCallback<String> callback);

}

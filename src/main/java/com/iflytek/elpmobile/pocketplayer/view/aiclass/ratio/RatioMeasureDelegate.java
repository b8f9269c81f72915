package com.iflytek.elpmobile.pocketplayer.view.aiclass.ratio;

/**
 * 宽高比测量受委托方
 *
 */
public interface RatioMeasureDelegate {

    /**
     * 设置宽高比 ratio
     */
    void setAspectRatio(float ratio);

    /**
     * 设置等宽高
     */
    void setSquare(boolean isSquare);

    /**
     * 设置宽高比 宽:高 = widthRatio : heightRatio
     *
     * @param mode            基准方式
     * @param widthRatioPart  宽比部分
     * @param heightRatioPart 高比部分
     */
    void setRatio(RatioDatumMode mode, float widthRatioPart, float heightRatioPart);

}

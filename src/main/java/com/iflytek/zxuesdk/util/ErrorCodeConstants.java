/*
 * Integer status codes kept as constants. 0 means success, 1001 to 1004 cover camera failures, and
 * 201062 to 201069 together with 11029 and 11030 cover membership, purchase prompts, refund and
 * payment states. 4001 marks an OCR file that was not found.
 */
package com.iflytek.zxuesdk.util;

public class ErrorCodeConstants {
    /**
     * 成功
     */
    public static final int Success = 0;
    /**
     * 设备不支持拍照
     */
    public static final int Camera_Not_Supported = 1001;
    /**
     * 参数错误
     */
    public static final int Camera_Params_Error = 1002;
    /**
     * 闪光灯错误
     */
    public static final int Camera_Flash_Error = 1003;
    /**
     * 对焦失败
     */
    public static final int Camera_Focus_Error = 1004;
    /**
     * 用户不是会员
     */
    public static final int NO_VIP_ERROR = 201062;
    public static final int IS_EXPERIENCE_VIP_ERROR = 201063;
    /**
     * 显示购买提示框
     */
    public static final int SHOW_SELL_DIALOG = 201064;
    public static final int SHOW_SELL_NEW_DIALOG = 201065;
    public static final int SHOW_SELL_NEW_DIALOG_68 = 201068;
    public static final int SHOW_SELL_NEW_DIALOG_69 = 201069;
    public static final int REFUND_STATUS_NO_APPLYING = 11029;
    /**
     * 用户未支付
     */
    public static final int STUDENT_NONPAYMENT_ERROR = 11030;
    /**
     * OCR文件未找到
     */
    public static final int OCR_File_Not_Find = 4001;
}

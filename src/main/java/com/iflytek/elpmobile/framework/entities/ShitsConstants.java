/*
 * Fixed values for a composing screen: the size and path of the temporary image, the prompt and
 * result messages, the header labels, and the hint, colors and text sizes of its three text areas.
 * All of them are static constants.
 */
package com.iflytek.elpmobile.framework.entities;

import com.iflytek.elpmobile.framework.utils.StorageUtils;

public final class ShitsConstants {
	public static final int ADD_PIC_SIZE = 720;
	/**
	 * Built once at class load by joining StorageUtils.getRootPath() and the file name with no
	 * separator in between, so the root path must already end with one. SAVE_PHOTO_PATH below uses
	 * the same root.
	 */
	public static final String ADD_PIC_PATH = StorageUtils.getRootPath() + "smTempPic.png";// 添加图片路径
	public static final String SAVE_PHOTO_PATH = StorageUtils.getRootPath();
	public static final String NO_CONTENT_MSG = "说说内容不能为空哦~";
	public static final String GET_PIC_FAIL_MSG = "获取图像出错，请重试！";
	public static final String NO_REPLY_CONTENT_MSG = "回复内容不能为空哦~";
	public static final String SEND_REPLY_SUCCESS_MSG = "凑热闹成功！";
	public static final String SEND_REPLY_FAILURE_MSG = "凑热闹失败！";
	public static final String SEND_POST_SUCCESS_MSG = "发表成功！";
	public static final String SEND_POST_FAILURE_MSG = "发表失败！";
	public static final String ANONYMITY_NAME = "匿名";

	//头部控件相关
	public static final String CANCAL_TEXT = "取消";
	public static final String SEND_TEXT = "发表";
	public static final String SHITS_HEAD_TITLE = "写说说";

	//说说内容界面相关
	public static final String SHITS_ACT_INPUT_HIND = "说上几句吧...";
	/**
	 * Colors are "#RRGGBB" strings, so they must be parsed into color ints before a view can use
	 * them.
	 */
	public static final String SHITS_ACT_LEFT_TEXT_COLOR = "#9b9b9b";
	public static final String SHITS_ACT_MIDLE_TEXT_COLOR = "#666666";
	public static final String SHITS_ACT_RIGHT_TEXT_COLOR = "#48ccb4";
	public static final int SHITS_ACT_LEFT_TEXT_SIZE = 28;
	public static final int SHITS_ACT_MIDLE_TEXT_SIZE = 42;
	public static final int SHITS_ACT_RIGHT_TEXT_SIZE = 28;
	public static final String SURE_CANCAN_MSG = "你确定放弃发表么？";
}

/*
 * Defines integer request codes that label the app's server calls, with a Chinese Javadoc on most
 * constants naming the operation it stands for. The values fall into separate ranges: 1001–1016,
 * 2000–2001, 3001–3009 under the AIClass heading, 4001, 5001 and 20001–20040. The class holds no
 * logic, only compile-time constants read by other classes.
 */
package com.iflytek.elpmobile.pocket.codes;

/**
 * Every field is a static final int with a literal initializer, so the compiler copies the value
 * into each class that reads it. After changing a number, every class that uses it must be
 * recompiled too, or it keeps the old value.
 */
public class RequestCodes
{
	/** 获取用户配置 */
	public static final int CODE_4001 = 4001;

	/** 获取更新信息 */
	public static final int CODE_5001 = 5001;

	/** 获取并重置用户信息 */
	public static final int CODE_20002 = 20002;
	/**
	 * Unlike its neighbours, this code has no description. It is the lowest of the 200xx sequence,
	 * even though it is declared after 20002.
	 */
	public static final int CODE_20001 = 20001;

	/** 重置课节答案 */
	public static final int CODE_20003 = 20003;

	/** 手动刷新（拉取课节答案） */
	public static final int CODE_20004 = 20004;
	
	/** 获取课程列表 */
	public static final int CODE_20005 = 20005;
	
	/** 获取首页推荐课 */
	public static final int CODE_20006 = 20006;

	/** 保存课件浏览时间 */
	public static final int CODE_20008 = 20008;

	/** 报告打点 */
	public static final int CODE_20009 = 20009;

	/** 获取热点资料列表*/
	public static final int CODE_20010 = 20010;

	/** 获取用户购买且进入的课程列表*/
	public static final int CODE_20011 = 20011;

	/** 同步服务器学习进度*/
	public static final int CODE_20012 = 20012;

	/** 初始化zhixue sdk*/
	public static final int CODE_20013 = 20013;

	/** 获取个人信息 */
	public static final int CODE_20014 = 20014;

	/** 拉取错题数据 */
	public static final int CODE_20015 = 20015;

	/** 首页搜索课程 */
	public static final int CODE_20016 = 20016;

	/** 首页根据科目获取课程 */
	public static final int CODE_20017 = 20017;

	/** 首页根据地区、年级获取推荐课程 */
	public static final int CODE_20018 = 20018;

	/** 消息公告，消息通知接口 */
	public static final int CODE_20019 = 20019;

	/** 获取报告快照 */
	public static final int CODE_20020 = 20020;

	/** 讲义加班按钮标识 */
	public static final int CODE_20021 = 20021;

	/** 讲义加班统计 */
	public static final int CODE_20022 = 20022;

	/** 根据学段、年级获取所有地区 */
	public static final int CODE_20023 = 20023;

	/** 获取用户赠送金币数量 */
	public static final int CODE_20024 = 20024;

	/** 获取新300分提示 */
	public static final int CODE_20025 = 20025;

	/** 300分赠送 */
	public static final int CODE_1001 = 1001;
	
	/** 获取待评价课程 */
	public static final int CODE_20026 = 20026;
	
	/** 关闭课程列表单项评价 */
	public static final int CODE_1002 = 1002;

	/** 获取赠送好课时间区间 */
	public static final int CODE_20027 = 20027;
	
	/** 领取赠送课程 */
	public static final int CODE_1003 = 1003;

	/** 获取直播介绍列表 */
	public static final int CODE_20028 = 20028;

	/** 赠送好课领取课程 */
	public static final int CODE_1004 = 1004;
	/** 增加课程评价 */
	public static final int CODE_20029 = 20029;

	/** 赠送好课选取课程 */
	public static final int CODE_1005 = 1005;

	/** 按关键字获取课程 */
	public static final int CODE_20030 = 20030;

	/** 好课提分自测 */
	public static final int CODE_1006 = 1006;

	/** 学初自测优惠券领取接口 */
	public static final int CODE_20031 = 20031;

	/**  三十天自测完成，支付成功赠送直播列表*/
	public static final int CODE_1007 = 1007;

	/** 刷新优惠券获取状态*/
	public static final int CODE_20032 = 20032;

	/** 领取赠送直播*/
	public static final int CODE_1008 = 1008;

	/** 配置学初自测提醒 */
	public static final int CODE_20033 = 20033;

	/** 领取赠送课程向导图*/
	public static final int CODE_1009 = 1009;

	/** 获取学生在读学习状态*/
	public static final int CODE_20034 = 20034;

	/** 领取赠送直播跳转*/
	public static final int CODE_1010 = 1010;

	/** 获取更新弹窗*/
	public static final int CODE_20035 = 20035;

	/** 获取RedeemCode*/
	public static final int CODE_1011 = 1011;

	/** 获取个人评价*/
	public static final int CODE_20036 = 20036;

	/** 完成独立学习创建报告*/
	public static final int CODE_1012 = 1012;

	/**
	 * An undescribed code in the 200xx run, between 20036 and 20038. From 20025 onward the 1xxx
	 * codes alternate with the 200xx ones, so file order is not numeric order.
	 */
	public static final int CODE_20037 = 20037;

	/** 检查赠送领取 */
	public static final int CODE_1015 = 1015;

	/**
	 * Also undescribed. No constant in this class holds 1013 or 1014, so the 1xxx sequence resumes
	 * with 1015 just above and 1016 below.
	 */
	public static final int CODE_20038 = 20038;

	/** 百分可提示 */
	public static final int CODE_1016 = 1016;

	/** 是否可以预约定级测试 */
	public static final int CODE_20039 = 20039;

	/** 预约定级测试 */
	public static final int CODE_2000 = 2000;

	/** 获取服务器配置 */
	public static final int CODE_20040 = 20040;

	/** 定级测试领取赠送课程 */
	public static final int CODE_2001 = 2001;

	/** ***************************************AIClass***************************************************************/

	/** 调用POP接口获取autoToken */
	public static final int CODE_3001 = 3001;

	/** 调用AIClass数据上传的接口：看课件时上传学习时长  */
	public static final int CODE_3002 = 3002;

	/** 获取报告页面链接(课节报告）*/
	public static final int CODE_3003 = 3003;

	/** 获取报告页面链接(录播课报告）*/
	public static final int CODE_3004 = 3004;

	/** 获取报告页面链接(知学外教课报告）*/
	public static final int CODE_3005 = 3005;

	/** 初始化AI Class（获取AI 配置） */
	public static final int CODE_3006 = 3006;

	/** 调用AIClass数据上传的接口：主动保存课件学习进度和统计预览人数并初始化列表状态  */
	public static final int CODE_3007 = 3007;

	/** 调用AIClass数据上传的接口：主动保存课件学习进度和统计预览人数并初始化列表状态 (课节)  */
	public static final int CODE_3007_B = 3007;

	/** 获取首页AI课直播列表 */
	public static final int CODE_3008 = 3008;

	/** 自主学习学习数据批量上传 */
	public static final int CODE_3009 = 3009;

}

/*
 * Models a discount coupon and parses a list of them from a server response. CouponJsonParser
 * reads each element of the "list" array, decodes a nested JSON string for the amount and end
 * date, and skips elements that fail. Coupons sort by createTime, largest first, and expose the
 * end date as text or as remaining days.
 */
package com.iflytek.elpmobile.framework.model.paper;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券信息类
 *
 */
public class CouponInfo implements Comparable<CouponInfo>, Serializable {
	private final static String TAG = "CouponInfo";
	private static final long serialVersionUID = -5653976024768284377L;
	
	//作为排序的依据
	public Long createTime;
	
	// 优惠券Id
	public String id;
	// 抵扣金额
	public int account;
	// 到期时间
	public Date endTime;
	
	public CouponInfo(Long cTime, String id, int account, Date endTime){
		this.createTime = cTime;
		this.id = id;
		this.account = account;
		this.endTime = endTime;
	}
	
	public String getEndtimeStr(){
		// A new formatter is made on each call because SimpleDateFormat keeps mutable state; the
		// output has the yyyy-MM-dd shape.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(endTime);
	}
	
	/**
	 * 获取优惠券剩余天数
	 * @return 剩余天数
	 */
	public long getRestDay(){
		return DateTimeUtils.daysSince(endTime);
	}
	
	@Override
	public int compareTo(CouponInfo another) {
		// The reversed comparison puts a larger createTime first; a null createTime throws.
		return another.createTime.compareTo(createTime);
	}
	
	/**
	 * 解析优惠券信息
	 *
	 */
	public static class CouponJsonParser{
		private static CouponInfo parseCouponInfo(JSONObject couponJson){
			JSONObject effectJson = couponJson.optJSONObject("effectInfo");
			// The effect value is itself a JSON document stored as a string, so it is parsed a
			// second time below.
			String effectInfoJson = effectJson.optString("effect");
			JSONObject effectInfo = null;
			try {
				effectInfo = new JSONObject(effectInfoJson);
			} catch (JSONException e) {
				String message = "parse date error: " + e;
				return null;
			}
			String account = effectInfo.optString("reductionPrice");
			String endTime = effectInfo.optString("endTime");
			String id = couponJson.optString("id");
			// optLong yields 0 when createTime is missing or not numeric.
			Long createTime = couponJson.optLong("createTime");
			
			SimpleDateFormat sdf = new SimpleDateFormat(DateTimeUtils.DateFormater.SS.getValue());
			try {
				Date endTime_date = sdf.parse(endTime);
				// reductionPrice must hold an integer string for Integer.parseInt to accept it.
				return new CouponInfo(createTime, id, Integer.parseInt(account), endTime_date);
			} catch (ParseException e) {
				String message = "parse date error: " + e;
				return null;
			}
		}
		
		public static ArrayList<CouponInfo> parseCouponInfos(String json){
			// Never returns null: a missing "list" or bad JSON yields an empty list, and an error
			// partway through keeps the coupons already added.
			ArrayList<CouponInfo> couponList = new ArrayList<CouponInfo>();
			try {
				JSONObject info = new JSONObject(json);
				JSONArray array = info.getJSONArray("list");
				for(int i = 0; i < array.length(); i++){
					JSONObject couponJson = array.getJSONObject(i);
					CouponInfo coupon = parseCouponInfo(couponJson);
					if(coupon != null){
						couponList.add(coupon);
					}
				}
			} catch (JSONException e) {
				String message = "parse CouponInfo error: " + e;
			}
			return couponList;
		}
	}
}

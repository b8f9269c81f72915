/*
 * Holds one trial-product record and builds a filtered list of them from a server response.
 * parseTrialListFromJson hands each "list" element to JsonToInfo.paraTrialInfo and keeps only
 * trials that end after the user's VIP end time. compareTo and getEffectiveDuration both read
 * mCreateTime, which stays null when the response lacks it.
 */
package com.iflytek.elpmobile.framework.model.paper;

import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体验产品信息实体类
 */
public class ChildTrialInfo implements Serializable,Comparable<ChildTrialInfo>{

	private static final long serialVersionUID = 1013455162495648251L;
	/** 体验产品图标地址 */
	public String mTrialIcon = "";
	/** 体验产品名称 */
	public String mTrialName = "";
	/** 体验结束时间 */
	public String mTrialTime = "";
	/** 体验产品ID*/
	public String mTrialID = "";
	/** 支付材料*/
	public ArrayList<String> mMaterial = new ArrayList<String>();
	/**体验区域ID*/
	public String mAreaID = "";
	/**产品ID*/
	public String mProductID = "";
	/**创建时间*/
	public Long mCreateTime;

	private static final long MILLIS_IN_DAY = 1000 * 60 * 60 * 24;

	public static ArrayList<ChildTrialInfo> parseTrialListFromJson(String json)
			throws JSONException {
		JSONObject jsonObject = JsonToInfo.toJson(json);
		// Stays null rather than empty when there is no JSON object, no "list" array or no
		// elements, so callers must check for null.
		ArrayList<ChildTrialInfo> trialInfos = null;
		if (jsonObject != null) {
			JSONArray jsonArray = jsonObject.optJSONArray("list");
			if (jsonArray != null) {
				int count = jsonArray.length();
				if (count > 0) {
					trialInfos = new ArrayList<ChildTrialInfo>(count);
					for (int i = 0; i < count; i++) {
						ChildTrialInfo trialInfo = JsonToInfo.paraTrialInfo(jsonArray.getJSONObject(i));
						// 过滤过期体验
						if (DateTimeUtils.parseTime(trialInfo.mTrialTime,DateTimeUtils.DateFormater.DD.getValue()) > UserConfig.getInstance().getVipInfo().getVipEndTime()) {
							trialInfos.add(trialInfo);
						}
					}
				}
			}
		}
		return trialInfos;
	}

	/**
	 * 获取体验时长
	 *
	 * @return 有效时长（天）
	 */
	public int getEffectiveDuration() {
		long endTime = DateTimeUtils.parseTime(mTrialTime,DateTimeUtils.DateFormater.DD.getValue());
		long effectiveDuration;
		try {
			// Unboxing a null mCreateTime throws here, and the catch turns that into 0 days.
			effectiveDuration = endTime - mCreateTime;
		}catch (NullPointerException e){
			// 没有创建时间时视为无有效时长
			return 0;
		}
		// Rounds up to whole days: 129,600,000 ms (1.5 days) leaves a remainder, giving 1 + 1 = 2,
		// while exactly 86,400,000 ms gives 1.
		return (int) (effectiveDuration % MILLIS_IN_DAY == 0 ? effectiveDuration / MILLIS_IN_DAY :  effectiveDuration / MILLIS_IN_DAY + 1);
	}

	@Override
	public int compareTo(ChildTrialInfo another) {
		// The arguments are reversed so a larger mCreateTime sorts first; a null mCreateTime on
		// either side throws NullPointerException.
		return another.mCreateTime.compareTo(mCreateTime);
	}
}

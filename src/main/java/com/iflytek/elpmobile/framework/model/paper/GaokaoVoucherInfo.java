/*
 * Parses the "NCEEVoucherInfo" object of a JSON response into five string fields, keeping endTime
 * as unparsed text.
 */
package com.iflytek.elpmobile.framework.model.paper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高考点兑码相关信息
 *
 */
public class GaokaoVoucherInfo implements Serializable{
	public String account;
	public String discription;
	public String url;
	public String endTime;
	public String productAccount;
	
	private static final long serialVersionUID = -4168643851021267484L;
	
	public static GaokaoVoucherInfo parseVoucherFromJson(String json){
		try {
			// All or nothing: a missing object or any missing one of the five keys raises
			// JSONException, and the method returns null instead of a partly filled info.
			JSONObject jsonObject = new JSONObject(json);
			jsonObject = jsonObject.getJSONObject("NCEEVoucherInfo");
			
			GaokaoVoucherInfo info = new GaokaoVoucherInfo();
			info.account = jsonObject.getString("account");
			info.discription = jsonObject.getString("discription");
			info.url = jsonObject.getString("url");
			info.endTime = jsonObject.getString("endTime");
			info.productAccount = jsonObject.getString("productAccount");
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

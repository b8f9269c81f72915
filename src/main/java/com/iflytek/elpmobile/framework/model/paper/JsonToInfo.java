/*
 * Builds a ChildTrialInfo from one trial JSON object, wrapping each field in its own try so that a
 * bad field keeps its default ("", an empty list or a null mCreateTime) while the rest still load.
 * Several values arrive as JSON text inside strings and go through toJson, which returns null on
 * malformed text.
 */
package com.iflytek.elpmobile.framework.model.paper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonToInfo {
	public static ChildTrialInfo paraTrialInfo(JSONObject trialJson){
		ChildTrialInfo info = new ChildTrialInfo();
		//解析材料
		try{
			JSONArray payinfos  = trialJson.getJSONArray("prices");
			for (int j = 0; j < payinfos.length(); j++) {
				try{
				JSONObject payinfo = payinfos.getJSONObject(j);
				// Entries whose price is the string "-1" are skipped; every other entry adds its
				// payMaterial, which is "" when that key is absent.
				if(!payinfo.optString("price").equals("-1")){
				info.mMaterial.add(payinfos.getJSONObject(j)
						.optString("payMaterial"));
				}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		//解析产品名称
		try{
		info.mTrialName = trialJson.optString("name");
		}catch(Exception e){
			e.printStackTrace();
		}
		//解析体验产品ID
		try{
		info.mTrialID = trialJson.optString("id");
		}catch(Exception e){
			e.printStackTrace();
		}
		//解析产品ID
		try{
		info.mProductID = trialJson.optString("itemId");
		}catch(Exception e){
			e.printStackTrace();
		}
		//解析areaID
		try{
		// If toJson returns null, optString throws, the catch prints the trace and mAreaID keeps
		// "".
		info.mAreaID = toJson(trialJson.optString("area")).optString("id");
		}catch(Exception e){
			e.printStackTrace();
		}
		//解析图标
		try{
		info.mTrialIcon = toJson(trialJson.optString("detail")).optString("imgUrl");
		}catch(Exception e){
			e.printStackTrace();
		}
		//解析创建时间
		try{
			info.mCreateTime = trialJson.getLong("createTime");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		//解析结束时间
		try{
			JSONObject jObject;
			// endTime sits two string-encoded levels down: effectInfo.effect holds JSON whose
			// expVIP holds JSON that contains endTime.
			String effectStr = trialJson.getJSONObject("effectInfo").getString("effect");
			jObject = new JSONObject(effectStr);
			effectStr = jObject.getString("expVIP");
			jObject  = new JSONObject(effectStr);
			effectStr = jObject.getString("endTime");
			info.mTrialTime = effectStr;
		}catch(Exception e){
			e.printStackTrace();
		}
		return info;
	}
	public static JSONObject toJson(String json){
		JSONObject result = null;
		try {
			result = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}

/*
 * Serializable text-style holder with one color string, defaulting to #666666, that converts to
 * and from a one-key JSON object.
 */
package com.iflytek.elpmobile.framework.entities;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FontStyle implements Serializable {

	private static final String TAG = "FontStyle";

	private String mTextColor = "#666666";
	
	public FontStyle(){
		
	}
	
	public FontStyle(String textColor){
		mTextColor = textColor;
	}

	public String getTextColor() {
		return mTextColor;
	}

	public void setTextColor(String mTextColor) {
		this.mTextColor = mTextColor;
	}

	/**
	 * Never returns null: empty input, unparsable JSON or a missing textColor each leave the
	 * default color.
	 */
	public static FontStyle fromJson(String strJson) {
		FontStyle fontStyle = new FontStyle();
		if( !TextUtils.isEmpty(strJson) ){
			try {
				JSONObject jObj = new JSONObject(strJson);
				fontStyle.mTextColor = jObj.optString("textColor", "#666666");
			} catch (JSONException e) {
				String message = "fromJson exception: " + e;
			} 
		} 
		return fontStyle;
	}

	
	/**
	 * Output such as {"textColor":"#666666"} is the form fromJson reads back.
	 */
	public String toJson() {
		return "{\"textColor\":\"" + mTextColor + "\"}";
	}

}

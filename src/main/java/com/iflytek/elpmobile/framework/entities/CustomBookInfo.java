/*
 * Serializable textbook record (subject, press, their codes, a content option and an int cover
 * value), plus two parsers that turn JSON arrays into lists of it. Each constructor fills only the
 * fields it takes, and the rest stay null or zero. Both parsers return null, never a partial list,
 * on empty input or on any parse error.
 */
package com.iflytek.elpmobile.framework.entities;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 教材信息结构体
 * 
 *
 */

public class CustomBookInfo implements Serializable{
	
	private String subjectName;  //学科名
	private String pressName;   //出版社名
	private int imageurl;         //书本封面
	
	private String subjectCode;   //学科代码
	private String pressCode;     //出版社代码
	private String contentOption;  // 教材内容对应
	
	
	public CustomBookInfo(){};
	
	public CustomBookInfo(String pressCode, String pressName) {
		super();
		this.pressCode = pressCode;
		this.pressName = pressName;
	}

	public CustomBookInfo(String subjectName, String pressName, int imageurl2) {
		super();
		this.subjectName = subjectName;
		this.pressName = pressName;
		this.imageurl = imageurl2;
	}
	
	public CustomBookInfo(String subjectName, String pressName,
			String subjectCode, String pressCode, String contentOption) {
		super();
		this.subjectName = subjectName;
		this.pressName = pressName;
		this.subjectCode = subjectCode;
		this.pressCode = pressCode;
		this.contentOption = contentOption;
	}

	public int getImageurl() {
		return imageurl;
	}

	public void setImageurl(int imageurl) {
		this.imageurl = imageurl;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getPressName() {
		return pressName;
	}

	public void setPressName(String pressName) {
		this.pressName = pressName;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public String getPressCode() {
		return pressCode;
	}

	public void setPressCode(String pressCode) {
		this.pressCode = pressCode;
	}

	public String getContentOption() {
		return contentOption;
	}

	public void setContentOption(String contentOption) {
		this.contentOption = contentOption;
	}
	
	/**
	 * Yields one entry per array element, even when the element has neither key; in that case
	 * every field stays null.
	 */
	public static List<CustomBookInfo> getAllPressFromJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		
		List<CustomBookInfo> pressList = new ArrayList<>();
		try {
			JSONArray jArr = new JSONArray(json);
			for (int i = 0; i < jArr.length(); i++) {
				CustomBookInfo bookInfo = new CustomBookInfo();
				JSONObject jo = jArr.getJSONObject(i);
				if (jo.has("subjectOptionConfig")) {
					// optString returns the nested value as text, whether it is a JSON string or
					// an object, and it is parsed again here. An empty value throws, which makes
					// the whole method return null.
					String subjectOptionConfig = jo.optString("subjectOptionConfig");
					JSONObject subjectOptionCon = new JSONObject(subjectOptionConfig);
					// Used when the config lacks contentOption. When the element lacks
					// subjectOptionConfig, the option stays null instead.
					String contentOption = "s01content";
					if (subjectOptionCon.has("contentOption")) {
						contentOption = subjectOptionCon.optString("contentOption");
					}
					bookInfo.setContentOption(contentOption);
				}
				if (jo.has("userTextBook")) {
					String userTextBookStr = jo.optString("userTextBook");
					JSONObject userTextBook = new JSONObject(userTextBookStr);	
					
					// Missing keys read as empty strings here, not null.
					String pressCode = userTextBook.optString("pressCode");
					String pressName = userTextBook.optString("pressName");
					String subjectCode = userTextBook.optString("subjectCode");
					String subjectName = userTextBook.optString("subjectName");
					
					bookInfo.setSubjectName(subjectName);
					bookInfo.setPressName(pressName);
					bookInfo.setPressCode(pressCode);
					bookInfo.setSubjectCode(subjectCode);
				}
				pressList.add(bookInfo);
			}
		} catch (Exception e) {
			return null;
		}
		
		return pressList;
	}
	
	/**
	 * Every element needs a name. A missing code becomes "" through optString, but getString
	 * throws on a missing name, so [{"code":"1","name":"A"},{"code":"2"}] returns null rather than
	 * one entry.
	 */
	public static List<CustomBookInfo> getOnePressFromJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		
		List<CustomBookInfo> pressList = new ArrayList<>();
		try {
			JSONArray jArr = new JSONArray(json);
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jo = jArr.getJSONObject(i);
				String code = jo.optString("code");
				String name = jo.getString("name");
				
				pressList.add(new CustomBookInfo(code, name));
			}
			
		} catch (Exception e) {
			return null;
		}
		
		return pressList;
	}
	

}

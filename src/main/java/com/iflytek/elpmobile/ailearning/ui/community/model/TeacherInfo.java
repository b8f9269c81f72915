/*
 * Describes one teacher entry and parses a JSON array of them with Gson.
 */
package com.iflytek.elpmobile.ailearning.ui.community.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class TeacherInfo implements Serializable {

	/**
	 * String fields start as empty strings, so keys absent from the JSON read back as empty rather
	 * than null.
	 */
	private String headImgUrl = "";

	/**
	 * Defaults to false when the key is absent.
	 */
	private boolean headerMaster;

	private String subjectName = "";

	private String userId = "";

	private String userName = "";
	
	private String role = "";

	/**
	 * Blank input returns null, but a parse failure, or JSON that decodes to nothing, returns an
	 * empty list, so null here means there was no text to parse.
	 */
	public static List<TeacherInfo> parserListFormJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		List<TeacherInfo> list = null;
		GsonBuilder gsonb = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
				.serializeNulls();
		Gson gson = gsonb.create();
		try {
			list = gson.fromJson(json, new TypeToken<List<TeacherInfo>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (list == null) {
			list = new ArrayList<TeacherInfo>();
		}
		return list;

	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isHeaderMaster() {
		return headerMaster;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public void setHeaderMaster(boolean headerMaster) {
		this.headerMaster = headerMaster;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}

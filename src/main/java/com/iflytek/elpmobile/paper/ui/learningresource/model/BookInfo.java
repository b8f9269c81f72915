/*
 * Represents a textbook as a code and a name, parsed from a JSON array of objects and shown in a
 * drop-down by its name.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.widget.HeadDropDownPopWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc             试卷库教材Model
 */

public class BookInfo implements HeadDropDownPopWindow.PopValueItem{
	
	private String code;
	
	private String name;
	
	public BookInfo(String code, String name) {
		this.code = code;
		this.name = name;
	}
	
	/**
	 * Returns null for null or empty input, and also when any element fails to parse, so a partial
	 * list is never returned. A missing code or name key becomes an empty string through
	 * optString.
	 */
	public static List<BookInfo> getBookInfoListFromJson(String string){
		
		if (TextUtils.isEmpty(string)) {
			return null;
		}
		
		List<BookInfo> list = new ArrayList<BookInfo>();
		
		try {
			JSONArray array = new JSONArray(string);
			
			for (int i = 0; i < array.length(); i++) {
				JSONObject obejct = array.getJSONObject(i);
				String code = obejct.optString("code");
				String name = obejct.optString("name");
				list.add(new BookInfo(code, name));
			}
			
		} catch (Exception e) {
			list = null;
		}
		
		return list;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getPopValue() {
		return name;
	}
}

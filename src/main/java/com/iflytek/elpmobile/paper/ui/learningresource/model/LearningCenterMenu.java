/*
 * Describes one learning-center menu entry with its display text, icons, link, order, status and
 * sub-menus. A static method parses a JSON array of such entries with Gson.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.ailearning.ui.navigation.fragment.Menu;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LearningCenterMenu implements Serializable {

	public int id;
	/**
	 * Gson builds entries through the no-argument constructor, so a JSON entry without status or
	 * useStatus keeps 1 and true.
	 */
	public int status = 1;
	public int order;
	public Integer preMenu;
	public String group;
	public String icon;
	public int defaultIcon;
	public String appName;
	public String name;
	public String otherInfo;
	public String creator;
	public String linkUrl;
	public List<Menu> subMenu;
	public String title;
	public String desc;
	public String tag;
	public String customInfo;
	public boolean useStatus = true;

	/**
	 * Null or empty content gives an empty list. A parse error is logged and also leaves that
	 * empty list in place.
	 */
	public static List<LearningCenterMenu> parseMenuList(String content) {
		List<LearningCenterMenu> menuList = new ArrayList<>();

		if (!TextUtils.isEmpty(content)) {
			try {
				Gson gson = new Gson();
				menuList = gson.fromJson(content,
						new TypeToken<List<LearningCenterMenu>>() {
						}.getType());
			} catch (Exception e) {
				Logger.g("LearningCenterMenu", e.getMessage());
			}
		}

		return menuList;
	}
}

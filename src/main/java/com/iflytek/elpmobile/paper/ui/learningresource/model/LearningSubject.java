/*
 * Models a subject by name and code, and reads a JSON array of subjects into a list with Gson.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * 科目信息实体
 */
public class LearningSubject implements Serializable {

	public String name;

	public String code;

	/**
	 * Each array element's name and code keys fill the matching fields. Returns null for null
	 * input or unparsable JSON, so callers must check before iterating.
	 */
	public static List<LearningSubject> getSubjectListFormJson(String result) {
		Gson gson = null;
		List<LearningSubject> list = null;

		if (result == null) {
			return null;
		}

		gson = new GsonBuilder().excludeFieldsWithModifiers(
				Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
				.serializeNulls().create();
		try {
			list = gson.fromJson(result,
					new TypeToken<List<LearningSubject>>() {
					}.getType());
		} catch (Exception e) {
			// reported by the exception aspect
		}
		return list;
	}
}

/*
 * Holds how a question lost score: the user's answer, a difficulty with a code and name, a class
 * ratio string and an improve rank. The object is read from JSON by Gson.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Modifier;

/**
 * 失分信息Model
 */
public class LostScoreInfo implements Serializable {

	public String userAnswer;
	public Difficult difficulty;
	public String classRatio;
	public int improveRank;

	public static class Difficult implements Serializable {
		public int code;
		public String name;
	}

	/**
	 * Null input or unparsable JSON yields null. Absent keys leave their fields at null or 0.
	 */
	public static LostScoreInfo getLostScoreInfoFormJson(String result) {
		Gson gson = null;
		LostScoreInfo lostScoreInfo = null;

		if (result == null) {
			return null;
		}

		gson = new GsonBuilder().excludeFieldsWithModifiers(
				Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
				.serializeNulls().create();
		try {
			lostScoreInfo = gson.fromJson(result, LostScoreInfo.class);
		} catch (Exception e) {
			// reported by the exception aspect
		}
		return lostScoreInfo;
	}
}

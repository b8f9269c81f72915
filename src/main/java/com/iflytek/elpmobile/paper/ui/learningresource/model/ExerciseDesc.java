/*
 * Describes an exercise with its title, type, thumbnail, counts and practise status, plus an
 * ordered list of sections. Each section names its own topic set and topic ids. The whole object
 * is read from JSON by Gson in the static factory.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

/*
 * 例题Model
 * 
 */
public class ExerciseDesc implements Serializable {

	public String exerciseId;

	public String exerciseType;

	public String exerciseTypeDesc;

	public String thumbnail;

	public int practiseStatus;

	public String title;

	public int topicsCount;

	public int knowledgeCount;

	public List<SectionInfos> sectionInfos;

	public static class SectionInfos implements Serializable {

		public String exerciseId;
		public String topicSetId;
		public int order;
		public int topicCount;
		public int correctRatio;
		public boolean completed;
		public List<String> topicIds;
	}

	/**
	 * Gives null for null input or unparsable JSON. Fields whose keys are absent stay null, 0 or
	 * false.
	 */
	public static ExerciseDesc getExerciseDescFormJson(String result) {
		Gson gson = null;
		ExerciseDesc exerciseDesc = null;

		if (result == null) {
			return null;
		}

		gson = new GsonBuilder().excludeFieldsWithModifiers(
				Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
				.serializeNulls().create();
		try {
			exerciseDesc = gson.fromJson(result, ExerciseDesc.class);
		} catch (Exception e) {
			// reported by the exception aspect
		}
		return exerciseDesc;
	}

}

/*
 * Holds the knowledge cards and videos for an anchor, filled from a JSON string by Gson through
 * the static factory. The nested Card and Video classes mirror the objects inside the two arrays,
 * and each field matches the JSON key of the same name.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

public class AnchorRes implements Serializable {

	public List<Card> cards;

	public List<Video> videos;

	public static class Card implements Serializable{

		public String knowledgeCardId;

		public int likeCount;
		public String knowledgeCode;
		public String knowledgeCardContent;
		public boolean hasHonor;
		public String knowledgeCardTitle;
		public String knowledgeName;
		public int nlikeCount;
	}
	
	public static class Video implements Serializable{
		
		public String id;
		public String name;
		public String imageURL;
		public String videoURL;
		public int videoLength;
		public String extraLink;
	}
	
	
	/**
	 * Returns null when the input is null or Gson fails to parse it. A key missing from the JSON
	 * leaves its field at the Java default: null, 0 or false.
	 */
	public static AnchorRes getAnchorResFormJson(String result) {
		Gson gson = null;
		AnchorRes anchorRes = null;

		if (result == null) {
			return null;
		}

		gson = new GsonBuilder().excludeFieldsWithModifiers(
				Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
				.serializeNulls().create();
		try {
			anchorRes = gson.fromJson(result, AnchorRes.class);
		} catch (Exception e) {
			// reported by the exception aspect
		}
		return anchorRes;
	}
}

/*
 * Holds an improvement summary: a title, a head knowledge point and a list of knowledge points,
 * each with catalog, improve and progress strings. The static factory takes a response whose
 * improvement key holds this object and maps that object through Gson.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Improvement implements Serializable {

	public static class KnowledgePoint implements Serializable {

		private String catalog;
		private String improve;
		private String progress;

		public String getCatalog() {
			return catalog;
		}

		public String getImprove() {
			return improve;
		}

		public String getProgress() {
			return progress;
		}

		public void setCatalog(String catalog) {
			this.catalog = catalog;
		}

		public void setImprove(String improve) {
			this.improve = improve;
		}

		public void setProgress(String progress) {
			this.progress = progress;
		}

	}

	private List<KnowledgePoint> data;
	private KnowledgePoint head;
	private String title;

	public static Improvement getImprovementFormJson(String json) {
		JSONObject object;
		String string;
		Gson gson;
		Improvement fromJson = null;

		try {
			object = new JSONObject(json.toString());

			// Without an improvement key the method returns null. For example,
			// {"improvement":{"title":"t","data":[]}} yields an object with title t, an empty data
			// list and a null head.
			if (object.has("improvement")) {

				// optString turns a nested JSON object back into its JSON text, which Gson then
				// parses a second time.
				string = object.optString("improvement");

				gson = new GsonBuilder().excludeFieldsWithModifiers(
						Modifier.FINAL, Modifier.TRANSIENT,
						Modifier.STATIC).serializeNulls().create();
				try {
					fromJson = gson.fromJson(string, Improvement.class);
				} catch (Exception e) {
					// reported by the exception aspect
				}
			}

		} catch (JSONException e) {

			// A malformed outer document lands here, and the method then returns null.
			e.printStackTrace();

		}

		return fromJson;
	}

	public List<KnowledgePoint> getData() {
		return data;
	}

	public KnowledgePoint getHead() {
		return head;
	}

	public String getTitle() {
		return title;
	}

	public void setData(List<KnowledgePoint> data) {
		this.data = data;
	}

	public void setHead(KnowledgePoint head) {
		this.head = head;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}

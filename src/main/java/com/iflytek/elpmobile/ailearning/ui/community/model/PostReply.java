/*
 * Pairs a thread with one reply to it, both as ThreadInfo, and parses lists of these pairs from a
 * server JSON object. Parsing pulls the array under replyList or topList, maps it with Gson, then
 * decodes each side's user.extraData string into ThreadInfo.ExtraData. filterRepeat drops pairs
 * whose reply id is already in another list.
 */
package com.iflytek.elpmobile.ailearning.ui.community.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class PostReply implements Serializable {

	public ThreadInfo post;// 回复的帖子详情

	public ThreadInfo reply;// 回复的详情

	/** 从 src 中移除与 filter 中回复 id 相同的项 **/
	public static List<PostReply> filterRepeat(List<PostReply> src, List<PostReply> filter) {
		// Null or empty input on either side returns src itself, untouched.
		if (src == null || src.size() < 1 || filter == null || filter.size() < 1) {
			return src;
		}
		try {
			for (int i = 0; i < filter.size(); i++) {
				for (int j = 0; j < src.size(); j++) {
					if (src.get(j).reply.id.equals(filter.get(i).reply.id)) {
						// Removal happens in src itself, and j-- revisits the slot the next
						// element shifted into: with src reply ids [a, b, b] and filter [b],
						// removing index 1 steps back so the second b, now at index 1, is checked
						// and removed too.
						src.remove(j--);
					}
				}
			}
		} catch (Exception e) {
			// 出错时返回已处理的部分
		}

		return src;
	}

	public static List<PostReply> getNorPostListFormJson(String json) throws JSONException {
		return getPostReplyListFormJsonByType(json, "replyList");
	}

	/******************************** 各类列表返回json的解析 ***********************************/

	private static List<PostReply> getPostReplyListFormJsonByType(String json, String type) throws JSONException {
		if (json == null)
			return null;
		JSONObject object = new JSONObject(json);
		// A missing key gives null, while text that is not a JSON object throws JSONException to
		// the caller.
		if (!object.has(type)) {
			return null;
		}
		json = object.optString(type);
		List<PostReply> list = null;

		GsonBuilder gsonb = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
				.serializeNulls();
		Gson gson = gsonb.create();
		try {
			list = gson.fromJson(json, new TypeToken<List<PostReply>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// 解析json中的扩展域
		if (list != null && list.size() > 0) {
			for (PostReply postReply : list) {
				if (postReply.post != null) {
					ThreadInfo.ExtraData ed = ThreadInfo.getExtraDataFormJson(postReply.post.user.extraData);
					if (ed != null) {
						postReply.post.extraData = ed;
					}
				}
				if (postReply.reply != null) {
					ThreadInfo.ExtraData ed = ThreadInfo.getExtraDataFormJson(postReply.reply.user.extraData);
					if (ed != null) {
						postReply.reply.extraData = ed;
					}
				}
			}
		}
		return list;
	}

	public static List<PostReply> getTopPostListFormJson(String json) throws JSONException {
		return getPostReplyListFormJsonByType(json, "topList");
	}

}

/*
 * Models one community thread, with nested types for display options, share info, rich content,
 * cover images, author and author extras, and turns server JSON into these objects. The list
 * parsers take a JSON object, pull out the array under a given key, map it with Gson, then fix up
 * each item: optional read state from the local post table, mixContent decoded from the content
 * string, extraData decoded from user.extraData, replyList taken from the replys map, and a
 * caller-given board name. Single-object parsing does the same two nested decodes, and the two
 * filter methods drop threads whose id appears in another list.
 */
package com.iflytek.elpmobile.ailearning.ui.community.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.db.PostTableManager;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class ThreadInfo implements java.io.Serializable {

	public int boardId;

	public String content;

	public long createTime;

	public boolean isDelete;

	public String sendUserId;

	public String status;

	public String title;

	public String type;

	public long updateTime;

	public int viewCount;

	public String id;

	public int likeCount;

	public int commentCount;

	public int cagelogId;

	public boolean best;

	public boolean isTop;

	public String boardName;

	public String notifyTag;

	public int flowerCount = 0;

	public User user;

	/**
	 * Gson may fill this from an extraData key, but both parsers then replace it with the decoded
	 * user.extraData string whenever that decodes.
	 */
	public ExtraData extraData;

	public Options options;

	public boolean isProhibitComment;

	public boolean like = false;

	public boolean favour;

	public boolean report;

	public long topEndTime; // 置顶失效时间

	public int pos = 0;

	/**
	 * Set by the parsers only when content decodes as a JSON object with a non-null content
	 * member; plain-text content leaves it null.
	 */
	public Content mixContent; // 图文混排对象

	private List<PostReply> replyList; // 回复列表

	/**
	 * Gson maps a replys object of named arrays here; the list parser copies its replyList entry
	 * into replyList.
	 */
	private Map<String, List<PostReply>> replys; // 各类回复列表

	private boolean isRead = false; // 是否读取过

	/**
	 * Set true for every item parsed with isFilter, whether or not it was already read.
	 */
	private boolean canSaveReadStatus = false; // 是否可以保存已读状态

	public boolean isCanSaveReadStatus() {
		return canSaveReadStatus;
	}

	public boolean isIsRead() {
		return isRead;
	}

	public void setCanSaveReadStatus(boolean canSaveReadStatus) {
		this.canSaveReadStatus = canSaveReadStatus;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}

	public static class Options implements Serializable {

		/** 是否允许评论，0：不允许，1：允许，默认允许；* */
		public int commentDirctly;
		/** 是否允许收藏 ，0：不允许，1：允许，默认允许；* */
		public int favorite;
		/** 是否允许点赞 ，0：不允许，1：允许，默认允许；* */
		public int likeDirctly;
		/** 是否允许举报，0：不允许，1：允许，默认允许；* */
		public int report;
		/** 阅读数是否可见，0:不可见，1:可见，默认可见；* */
		public int viewCount;
		/** 是否允许分享，0：不允许，1：允许，默认允许；* */
		public int share;
		public int imgClick;
		/** 花价值 * */
		public int flower;
		/** 扩展链接的显示方式，横向：horizontal；竖向：vertical，默认竖向* */
		public String bottomDisplayType;
		/** 底部链接是否高亮显示，默认否，否：0，是：1* */
		public String bottomHighlight;
		/** 富文本内的图片是否可以点击放大；* */
		public String imageDisplayType;
		/** 是否是视频* */
		public boolean video;
		/** hearder点击类型 * */
		public String clickType;
		/** hearder点击类容 * */
		public String clickValue;
		/** 样式* */
		public String headerDisplayType;
	}

	@SuppressWarnings("hiding")
	public static class ShareInfo implements Serializable {
		public String content; // 分享内容
		public String image; // 分享缩略图
		public String tag; // 分享标签
		public String targetUrl; // 分享URL
		public String title; // 分享标题
	}

	public enum ThreadType {
		/**
		 * Each kind pairs a string with an int code: topic is 2, event is 1, post is 0.
		 */
		TOPIC("topic", 2), AD("event", 1), NORMAL("post", 0);

		private String value;
		private int define;

		ThreadType(String value, int define) {
			this.value = value;
			this.define = define;
		}

		public int getDefine() {
			return define;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Enum constants are single shared instances, so this changes the string for every user of
		 * that constant in the process.
		 */
		public void setValue(String value) {
			this.value = value;
		}
	}

	@SuppressWarnings("serial")
	public static class Content implements Serializable {
		public String content;
		public ShareInfo shareInfo;
		private List<String> images;
		private List<MixImages> coverImages;
		private List<String> files;
		public String flowLink; // 拼团链接
		public String activityImg; // 活动展示
		public String style; // style=video 则展示video类型
		public String internalLink;// 校内链接
		public String externalLink;// 外链
		public String htmlUrl;// 富文本
		public String linkDisplay;// 外链标题
		public String flowLinkDisplay;// 拼团链接标题
		public long activityEndTime;
	}

	/**
	 * Two URLs for one cover image: a small thumbnail and the full original.
	 */
	public static class MixImages implements Serializable {
		public String thumbnailX120;
		public String originalUrl;
	}

	public static class User implements Serializable {
		public String avatar;
		/**
		 * Raw JSON text, decoded into ExtraData by getExtraDataFormJson during parsing.
		 */
		public String extraData;
		public String role;
		public String schoolId;
		public String userId;
		public String userName;
	}

	public static class ExtraData implements Serializable {
		public String desc;
		public boolean bigV;
		public String score;
		public String scoreLevel;
	}

	/** 返回 src 的副本，去除与 filter 中 id 相同的帖子 **/
	public static List<ThreadInfo> easyFilter(List<ThreadInfo> src, List<ThreadInfo> filter) {
		// Null or empty input on either side returns src itself rather than a copy, so in that
		// case the caller gets the same list back.
		if (src == null || src.size() < 1 || filter == null || filter.size() < 1) {
			return src;
		}

		List<ThreadInfo> temp = new ArrayList<ThreadInfo>();
		temp.addAll(src);

		for (int i = 0; i < filter.size(); i++) {
			Iterator<ThreadInfo> iterator = temp.iterator();
			while (iterator.hasNext()) {
				// Works on a copy and leaves src as is: src ids [1, 2, 3] with filter [2] yields a
				// new list [1, 3]; the iterator's remove keeps the walk valid while deleting.
				if (iterator.next().id.equals(filter.get(i).id)) {
					iterator.remove();
				}
			}
		}

		return temp;
	}

	/** 返回 src 的副本，去除与 filter 中 id 相同的帖子 **/
	public static List<ThreadInfo> filterRepeat(List<ThreadInfo> src, List<ThreadInfo> filter) {
		if (src == null || src.size() < 1 || filter == null || filter.size() < 1) {
			return src;
		}

		List<ThreadInfo> temp = new ArrayList<ThreadInfo>();
		temp.addAll(src);

		for (int i = 0; i < filter.size(); i++) {
			Iterator<ThreadInfo> iterator = temp.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().id.equals(filter.get(i).id)) {
					iterator.remove();
				}
			}
		}

		return temp;
	}

	public static Content getContentFormJson(String json) {
		if (json == null)
			return null;
		Content content = null;

		GsonBuilder gsonb = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
				.serializeNulls();
		Gson gson = gsonb.create();
		try {
			content = gson.fromJson(json, Content.class);
		} catch (Exception e) {
			// 解析失败时返回 null
		}
		return content;
	}

	public static ExtraData getExtraDataFormJson(String json) {
		if (json == null)
			return null;
		ExtraData extraData = null;

		GsonBuilder gsonb = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
				.serializeNulls();
		Gson gson = gsonb.create();
		try {
			extraData = gson.fromJson(json, ExtraData.class);
		} catch (Exception e) {
			// 解析失败时返回 null
		}
		return extraData;
	}

	/** 解析json **/

	public static List<ThreadInfo> getNorPostListFormJson(String json, boolean isFilter, String boardName) throws JSONException {
		return getPostListFormJsonByType(json, "postList", isFilter, boardName);
	}

	/**************************** 各类列表返回json的解析 *************************************/

	public static List<ThreadInfo> getPostListFormJsonByType(String json, String type, boolean isFilter, String boardName) throws JSONException {
		if (json == null)
			return null;
		// With a null type the whole json is taken as the array text; otherwise a missing key
		// returns null and non-object text throws JSONException.
		if (type != null) {
			JSONObject object = new JSONObject(json);
			if (!object.has(type)) {
				return null;
			}
			json = object.optString(type);
		}

		List<ThreadInfo> list = null;

		GsonBuilder gsonb = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
				.serializeNulls();
		Gson gson = gsonb.create();
		try {
			list = gson.fromJson(json, new TypeToken<List<ThreadInfo>>() {
			}.getType());
		} catch (Exception e) {
			// Any Gson failure gives null, not an empty list.
			e.printStackTrace();
			return null;
		}
		// 解析扩展域
		if (list != null && list.size() > 0) {
			for (ThreadInfo t : list) {
				if (isFilter) {
					// The post table is looked up from the app-wide engine for each item, by the
					// name postList.
					PostTableManager db = (PostTableManager) AppEngine.getInstance().getDBManager()
							.getTableManager("postList");
					if (db.isPostRead(t.id)) {
						t.setIsRead(true);
					}
					t.setCanSaveReadStatus(true);
				}
				// content arrives as a string that may itself hold JSON; a failed decode returns
				// null and is simply skipped.
				Content newContent = getContentFormJson(t.content);
				if (newContent != null && newContent.content != null) {
					t.mixContent = newContent;
				}
				ExtraData ed = getExtraDataFormJson(t.user.extraData);
				if (ed != null) {
					t.extraData = ed;
				}
				// Only the replyList entry of replys is copied; other entries stay in the map.
				if (t.replys != null && t.replys.containsKey("replyList")) {
					t.replyList = t.replys.get("replyList");
				}
				// An empty or null boardName keeps whatever board name came from the JSON.
				if (!TextUtils.isEmpty(boardName)) {
					t.boardName = boardName;
				}
			}
		}
		return list;
	}

	/**
	 * 解析json成对象
	 */
	public static ThreadInfo getThreadInfoFormJson(String json) {
		if (json == null)
			return null;
		ThreadInfo threadInfo = null;

		GsonBuilder gsonb = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
				.serializeNulls();
		Gson gson = gsonb.create();
		// Any exception along the way, including a parsed thread with no user, gives null rather
		// than a partly filled object.
		try {
			threadInfo = gson.fromJson(json, ThreadInfo.class);
			Content newContent = getContentFormJson(threadInfo.content);
			if (newContent != null && newContent.content != null) {
				threadInfo.mixContent = newContent;
			}
			ExtraData ed = getExtraDataFormJson(threadInfo.user.extraData);
			if (ed != null) {
				threadInfo.extraData = ed;
			}
		} catch (Exception e) {
			return null;
		}
		return threadInfo;
	}

	/**
	 * Same as getNorPostListFormJson but reads the topList array.
	 */
	public static List<ThreadInfo> getTopPostListFormJson(String json, boolean isFilter, String boardName) throws JSONException {
		return getPostListFormJsonByType(json, "topList", isFilter, boardName);
	}

}

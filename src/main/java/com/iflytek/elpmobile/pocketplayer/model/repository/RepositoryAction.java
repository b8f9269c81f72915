/*
 * One step of a repository learning flow, either a video action or a homework action, whose video
 * interactions are indexed by whole second so that playback can look them up. addInteract fills
 * both a list and a second-keyed map. getInteractInfo turns a millisecond position into a second
 * key and filters the hit by interaction type. clearInteract empties both collections together so
 * they stay in step. hasInteract and isInteract can only return true for video actions.
 */
package com.iflytek.elpmobile.pocketplayer.model.repository;

import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoInteractType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepositoryAction implements Serializable {
	public RepositoryActionType actionType; // 知识库Action类型
	public RepositoryVideo video; // 知识库视频
	public boolean isKnowledgeVideoPlayed; // 知识库视频是否播放过
	public RepositoryTopic topic; // 知识库题目
	private List<InteractInfo> interactInfoList = new ArrayList<>(); // 视频互动条目
	/**
	 * Each second keeps the first interaction registered for it; later ones never replace it.
	 */
	private Map<Long, InteractInfo> interactInfoMap = new HashMap<>(); // 按触发秒数索引的视频互动条目
	public int startTimestamp; // Action开始时间
	public int endTimestamp; // Action结束时间
	public int index; // Action的下标

	/**
	 * Null is ignored. Slide animations claim every second from triggerTime to endTime inclusive,
	 * and the other listed types claim only triggerTime. For example, a slide with triggerTime 3
	 * and endTime 5 fills keys 3, 4 and 5, unless an earlier entry already holds one of them.
	 */
	public void addInteract(InteractInfo interactInfo) {
		if (interactInfo == null) {
			return;
		}

		switch (VideoInteractType.getTypeByValue(interactInfo.interactType)) {
			case SLIDE_ANIMATION: // 伴读和演示交互
				// A trigger time of 0 is moved to second 1, so a slide animation never fills key
				// 0.
				if (interactInfo.triggerTime == 0) {
					interactInfo.triggerTime = 1;
				}
				long i = interactInfo.triggerTime;
				// Returning here also skips the list add, so such a slide is neither indexed nor
				// seen by hasInteract or isInteract.
				if (i >= interactInfo.endTime) { // 开始时间大于等于结束时间
					return;
				}
				while (i <= interactInfo.endTime) { // 开始时间小于等于结束时间
					if (!interactInfoMap.containsKey(i)) {
						interactInfoMap.put(i, interactInfo);
					}
					i++;
				}
				break;

			case ATMOSPHERE: // 氛围交互
			case CONTENT: // 闯关交互
			case EMOJI_ANIMATION: // 表情动画
			case THINK: // 思考交互
			case VOICE_SLIDE_ANIMATION: // 伴读交互
				long time = interactInfo.triggerTime;
				if (!interactInfoMap.containsKey(time)) {
					interactInfoMap.put(time, interactInfo);
				}
				break;
		}
		interactInfoList.add(interactInfo);
	}

	public void clearInteract() {
		interactInfoList.clear();
		interactInfoMap.clear();
	}

	/**
	 * 获取Action时长
	 */
	public int getActionDuration() {
		// Plain difference of the two timestamps; it is negative if the end precedes the start.
		return endTimestamp - startTimestamp;
	}

	/**
	 * 获取有效互动
	 */
	public InteractInfo getInteractInfo(int currentTime) {
		// currentTime is in milliseconds, and integer division truncates before floor runs, so
		// 4999 gives key 4 and 5000 gives key 5.
		long key = (long) Math.floor(currentTime / 1000);

		if (!CollectionUtils.sizeIsEmpty(interactInfoMap) && interactInfoMap.containsKey(key)) {
			InteractInfo interactInfo = interactInfoMap.get(key);
			if (interactInfo == null) {
				return null;
			}
			// Slide and emoji animations are returned as they are; the other types are returned
			// only while canInteract allows it, otherwise the result is null.
			switch (VideoInteractType.getTypeByValue(interactInfo.interactType)) {
				case SLIDE_ANIMATION:
				case EMOJI_ANIMATION:
					return interactInfo;
				case ATMOSPHERE:
				case CONTENT:
				case THINK:
				case VOICE_SLIDE_ANIMATION:
					if (interactInfo.canInteract()) {
						return interactInfo;
					}
					break;
			}
		}

		return null;
	}

	/**
	 * 设置知识库题目
	 */
	public void setTopic(RepositoryTopic topic) {
		this.topic = topic;
	}

	/**
	 * 设置知识库视频
	 */
	public void setVideo(RepositoryVideo video) {
		this.video = video;
	}

	public RepositoryTopic getTopic() {
		return topic;
	}

	public RepositoryVideo getVideo() {
		return video;
	}

	/**
	 * 判断是否有互动
	 */
	public boolean hasInteract() {
		// True for a video action with at least one recorded interaction.
		if (isVideo() && interactInfoList.size() > 0) {
			for (InteractInfo interactInfo : interactInfoList) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isHomeWork() {
		return actionType == RepositoryActionType.HOMEWORK;
	}
	
	/**
	 * 返回是否互动了
	 */
	public boolean isInteract() {
		if (isVideo() && interactInfoList.size() > 0) {
			for (InteractInfo interactInfo : interactInfoList) {
				// True as soon as any recorded interaction still has answerStatus false.
				if (!interactInfo.answerStatus) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isVideo() {
		return actionType == RepositoryActionType.VIDEO || actionType == RepositoryActionType.ANSWER_VIDEO;
	}

}

/*
 * Describes one video for lists and sharing. It exposes the id, length, thumbnail, title and URL
 * fields inherited from BaseVideoDetailInfo, and adds lesson, sort order, play and vote counts,
 * subject, owner, grade and play time. The isSelected field records whether the video is picked in
 * a share chooser. It is not part of toString.
 */
package com.iflytek.elpmobile.framework.model;

import java.io.Serializable;

/**
 * 视频信息
 */
public class VideoDetailInfo extends BaseVideoDetailInfo implements Serializable {

	/**
	 * Fixed version id for serialization, which here also covers the inherited fields.
	 */
	private static final long serialVersionUID = -7078674267725526376L;
	
	/**教材名称*/
	protected String lesson;
	/**    排序id   */
	protected int sort;
	/** 播放次数 */
	protected int playCount;
	/**   赞次数    */
	protected int likeCount;
	/**    踩次数   */
	protected int dislikeCount;
	/**    科目码    */
	protected String subjectCode;
	/**拥有者*/
	protected String owner;
	/**年级码**/
	protected String gradeCode;
	/**播放时间**/
	protected String playTime;
	/**是否被选中(用于选择视频分享时)*/
	private boolean isSelected;
	
	
	public int getDislikeCount() {
		return dislikeCount;
	}
	public String getGradeCode() {
		return gradeCode;
	}
	/**
	 * 视屏ID
	 */
	public String getId() {
		// Reads the inherited id field, which setId writes.
		return id;
	}
	/**
	 * Reads the inherited length field.
	 */
	public int getLength() {
		return length;
	}
	/*教材名称*/
	public String getLesson() {
		return lesson;
	}
	public int getLikeCount() {
		return likeCount;
	}
	public String getOwner() {
		return owner;
	}
	public int getPlayCount() {
		return playCount;
	}
	public String getPlayTime() {
		return playTime;
	}
	public int getSort() {
		return sort;
	}
	public String getSubjectCode() {
		return subjectCode;
	}
	/**
	 * Reads the inherited thumbnailUrl field.
	 */
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	/**视屏标题**/
	public String getTitle() {
		return title;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	/**
	 * Holds UI selection state only; the other video data does not use it.
	 */
	public boolean isSelected() {
		return isSelected;
	}
	public void setDislikeCount(int dislikeCount) {
		this.dislikeCount = dislikeCount;
	}
	public void setGradeCode(String gradeCode) {
		this.gradeCode = gradeCode;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public void setLesson(String lesson) {
		this.lesson = lesson;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}
	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	/**
	 * Stored as given; this class does no sorting with it.
	 */
	public void setSort(int sort) {
		this.sort = sort;
	}
	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}
	
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	/**
	 * Includes the inherited and the added fields but leaves out isSelected.
	 */
	@Override
    public String toString() {
        return "VideoDetailInfo [id=" + id + ", lesson="
                + lesson + ", title=" + title + ", thumbnailUrl="
                + thumbnailUrl + ", sort=" + sort + ", playCount="
                + playCount + ", likeCount=" + likeCount + ", dislikeCount="
                + dislikeCount + ", subjectCode=" + subjectCode + ", owner="
                + owner + ", length=" + length + ", gradeCode=" + gradeCode
                + ", videoUrl=" + videoUrl + ", playTime=" + playTime + "]";
    }
	
}

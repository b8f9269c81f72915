/*
 * Plain holder for a course folder's ids, names and title, its begin, end and sale times, a buy
 * count, two int prices, a density type, and lists of tags, assistants, image strings and
 * lectures. It is not Serializable, and every list getter hands back the stored reference, so a
 * caller that changes a returned list changes this object.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class CourseFolders {
    private int id;
    private String name;
    /**
     * The accessors keep the lowercase p, as getpName and setpName.
     */
    private String pName;
    private String title;
    private long beginTime;
    private long endTime;
    /**
     * saleTime, like beginTime and endTime, is a long with no unit fixed here.
     */
    private long saleTime;	
    private int buyCount;
    /**
     * Both prices are ints; nothing here records their unit.
     */
    private int srcPrice;
    private int startPrice;
    private List<ServiceTagInfo> tags;
    private int densityType;
    private List<AssistantInfo> assistants;
    private List<String> imgs;
    private List<LectureInfo> lectures;
    /**
     * Has a getter but no setter, so it stays 0 unless something sets the private field by
     * reflection.
     */
    private int pid;
	public List<AssistantInfo> getAssistants() {
		return assistants;
	}
	public long getBeginTime() {
		return beginTime;
	}
	public int getBuyCount() {
		return buyCount;
	}
	public int getDensityType() {
		return densityType;
	}
	public long getEndTime() {
		return endTime;
	}
	public int getId() {
		return id;
	}
	public List<String> getImgs() {
		return imgs;
	}
	public List<LectureInfo> getLectures() {
		return lectures;
	}
	public String getName() {
		return name;
	}
	public int getPid() {
		return pid;
	}
	public long getSaleTime() {
		return saleTime;
	}
	public int getSrcPrice() {
		return srcPrice;
	}
	public int getStartPrice() {
		return startPrice;
	}
	public List<ServiceTagInfo> getTags(){
		return tags;
	}
	public String getTitle() {
		return title;
	}
	public String getpName() {
		return pName;
	}

	
	
	public void setAssistants(List<AssistantInfo> assistants) {
		this.assistants = assistants;
	}
	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}
	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}
	public void setDensityType(int densityType) {
		this.densityType = densityType;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}
	public void setLectures(List<LectureInfo> lectures) {
		this.lectures = lectures;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSaleTime(long saleTime) {
		this.saleTime = saleTime;
	}
	public void setSrcPrice(int srcPrice) {
		this.srcPrice = srcPrice;
	}
	public void setStartPrice(int startPrice) {
		this.startPrice = startPrice;
	}
	public void setTags(List<ServiceTagInfo> tags) {
		this.tags = tags;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setpName(String pName) {
		this.pName = pName;
	}
    
    
}

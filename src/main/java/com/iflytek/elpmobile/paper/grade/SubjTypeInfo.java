/*
 * Pairs a topic type string with a list of SubjItemInfo entries; the list starts empty, but
 * setItemInfos can replace it, even with null.
 */
package com.iflytek.elpmobile.paper.grade;

import java.util.ArrayList;

/**
 * 相关题目信息
 */
public class SubjTypeInfo
{
	private ArrayList<SubjItemInfo> itemInfos = new ArrayList<SubjItemInfo>();
	private String topicType;
	public ArrayList<SubjItemInfo> getItemInfos()
	{
		return itemInfos;
	}
	public String getTopicType()
	{
		return topicType;
	}
	public void setItemInfos(ArrayList<SubjItemInfo> itemInfos)
	{
		this.itemInfos = itemInfos;
	}
	public void setTopicType(String topicType)
	{
		this.topicType = topicType;
	}
	
}

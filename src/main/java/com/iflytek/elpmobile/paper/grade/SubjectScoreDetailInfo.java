/*
 * Holds a list of SubjTypeInfo groups and two forbid flags, all through plain accessors.
 */
package com.iflytek.elpmobile.paper.grade;

import java.util.ArrayList;

public class SubjectScoreDetailInfo
{

	private ArrayList<SubjTypeInfo> typeInfos = new ArrayList<SubjTypeInfo>();


	private boolean isForbidAnalysis;
	
	private boolean isForbidEA;

	/**
	 * Despite its name this returns typeInfos, the SubjTypeInfo list, by reference; setItemInfos
	 * replaces that same field.
	 */
	public ArrayList<SubjTypeInfo> getItemInfos()
	{
		return typeInfos;
	}

	public boolean isForbidAnalysis()
	{
		return isForbidAnalysis;
	}

	public boolean isForbidEA()
	{
		return isForbidEA;
	}

	public void setForbidAnalysis(boolean isForbidAnalysis)
	{
		this.isForbidAnalysis = isForbidAnalysis;
	}

	public void setForbidEA(boolean isForbidEA)
	{
		this.isForbidEA = isForbidEA;
	}

	public void setItemInfos(ArrayList<SubjTypeInfo> typeInfos)
	{
		this.typeInfos = typeInfos;
	}
}

/*
 * Carries one page of exam history: the WholeExamInfo list, a next-page flag and three paging
 * integers, all set and read through plain accessors.
 */
package com.iflytek.elpmobile.paper.grade.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 历次考试的整合信息
 */
public class HistoryExamInfos implements Serializable
{
	/**
	 * 历次考试列表
	 */
	private List<WholeExamInfo> wholeExamInfos;

	/**
	 * 是否有下一页
	 */
	private boolean hasNextPage;

	/**
	 * All three ints default to 0; nothing in this class ties actualPosition to pageIndex or
	 * pageSize.
	 */
	private int actualPosition;

	private int pageIndex;

	private int pageSize;

	public int getActualPosition()
	{
		return actualPosition;
	}

	public int getPageIndex()
	{
		return pageIndex;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	/**
	 * May be null, since this list field has no initializer, unlike the lists in the other bean
	 * classes.
	 */
	public List<WholeExamInfo> getWholeExamInfos()
	{
		return wholeExamInfos;
	}

	public boolean isHasNextPage()
	{
		return hasNextPage;
	}

	public void setActualPosition(int actualPosition)
	{
		this.actualPosition = actualPosition;
	}

	public void setHasNextPage(boolean hasNextPage)
	{
		this.hasNextPage = hasNextPage;
	}

	public void setPageIndex(int pageIndex)
	{
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	public void setWholeExamInfos(List<WholeExamInfo> wholeExamInfos)
	{
		this.wholeExamInfos = wholeExamInfos;
	}
}

/*
 * Serializable holder for one tab's label text, result code and position; TabScrollView reads the
 * label and the result code when it builds each tab.
 */
package com.iflytek.elpmobile.framework.ui.widget.tabscroll;

import java.io.Serializable;

/**
 * tab信息
 */

public class IndexInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String index;
	/**
	 * Result code that picks the tab colour in TabScrollView: 1 and 0 each map to their own
	 * colour, and any other value (setTabCount uses -1) gets the default colour.
	 */
	private int result;
	private int postion;

	public String getIndex() {
		return index;
	}

	public int getPostion() {
		return postion;
	}

	public int getResult() {
		return result;
	}

	public void setIndex(String index) {
		this.index = index;
	}
	
	public void setPostion(int postion) {
		this.postion = postion;
	}
	
	public void setResult(int result){
		this.result = result;
	}

}

/*
 * A serializable name-value tag with a boolean flag, held in private fields behind plain getters
 * and setters.
 */
package com.iflytek.elpmobile.framework.ui.study.model;

import java.io.Serializable;

public class CommonHomeworkConfig implements Serializable{
	
	/**
	 * The explicit nulls match the field defaults, and tagFlag starts false.
	 */
	private String tagName=null;
	private String tagValue=null;
	private boolean tagFlag;

    public String getTagName(){
        return tagName;
    }
    public String getTagValue(){
    	return tagValue;
    }
    public boolean isTagFlag(){
    	return tagFlag;
    }
	public void setTagFlag(boolean tagFlag) {
		this.tagFlag = tagFlag;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	public void setTagValue(String tagValue) {
		this.tagValue = tagValue;
	}
	
}

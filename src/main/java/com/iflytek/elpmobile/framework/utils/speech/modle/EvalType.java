/*
 * Speech evaluation modes, each holding an integer code that getByType maps back to its constant.
 */
package com.iflytek.elpmobile.framework.utils.speech.modle;

import java.io.Serializable;

/**
 * 评测类型
 * 
 * 
 */
public enum EvalType implements Serializable{
	WORD(3),		//	词模式
	SENTENCE(2),	//	句子模式
	CHAPTER(1),		//	短文模式
	SIMPLE_EXPRESSION(4);	//	单词/句子混合模式

	private EvalType(int type) {
		this.type = type;
	}
	
	public static EvalType getByType(int tp){
		for (EvalType et : values()) {
			if (et.getType() == tp)
				return et;
		}
		// Codes that match no constant, such as 0, fall back to CHAPTER.
		return CHAPTER;
	}
	
	private int type=1;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

package com.iflytek.elpmobile.framework.utils.speech.modle;

/**
 * 字符串对
 * 
 * 
 */
public class StringPair {
	/**
	 * Mutable pair. Either value may be null, and equals and hashCode are not overridden, so two
	 * pairs compare by identity.
	 */
	private String first;
	private String second;
	
	/**
	 * 构造函数
	 * 
	 * @param first 第一个字符串
	 * @param second 第二个字符串
	 */
	public StringPair(String first, String second) {
		this.first = first;
		this.second = second;
	}
	
	/**
	 * 取首个字符串
	 * 
	 * @return 首个字符串
	 */
	public String getFirst() {
		return first;
	}
	
	/**
	 * 取第二个字符串
	 * 
	 * @return 第二个字符串
	 */
	public String getSecond() {
		return second;
	}
	
	/**
	 * 设置首个字符串
	 * 
	 * @param first 首个字符串
	 */
	public void setFirst(String first) {
		this.first = first;
	}
	
	/**
	 * 设置第二个字符串
	 * 
	 * @param second 第二个字符串
	 */
	public void setSecond(String second) {
		this.second = second;
	}

}

/*
 * Lets a view report its slot id; SlotBaseView returns its constructor flag.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

public interface SlotFlag {

	/**
	 * 
	 * 函数功能介绍：获取flag判断view
	 */
	public int getFlag();
}

/*
 * Declares what a slot's input part offers: text, colour, font size, answer checks, clearing, data
 * fetch and submit URL.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

public interface SlotCallback {
	public String getInputText();

	public void setTextColor(int color);

	public void setFontSize(int fontSize);

	public boolean hasAnswer();
	
	public String getSubmitUrl();

	public void clearAnswer();
	
	public void getData();

}

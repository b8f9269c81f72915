/*
 * Slot ids that SlotViewFactory switches on. ANSWER, PARSE and VIDEO_PARSE must keep ascending
 * values because SlotViewManager binary-searches them.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

public class SlotTypes {
	public final static int TYPE_TITLE = 0x0010006;

	public final static int TYPE_STEM = 0x0020006;

	public final static int TYPE_ANSWER = 0x0020007;

	public final static int TYPE_PARSE = 0x0020008;

	public final static int TYPE_VIDEO_PARSE = 0x0020009;

}

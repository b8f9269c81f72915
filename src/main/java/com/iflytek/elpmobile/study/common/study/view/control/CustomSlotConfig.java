/*
 * Carries the ordered slot ids a SlotFactory can supply; SlotViewManager uses its defaults when
 * the array is null or empty.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

public class CustomSlotConfig {

	private int[] mCustomSlotViewFlag;

	public int[] getmCustomSlotViewFlag() {
		return mCustomSlotViewFlag;
	}

	public void setmCustomSlotViewFlag(int[] mCustomSlotViewFlag) {
		this.mCustomSlotViewFlag = mCustomSlotViewFlag;
	}

}

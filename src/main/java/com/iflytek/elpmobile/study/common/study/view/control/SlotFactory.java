/*
 * Hook for custom slot views and order per topic; SlotViewManager falls back to defaults wherever
 * a method returns null.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

import com.iflytek.elpmobile.study.common.study.model.CommonTopic;

public interface SlotFactory {
	public SlotBaseView createSlotView(int slotId,CommonTopic curTopic);
	public CustomSlotConfig getCustomSlotConfig(CommonTopic curTopic);
}

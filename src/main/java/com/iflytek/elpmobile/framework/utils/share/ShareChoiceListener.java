/*
 * Callback pair run before and after a share target is picked, each given the chosen type and its
 * parameters.
 */
package com.iflytek.elpmobile.framework.utils.share;

public interface ShareChoiceListener {
	public void beforeChoice(UmengShareHelpler.ShareType shareType, ShareParams shareParams);
	public void afterChoice(UmengShareHelpler.ShareType shareType, ShareParams shareParams);
}

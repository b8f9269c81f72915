/*
 * Process-wide singleton that holds the ANR collector's switches, app id, channel, user id and
 * extension fields. The collector writes these values and the pack helper reads them.
 * isComponentUsable is true only when both the base component switch and the main "allSwitch" flag
 * are on.
 */
package com.iflytek.edu.apm.crash.anr;

import com.iflytek.edu.log.bizbase.config.EDUBaseConfigManager;
import com.iflytek.edu.log.bizbase.config.EDUDefStrategyHelper;
import com.iflytek.edu.log.bizbase.config.EDULogCommonData;

import java.util.HashMap;
import java.util.Map;

public class EDULogAnrConfig extends EDUBaseConfigManager {

	private static EDULogAnrConfig INSTANCE;

	private final Map<String, Object> mGlobalExtMap = new HashMap<>();
	private String mAppId;
	private String mChannel;
	private String mUserId;
	private boolean mMainSwitch;

	/**
	 * The instance is created lazily under the class lock, so concurrent first calls get the same
	 * object.
	 */
	public static synchronized EDULogAnrConfig getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EDULogAnrConfig();
		}
		return INSTANCE;
	}

	public String getAppId() {
		return mAppId;
	}

	public String getChannel() {
		return mChannel;
	}

	/**
	 * The live map is returned, so callers see every later replacement made by setGlobalExtMap.
	 */
	public Map<String, Object> getGlobalExtMap() {
		return mGlobalExtMap;
	}

	public String getUserId() {
		return mUserId;
	}

	@Override
	public boolean isComponentUsable() {
		return super.isComponentUsable() && mMainSwitch;
	}

	@Override
	public void reset() {
		// Both switches go back to their strategy defaults. mChannel is left unchanged here.
		setComponentSwitch(EDUDefStrategyHelper.ApmEnum.SWITCH_CHILD_COMPONENT.valueBool);
		mMainSwitch = EDUDefStrategyHelper.ApmEnum.ALL_SWITCH_COLLECT.valueBool;

		mAppId = null;
		mGlobalExtMap.clear();
		mUserId = null;
	}

	public void setAppId(String appId) {
		mAppId = appId;
	}

	public void setChannel(String channel) {
		mChannel = channel;
	}

	/**
	 * The previous contents are always cleared first, so a null or empty argument leaves the map
	 * empty.
	 */
	public void setGlobalExtMap(Map<String, String> globalExt) {
		mGlobalExtMap.clear();
		if (globalExt == null || globalExt.isEmpty()) {
			return;
		}
		mGlobalExtMap.putAll(globalExt);
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	@Override
	public void updateConfig(Map<String, Object> map) {
		super.updateConfig(map);
		// The base class receives the map even when it is null or empty. For example, a map
		// holding only "allCollect.allSwitch" sets mMainSwitch and leaves the ANR log switch
		// unchanged.
		if (map == null || map.isEmpty()) {
			return;
		}
		Object aSwitch = map.get("allCollect.allSwitch");
		if (aSwitch != null) {
			mMainSwitch = validBool(aSwitch, EDUDefStrategyHelper.ApmEnum.ALL_SWITCH_COLLECT.valueBool);
		}
		Object logSwitch = map.get("allCollect.ANR.logSwitch");
		if (logSwitch != null) {
			setComponentSwitch(validBool(logSwitch, EDUDefStrategyHelper.ApmEnum.SWITCH_CHILD_COMPONENT.valueBool));
		}
		// App id and channel are refreshed from EDULogCommonData on every non-empty update.
		mAppId = EDULogCommonData.getInstance().getApmAppId();
		mChannel = EDULogCommonData.getInstance().getDf();
	}
}

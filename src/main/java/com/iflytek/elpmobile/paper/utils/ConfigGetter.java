/*
 * Loads per-user feature configuration from the network manager into the shared UserConfig
 * singleton and caches raw responses in preferences keyed by the current child id. getConfig runs
 * only for users with an org: it resets two fields, then fires the VIP, robot, report, companion
 * and user-config requests one after another without waiting, so their callbacks may finish in any
 * order. The tag-based requests all funnel their JSON through parseData, which resets that tag's
 * fields to defaults before reading. Two static fields are shared: mChildrenId, set by
 * getUserConfig and used in cache keys, and mListener, which only the user-config callbacks
 * notify.
 */
package com.iflytek.elpmobile.paper.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.NetworkUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigGetter {
	
	private static final String TAG_FOR_STU_SOBOT = "STU_ZXB_SOBOT";
	private static final String TAG_FOR_STU_REPORT = "STU_APP_REPORT";
	private static final String TAG_FOR_STU_REPORT_BENGBU = "EDU_STU_APP_REPORT";
	private static final String TAG_FOR_STU_COMPANION = "PAR_COMPANION_STUDY";
	
	/**
	 * Child id used as a suffix for every per-child preference key; getUserConfig sets it, and if
	 * that lookup throws, the previous value is kept.
	 */
	private static String mChildrenId;
	/**
	 * Set by the two-argument getConfig and notified only from getUserConfig's callbacks; it is
	 * never cleared, so a later getConfig(context) still reports to the last listener given.
	 */
	private static ConfigListener mListener;
	
	public interface BaseConfigListener {
		void onSuccess();
		void onFailed();
	}
	
	public interface ConfigListener extends BaseConfigListener {}
	
	public interface BaseConfigListener2 {
		void onSuccess();
		void onFailed(String msg);
	}
	
	public static void getConfig(final Context context) {
		// Without an org nothing is fetched and no listener is called.
		if (UserManager.getInstance().isHasOrg())
		{
			// Clears the robot setting and server time first, so stale values are not read while
			// the requests below are in flight.
			resetConfig();
			getVipConfig(context, null);
			getRobotConfig(context,  null);
			getReportConfig(context);
			getCompanionConfig(context);
			getUserConfig(context, null);
		}
	}
	
	private static void resetConfig() {
		UserConfig.getInstance().setSobotFirstConfig(-1);
		UserConfig.getInstance().setServerCurTime(""); 
	}
	
	/**
	 * Stores the listener before starting, since getUserConfig's callbacks read mListener when
	 * they fire.
	 */
	public static void getConfig(final Context context, ConfigListener listener) {
		mListener = listener;
		getConfig(context);
	}
	
	/**
	 * Fetches only when no VIP info is present yet; a cached copy suppresses the request.
	 */
	public static void getVipConfig(final Context context) {
		if (!(UserConfig.getInstance().checkVipInfoExist())) 
			getVipConfig(context, null);
	}
	
	public static void getVipConfig(final Context context, final BaseConfigListener baseListener) {
		EngineManager.getInstance().getNetworkManager().getRecommendList(context, new NetworkCallbacks.FullCallback() {
			@Override
			public void onSuccess(Object result) {			
				 boolean isSuccess = false;
		        if(result!=null){
		            isSuccess = UserConfig.getInstance().getVipInfo().parseConfigFromJson(result.toString());
		        }
		        if (isSuccess&&baseListener!=null) {
		            baseListener.onSuccess();
		        }else if (baseListener != null)
		        	baseListener.onFailed();
			}
			
			@Override
			public void onFailed(int errorId, String errorMsg) {
				// With no network connection the stored VIP info is kept and only a toast is
				// shown; with a connection, every error id except 3001 resets the paper VIP
				// config.
				if (!NetworkUtils2.isNetworkConnected(context.getApplicationContext())) {
					ToastUtils.showToast(context.getApplicationContext(), "网络未连接，请检查网络设置", 2000);
				}else if (errorId!=3001) {
					UserConfig.getInstance().getVipInfo().restPaperVipConfig();
				}
				
				if (baseListener != null) baseListener.onFailed();
			}
			
			@Override
			public void onTokenAccess(boolean isAccess, String errorMsg) {
				if (isAccess)
					getVipConfig(context, baseListener);
			}
		});
	}
	
	public static void getRobotConfig(final Context context, final BaseConfigListener listener) {
		EngineManager.getInstance().getNetworkManager().getTagByUser(context, TAG_FOR_STU_SOBOT, new NetworkCallbacks.TypedCallback() {

			@Override
			public void onSuccess(Object result) {
				if(result instanceof String){
			    	parseData(result.toString(), TAG_FOR_STU_SOBOT);
			    	if (listener != null) listener.onSuccess();
		        }else {
		        	if (listener != null) listener.onFailed();
		        }
				
			}

			@Override
			public void onFailed(int arg0, String errorMsg) {
				if (listener != null) listener.onFailed();
			}
			
		});
	}
	
	public static void getReportConfig(final Context context) {
		 getReportConfig(context, null);
	}
	
	public static void getReportConfig(final Context context, final BaseConfigListener listener) {
		 // The report tag depends on the channel, and parseData accepts either tag as the report
		 // case.
		 String tag;
		 if (com.iflytek.elpmobile.framework.core.AppInfo.isBengBuChannel())
			tag = TAG_FOR_STU_REPORT_BENGBU; 
		 else
			 tag = TAG_FOR_STU_REPORT;
		 final String type = tag;
		 EngineManager.getInstance().getNetworkManager().getTagByUser(context, type, new NetworkCallbacks.TypedCallback() {

				@Override
				public void onSuccess(Object result) {
					// A non-String success result neither parses nor calls the listener.
					if(result instanceof String){
				    	parseData(result.toString(), type);
				    	// Saves the raw JSON so a later failed request can rebuild the report
				    	// settings from this copy.
				    	PreferenceUtils.putString3("last_get_report_config" + mChildrenId, result.toString());
				    	if (listener != null && context != null) listener.onSuccess();
			        }
				}

				@Override
				public void onFailed(int arg0, String errorMsg) {
					// With no cached value the empty string makes new JSONArray throw inside
					// parseData, so the report fields stay at their reset defaults.
					String json = PreferenceUtils.getString2("last_get_report_config" + mChildrenId, "");
					parseData(json, type);
					if (listener != null && context != null) listener.onFailed();
				}
				
		 });
	}
	
	private static void getCompanionConfig(final Context context) {
		EngineManager.getInstance().getNetworkManager().getTagByUser(context, TAG_FOR_STU_COMPANION, new NetworkCallbacks.TypedCallback() {

			// Failures are ignored, so the companion flags keep whatever values they already had.
			@Override
			public void onFailed(int arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(Object result) {
				if(result instanceof String){
					parseData(result.toString(), TAG_FOR_STU_COMPANION);
		        }
			}
			
		});
	}
	
	/**
	 * Every tag's fields are reset to defaults first, so an empty array, an unmatched module or a
	 * parse exception all leave those defaults in place.
	 */
	private static void parseData(String json, String tag) {
		if (TAG_FOR_STU_SOBOT.equals(tag)) {
			UserConfig.getInstance().setSobotFirstConfig(-1);
		} else if (TAG_FOR_STU_REPORT.equals(tag) || TAG_FOR_STU_REPORT_BENGBU.equals(tag)) {
			UserConfig.getInstance().setOpenH5Report(-1);
			UserConfig.getInstance().setReportUrl("");
		} else if (TAG_FOR_STU_COMPANION.equals(tag)) {
			UserConfig.getInstance().setOpenNewCompanion(false);
		}
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(json);
			// For the companion tag, an empty array hides the companion entry; unparseable JSON
			// throws before this check and leaves the visibility flag unchanged.
			if (jsonArray.length() > 0) {
				for(int i = 0; i < jsonArray.length(); i++){
					JSONObject jo = jsonArray.optJSONObject(i);
					if (jo != null) {
						String info = jo.optString("otherInfo");
						if (!TextUtils.isEmpty(info)) {
							JSONObject jsonInfo = new JSONObject(info);
							if (TAG_FOR_STU_SOBOT.equals(tag)) {
								int fistCofig = jsonInfo.optInt("fistCofig", -1);
								UserConfig.getInstance().setSobotFirstConfig(fistCofig);
								break;
							} else if (TAG_FOR_STU_REPORT.equals(tag) || TAG_FOR_STU_REPORT_BENGBU.equals(tag)) {
								String openMode = jsonInfo.optString("openMode");
								// getJSONObject throws if productParams is missing; the catch
								// below then keeps the defaults set above.
								JSONObject params = jsonInfo.getJSONObject("productParams");
								String module = params.optString("module");
								String title = params.optString("title");
								// Example: openMode "web" with url "u" sets the mode to 1 and the
								// URL to "u"; openMode "native" sets 2; an empty url leaves -1 but
								// still applies a non-empty title.
								if ("zxb_entry_exam_report".equals(module)) {
									if ("native".equals(openMode)) {
										UserConfig.getInstance().setOpenH5Report(2);
										break;
									} else {
										String url = params.optString("url");
										if (!TextUtils.isEmpty(url))  {
											UserConfig.getInstance().setOpenH5Report(1);
											UserConfig.getInstance().setReportUrl(url);
										}
										if (!TextUtils.isEmpty(title)) {
											UserConfig.getInstance().setH5Title(title);
										}
										break;
									}
								}
							} else if (TAG_FOR_STU_COMPANION.equals(tag)) {
								JSONObject params = jsonInfo.getJSONObject("productParams");
								String module = params.optString("module");
								if ("zxb_companion_study".equals(module)) {
									String url = params.optString("url");
									int version = params.optInt("version");
									// The new companion opens only for version 1 with a non-empty
									// URL, but the entry is shown whenever the module matches.
									if (version == 1 && !TextUtils.isEmpty(url)) {
										UserConfig.getInstance().setCompanionUrl(url);
										UserConfig.getInstance().setOpenNewCompanion(true);
									} else {
										UserConfig.getInstance().setOpenNewCompanion(false);
									}
									UserConfig.getInstance().setShowCompanion(true);
									break;
								}
							}
							// only the first entry carrying otherInfo is used
							break;
						} 
					}
				}
			} else if (TAG_FOR_STU_COMPANION.equals(tag)) {
				UserConfig.getInstance().setShowCompanion(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void getUserConfig(final Context context, final BaseConfigListener2 listener) {
		try {
			// Must run before the request because the callbacks below build their cache keys from
			// mChildrenId.
			mChildrenId = CommonUserInfo.getInstance().getChildId();
		} catch (CommonUserInfo.UserInfoException e) {
			e.printStackTrace();
		}
		EngineManager.getInstance().getNetworkManager().getChildInfo(mChildrenId, new NetworkCallbacks.TypedCallback() {
			
			@Override
			public void onFailed(int errorId, String errorDesc) {
				// 此处需要从缓存中获取config
				try {
					// If the cached config parses, mListener is told onSuccess even though the
					// request failed, while the caller's listener still gets onFailed with the
					// error text.
					String str = PreferenceUtils.getString2("last_get_config" + mChildrenId, "");
					UserConfig.parseConfigFromJson(str);
					if (mListener != null && context != null) mListener.onSuccess();
					if (listener != null) listener.onFailed(errorDesc);
				} catch (Exception e) {
					if (mListener != null && context != null) mListener.onFailed();
					if (listener != null) listener.onFailed(errorDesc);
				}
			}

			@Override
			public void onSuccess(Object result) {
				Date date = new Date(System.currentTimeMillis());
				try {
					UserConfig.parseConfigFromJson((String) result);
					Logger.log("getUserConfig", (String) result);
					// This timestamp is what isGetIn1Hours compares against.
					PreferenceUtils.putLong2("last_get_" + mChildrenId, date.getTime());
					// This key and KEY_IS_HOME_WORK are not suffixed with the child id, so they
					// hold the last child's values for all children.
					PreferenceUtils.putBoolean2("KEY_SHOW_MONTH_VIP", UserConfig.getInstance().isShow_MonthVip());
					PreferenceUtils.putString3("last_get_config" + mChildrenId, (String) result);
					PreferenceUtils.putBoolean2("KEY_IS_HOME_WORK", UserConfig.getInstance().isShowHomeworkRank());
					PreferenceUtils.putString3("KEY_REPORT_CACHE_TIME" + mChildrenId, UserConfig.getInstance().getCacheDate());
					PreferenceUtils.putString3("KEY_GUESS_FREEZE_TIME" + mChildrenId, UserConfig.getInstance().getGuessTime());
					PreferenceUtils.putBoolean2("FORBID_VIP_SHARE_TO_FORUM" + mChildrenId, UserConfig.getInstance().isForbidVipSharetoForum());
					PreferenceUtils.putBoolean2("KEY_SHOW_PAY_ZXB_VOUCHER " + mChildrenId, UserConfig.getInstance().isShowPayZXBVoucher());
					PreferenceUtils.putBoolean2("SHOW_NOVIP_INTRODUCTION" + mChildrenId, UserConfig.getInstance().isShowNoVipIntroduce());
					PreferenceUtils.putBoolean2("SHOW_PAY_VIP_CARD" + mChildrenId, UserConfig.getInstance().isShowPayVIPCard());
					PreferenceUtils.putBoolean2("IS_HIDE_ERRORBOOK" + mChildrenId, UserConfig.getInstance().isHideErrorBook());
					PreferenceUtils.putBoolean2("IS_HIDE_EXAM_ANALYSIS" + mChildrenId, UserConfig.getInstance().isHideExamAnalysis());
					PreferenceUtils.putBoolean2("IS_SHOW_TIFENBAO_QRCODE" + mChildrenId, UserConfig.getInstance().isShowTiFenBaoQRCode());
					PreferenceUtils.putBoolean2("IS_SHOW_EBOOK_ENTRY" + mChildrenId, UserConfig.getInstance().isShowEBookEntry());
					PreferenceUtils.putBoolean2("IS_SHOW_ONLINE_SERVICE" + mChildrenId, UserConfig.getInstance().isShowOnlineService());
					if (mListener != null && context != null) mListener.onSuccess();
					if (listener != null) listener.onSuccess();
				} catch (Exception e) {
					// Any parse or storage exception is routed into onFailed, so the cached config
					// is used as a fallback.
					onFailed(7340033, "" + e.getMessage());
				}
			}
			
		});
	}
			
	
	/**
	 * Returns true when less than 3,600,000 ms have passed since the last successful user-config
	 * fetch; e.g. a fetch at 10:00 read at 10:30 gives 1,800,000 ms and true, and with no stored
	 * time last is 0, so it returns false.
	 */
	private static boolean isGetIn1Hours() {
		Date todayDate = new Date(System.currentTimeMillis());
		long now = todayDate.getTime();
		long last = PreferenceUtils.getLong2("last_get_" + mChildrenId, 0L);
		if (now - last >= 1*60*60*1000)
			return false;
		else 
			return true;
	}
			
}

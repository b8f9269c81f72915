/*
 * Loads exam lists, exam history, a result-analysis menu and a PK button configuration for the
 * signed-in student or the parent's current child, and hands the results to whichever listener was
 * set. Three of the loaders keep a small cache in shared preferences: a CacheData entry serialized
 * with Gson under the method name plus the student user id. A stored entry that is still available
 * answers the call without a request. A fresh success is stamped ten minutes ahead. A network
 * failure reuses an earlier success stamped one minute ahead, or else stores a failure entry
 * stamped one minute ahead.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.paper.grade.http.bean.HistoryExamInfos;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;
import com.iflytek.elpmobile.paper.utils.ExamJsonUtils;
import com.iflytek.elpmobile.paper.utils.SubjectType;
import com.iflytek.elpmobile.utils.ZxbSharedPreferencesUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamScoreAnalysisData {
	private Context mContext;
	private IQueryScoreAnalysisListener mListener;
	private IQueryScoreAnalysisListenerList mListenerList;
	private String mUserId;// 登陆用户ID
	private String mChildrenId;// 孩子id
	/**
	 * Cache entry kinds: a success entry holds response content, while a failure entry holds
	 * either an ErrorInfo JSON or nothing at all.
	 */
	private final int CACHE_TYPE_SUCCESS = 1;
	private final int CACHE_TYPE_FAIL = 2;
	/**
	 * Durations are in milliseconds, so ten minutes is 600000 and one minute is 60000; they are
	 * added to the current time when an entry is stamped.
	 */
	private final long MINUTES_TEN = 10 * 60 * 1000;//10分钟
	private final long MINUTES_ONE = 60 * 1000;//1分钟
	
	
	/**
	 * On the network paths a callback runs only while a listener is set and the activity is not
	 * finishing; the cached paths call mListener directly.
	 */
	public interface IQueryScoreAnalysisListener {
		public void onQueryScoreAnylysisClickSuccess(List<WholeExamInfo> infos);

		public void onQueryScoreAnylysisClickFailed(int errorCode, String errorDesc);

		public void onQueryExamListSuccess(List<WholeExamInfo> infos);

		public void onQueryExamListFailed(int errorCode, String errorDesc);
		
		public void onQueryExamConfigMenuSuccessed(List<ServerConfigMenu> data);
		
		public void onQueryExamConfigMenuFailed();

		/**
		 * 查询PK配置成功
		 */
		public void onQueryPKButtonConfigSuccess(PKButtonConfig config);

		/**
		 * 查询PK配置失败
		 */
		public void onQueryPKButtonConfigFailed();
	}
	
	public interface IQueryScoreAnalysisListenerList {
		public void onQueryExamListSuccessList(HistoryExamInfos infos);

		public void onQueryExamListFailedList(int errorCode, String errorDesc);
	}

	/**
	 * For a student, mChildrenId is empty and mUserId is the student id; for any other role, both
	 * hold the parent's current child id, or null when there is no parent info.
	 */
	public ExamScoreAnalysisData(Context mContext) {
		super();
		this.mContext = mContext;
		if (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) {
			mUserId = UserManager.getInstance().getStudentInfo() == null ? null
					: UserManager.getInstance().getStudentInfo().getId();
			mChildrenId = "";
		} else {
			mUserId = UserManager.getInstance().getParentInfo() == null ? null
					: UserManager.getInstance().getParentInfo().getCurrChildId();
			mChildrenId =  UserManager.getInstance().getParentInfo() == null ? null
					: UserManager.getInstance().getParentInfo().getCurrChildId();
		}
	}

	public void setQueryScoreAnalysisListener(IQueryScoreAnalysisListener listener) {
		this.mListener = listener;
	}

	public void setQueryScoreAnalysisListenerList(IQueryScoreAnalysisListenerList listener) {
		this.mListenerList = listener;
	}

	/**
	 * 为包含多个科目的考试添加全科
	 */
	private void addAllSubject(List<WholeExamInfo> infos){
		// Changes each qualifying exam's subject list in place, so callers see the extra entry in
		// the same list objects they passed in.
		if (infos != null){
			for (int i = 0; i < infos.size(); i++){
				// An exam gets the whole-subject entry only if it has more than one subject, is
				// final, and is either not the new type or has an exam report; an exam with math
				// and English only becomes [全科, math, English].
				if (infos.get(i).getSubjectScores().size() > 1 && infos.get(i).isFinal()
						&& (!infos.get(i).isNewType() || infos.get(i).isHasExamReport())){
					SingleSubjectExamInfo info = new SingleSubjectExamInfo();
					info.setSubjectCode("00");
					info.setSubjectName("全科");
					info.setSubjectType(SubjectType.ALL);
					info.setExamId(infos.get(i).getExamId());
					info.setExamName(infos.get(i).getExamName());
					// Index 0 puts the whole-subject entry ahead of the single subjects.
					infos.get(i).getSubjectScores().add(0, info);
				}
			}
		}
	}

	/**
	 * 点击成绩解析
	 */
	@SuppressWarnings("unchecked")
	public void getExamInfoWhenClickScoreAnylysis() {
	    // The callbacks cast mContext to Activity, so this class must be built with an Activity
	    // context.
	    EngineManager.getInstance().getNetworkManager()
			.getExamInformationByChild(mContext, mChildrenId, "", new NetworkCallbacks.TypedCallback() {
				@Override
				public void onSuccess(Object o) {
					try {
						List<WholeExamInfo> infos = ExamJsonUtils
								.parseExamInfo(o.toString());
						addAllSubject(infos);
						if (mListener != null && mContext != null
								&& !((Activity) mContext).isFinishing()) {
							mListener.onQueryScoreAnylysisClickSuccess(infos);
						}
					} catch (Exception e) {
						// A parse failure is reported through onFailed with a fixed code and an
						// empty description.
						onFailed(
								7340033,
								"");
					}

				}

				@Override
				public void onFailed(int errorCode, String desc) {
					if (mListener != null && mContext != null
							&& !((Activity) mContext).isFinishing()) {
						mListener.onQueryScoreAnylysisClickFailed(errorCode, desc);
					}

				}
			});
	}

	/**
	 * 获取考试列表
	 */
	@SuppressWarnings("unchecked")
	public void getExamInformationLatest() {
		// The cache key is the method name plus the student user id, so each user keeps a separate
		// entry.
		String and = "getExamInformationLatest" + UserManager.getInstance().getStudentUserId();
		CacheData cacheData = getCacheData(and);
		// An available entry is answered straight away, whether it is a success or a failure, and
		// no request is made.
		if(cacheData != null && cacheData.isCacheAvailable()){//有缓存，并且缓存可用，继续使用
			if(cacheData.getCacheType() == CACHE_TYPE_SUCCESS){
				mListener.onQueryExamListSuccess(handleExamInfo(cacheData.getCacheContent()));
			}else{
				// Failure entries for this key store an ErrorInfo as JSON, so the original code
				// and description can be replayed.
				ErrorInfo errorInfo = new Gson().fromJson(cacheData.getCacheContent(), ErrorInfo.class);
				mListener.onQueryExamListFailed(errorInfo.getErrorCode(), errorInfo.getErrorDescription());
			}
			return;
		}else{
		    EngineManager.getInstance().getNetworkManager()
				.getExamInformation(mContext, mChildrenId, "", new NetworkCallbacks.TypedCallback() {
					@Override
					public void onSuccess(Object o) {
						try {
							List<WholeExamInfo> infos = handleExamInfo(o.toString());
							if (mListener != null && mContext != null
									&& !((Activity) mContext).isFinishing()) {
								mListener.onQueryExamListSuccess(infos);
								CacheData cacheData = new CacheData();
								cacheData.setCacheType(CACHE_TYPE_SUCCESS);
								// A success at time T is stamped T + 600000; the raw response is
								// stored, and it is parsed again on each cache hit.
								cacheData.setCacheDate(System.currentTimeMillis() + MINUTES_TEN);
								cacheData.setCacheContent(o == null? null : o.toString());
								// Saving happens inside the listener check, so nothing is cached
								// while the activity is finishing.
								saveCacheData(and, cacheData);
							}
						} catch (Exception e) {
							onFailed(
									7340033,
									"");
						}

					}

					@Override
					public void onFailed(int errorCode, String desc) {
						if (mListener != null && mContext != null
								&& !((Activity) mContext).isFinishing()) {
							// Errors 40210 and 40208 skip the fallback; any other error reuses an
							// earlier success entry, even an expired one, and stamps it one minute
							// ahead.
							boolean isServiceError = errorCode == 40210 || errorCode == 40208;
							boolean hasCacheData = (cacheData != null && cacheData.getCacheType() == CACHE_TYPE_SUCCESS);
							if(!isServiceError && hasCacheData){
								cacheData.setCacheDate(System.currentTimeMillis() + MINUTES_ONE);
								saveCacheData(and, cacheData);
								mListener.onQueryExamListSuccess(handleExamInfo(cacheData.getCacheContent()));
							}else{
								// This local shadows the captured entry; it stamps a failure one
								// minute ahead, so calls within that minute replay the error
								// without a request.
								CacheData cacheData = new CacheData();
								cacheData.setCacheType(CACHE_TYPE_FAIL);
								cacheData.setCacheDate(System.currentTimeMillis() + MINUTES_ONE);
								ErrorInfo errorInfo = new ErrorInfo(errorCode, desc);
								cacheData.setCacheContent(new Gson().toJson(errorInfo));
								saveCacheData(and, cacheData);
								mListener.onQueryExamListFailed(errorCode, desc);
							}
						}

					}
				}, "ZhixuebaoWholeFragment");
		}
	
	}
	
	/**
	 * 获取考试列表
	 */
	@SuppressWarnings("unchecked")
	public void getExamInformationHistory(int level, int page, int size, String examSubject, String requestTime, String eid) {
			EngineManager.getInstance().getNetworkManager()
					.getExamHistory(mContext, mChildrenId,level,page,size,examSubject,requestTime,eid, new NetworkCallbacks.TypedCallback() {
						@Override
						public void onSuccess(Object o) {
							try {
								// History results have no cache; the whole-subject entries are
								// added to the parsed list, which is then set back on the result.
								HistoryExamInfos infos = ExamJsonUtils.parseHistoryExamInfos(o.toString());
								List<WholeExamInfo> wholeExamInfos=infos.getWholeExamInfos();
								addAllSubject(wholeExamInfos);
								infos.setWholeExamInfos(wholeExamInfos);
								if (mListenerList != null && mContext != null
										&& !((Activity) mContext).isFinishing()) {
									mListenerList.onQueryExamListSuccessList(infos);
								}
							} catch (Exception e) {
								onFailed(
										7340033,
										"");
							}

						}

						@Override
						public void onFailed(int errorCode, String desc) {
							if (mListenerList != null && mContext != null
									&& !((Activity) mContext).isFinishing()) {
								mListenerList.onQueryExamListFailedList(errorCode, desc);
							}

						}
					});

	}

	
	@SuppressWarnings("unchecked")
	public void getExamConfigMenu() {
		// This cache stores the raw menu response on success and only a type and a date on
		// failure.
		String and = "getExamConfigMenu" + UserManager.getInstance().getStudentUserId();
		CacheData cacheData = getCacheData(and);
		if(cacheData != null && cacheData.isCacheAvailable()){//有缓存，并且缓存可用，继续使用
			if(cacheData.getCacheType() == CACHE_TYPE_SUCCESS){
				mListener.onQueryExamConfigMenuSuccessed(handleServerConfigMenuData(cacheData.getCacheContent()));
			}else{
				mListener.onQueryExamConfigMenuFailed();
			}
			return;
		}else{
			EngineManager.getInstance().getNetworkManager().getTagGroup(mContext, "result_analysis_menu", "POCKET", new NetworkCallbacks.TypedCallback() {
			
			@Override
			public void onSuccess(Object o) {
				// A null or empty response gives a null list, and that null is both delivered and
				// cached as a success.
				List<ServerConfigMenu> data = handleServerConfigMenuData(o == null? null : o.toString());
				if(mListener != null && mContext != null&& !((Activity)mContext).isFinishing()) {
					mListener.onQueryExamConfigMenuSuccessed(data);
					CacheData cacheData = new CacheData();
					cacheData.setCacheDate(System.currentTimeMillis() + MINUTES_TEN);
					cacheData.setCacheType(CACHE_TYPE_SUCCESS);
					cacheData.setCacheContent(o!= null? o.toString(): null);
					saveCacheData(and, cacheData);
				}
			}
			
			@Override
			public void onFailed(int errId, String message) {
				if(mListener != null && mContext != null&& !((Activity)mContext).isFinishing()) {
					// An earlier success entry, even an expired one, serves as the fallback and is
					// stamped one minute ahead.
					if(cacheData != null && cacheData.getCacheType() == CACHE_TYPE_SUCCESS){
						cacheData.setCacheDate(System.currentTimeMillis() + MINUTES_ONE);
						saveCacheData(and, cacheData);
						mListener.onQueryExamConfigMenuSuccessed(handleServerConfigMenuData(cacheData.getCacheContent()));
					}else{
						// The failure entry has no content; a cache hit on it only calls
						// onQueryExamConfigMenuFailed.
						CacheData cacheData = new CacheData();
						cacheData.setCacheDate(System.currentTimeMillis() + MINUTES_ONE);
						cacheData.setCacheType(CACHE_TYPE_FAIL);
						saveCacheData(and, cacheData);
						mListener.onQueryExamConfigMenuFailed();
					}
				}
			}
		
			}, "ZhixuebaoWholeFragment");
		}
	}

	private List<WholeExamInfo> handleExamInfo(String result){
		List<WholeExamInfo> infos = ExamJsonUtils
				.parseExamInfo(result);
		addAllSubject(infos);
		return infos;
	}
	
	private List<ServerConfigMenu> handleServerConfigMenuData(String result){
		// Null or empty input gives null rather than an empty list; otherwise Gson fills a list of
		// ServerConfigMenu through a TypeToken.
		if(result == null || TextUtils.isEmpty(result)){
			return null;
		}else{
			Gson gson = new Gson();
			Type type = new TypeToken<List<ServerConfigMenu>>(){}.getType();
			List<ServerConfigMenu> data = gson.fromJson(result, type);
			return data;
		}
	}

	private CacheData getCacheData(String and){
		// A missing key gives null, which callers treat as having no cache.
		String content = ZxbSharedPreferencesUtil.getStringDefault(mContext, and, null);//获取本地缓存
		if(content == null){
			return null;
		}else{
			return new Gson().fromJson(content, CacheData.class);
		}
	}
	/**
	 * 检查PK按钮配置
	 */
	public void checkPKButtonConfig() {
		// Final, because the anonymous callback below reads both the key and the stored entry.
		final String and = "checkPKButtonConfig" + UserManager.getInstance().getStudentUserId();
		final CacheData cacheData = getCacheData(and);
		if(cacheData != null && cacheData.isCacheAvailable()){//有缓存，并且缓存可用，继续使用
			if(cacheData.getCacheType() == CACHE_TYPE_SUCCESS){
				// Entries under this key hold a serialized PKButtonConfig rather than the raw
				// response, so they turn straight back into a config.
				PKButtonConfig groupList = new Gson().fromJson(cacheData.getCacheContent(), PKButtonConfig.class);
				mListener.onQueryPKButtonConfigSuccess(groupList);
			}else{
				mListener.onQueryPKButtonConfigFailed();
			}
		}else{
			EngineManager.getInstance().getNetworkManager().getTagGroup(mContext,
				"lookup_friends", "POCKET",
				new NetworkCallbacks.TypedCallback() {
					@Override
					public void onSuccess(Object result) {
						// An exception in either callback is caught and ends the call, so the
						// listener then gets neither success nor failure.
						try {
							List<ServerConfigMenu> groupList = handleServerConfigMenuData(result == null? null : result.toString());
							PKButtonConfig config = handlerPKConfig(groupList);
							if (mListener != null && mContext != null
									&& !((Activity) mContext).isFinishing()) {
								CacheData cacheData = new CacheData();
								cacheData.setCacheType(CACHE_TYPE_SUCCESS);
								cacheData.setCacheDate(System.currentTimeMillis() + MINUTES_TEN);
								// The derived config is cached, not the menu list, so a cache hit
								// skips handlerPKConfig.
								cacheData.setCacheContent(new Gson().toJson(config));
								saveCacheData(and, cacheData);
								mListener.onQueryPKButtonConfigSuccess(config);
							}
						} catch (Exception e) {
							// reported by ExceptionAspectJ
						}

					}

					@Override
					public void onFailed(int errorCode, String desc) {
						try {
							if (mListener != null && mContext != null
									&& !((Activity) mContext).isFinishing()) {
								if (cacheData != null && cacheData.getCacheType() == CACHE_TYPE_SUCCESS) {
									cacheData.setCacheDate(System.currentTimeMillis() + MINUTES_ONE);
									saveCacheData(and, cacheData);
									PKButtonConfig config = new Gson().fromJson(cacheData.getCacheContent(), PKButtonConfig.class);
									mListener.onQueryPKButtonConfigSuccess(config);
								} else {
									CacheData cacheData = new CacheData();
									cacheData.setCacheType(CACHE_TYPE_FAIL);
									cacheData.setCacheDate(System.currentTimeMillis() + MINUTES_ONE);
									saveCacheData(and, cacheData);
									mListener.onQueryPKButtonConfigFailed();
								}
							}
						} catch (Exception e) {
							// reported by ExceptionAspectJ
						}

					}
				}, "ZhixuebaoWholeFragment");
		}
	}
	
	private void saveCacheData(String and, CacheData cacheData){
		// A null entry writes nothing, so any existing stored value stays.
		if(cacheData == null){
			return;
		}
		ZxbSharedPreferencesUtil.putStringDefault(mContext, and, new Gson().toJson(cacheData));
	}

	private PKButtonConfig handlerPKConfig(List<ServerConfigMenu> groupList) throws JSONException {
		ServerConfigMenu menu = null;
		if (groupList != null) {
			for (int i = 0; i < groupList.size(); i++) {
				// The first menu whose code is exactly lookup_friends_button is used; later
				// matches are ignored.
				if (TextUtils.equals("lookup_friends_button", groupList.get(i).getCode())) {
					menu = groupList.get(i);
					break;
				}
			}

		}
		if (menu != null) {
			// The menu's otherInfo is parsed as a JSON object, and its productParams object
			// supplies module and url.
			JSONObject otherInfo = new JSONObject(menu.getOtherInfo());
			otherInfo = otherInfo.optJSONObject("productParams");
			boolean isCompanionModule = TextUtils.equals("zxb_companion_study", otherInfo.optString("module"));
			String url = otherInfo.optString("url");
			// The URL counts as valid only if the module is zxb_companion_study and the url is not
			// empty; enabled is separate and true only for status 1.
			boolean isValidUrl = isCompanionModule && !TextUtils.isEmpty(url);
			boolean isEnabled = (menu.getStatus() == 1);
			PKButtonConfig config = new PKButtonConfig(isValidUrl, isEnabled, url);
			return config;
		} else {
			// With no matching menu, the config is invalid and disabled and has a null URL.
			return new PKButtonConfig(false, false, null);
		}
	}
}

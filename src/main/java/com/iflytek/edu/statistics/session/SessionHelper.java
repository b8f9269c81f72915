/*
 * Tracks app sessions across resume and pause callbacks. It keeps the session id, start time and
 * end time in storage reached through EDUProcessSyncManager. appResume and appPause queue their
 * work on the "EDULOGSTAS" worker thread. On resume the code either starts a new session (a close
 * event for the old one, a fresh id, then a boot event) or extends the current one, and pause
 * stamps the end time that the next resume measures its gap against. Boot and close events are
 * packed by LogContentPackHelper and handed to the collect callback on the main thread, and
 * checkSessionValid starts a session when no id is stored yet.
 */
package com.iflytek.edu.statistics.session;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.IEDULogDataCollectCallback;
import com.iflytek.edu.apm.base.thread.EDULogThreadManager;
import com.iflytek.edu.apm.base.utils.EDUDateUtil;
import com.iflytek.edu.log.bizbase.process.EDUProcessSyncManager;
import com.iflytek.edu.statistics.EDULogStasLogEnum;
import com.iflytek.edu.statistics.pack.content.LogContentPackHelper;
import com.iflytek.edu.statistics.utils.EDULogBig;

import java.util.UUID;

import thread.dispatch.ThreadPoolManager;

import org.json.JSONObject;

/**
 * <p>计算，创建app会话</p>
 * <b>session生成规则，app 暂停后30秒内恢复则为一个会话，超过30秒则创建新的会话</b>
 */
public class SessionHelper {
	
	private static final String TAG = "SessionHelper";
	
	/**
	 * Public key under which the current session id is stored; an empty or missing value means no
	 * session has been started yet.
	 */
	public static final String SESSION_ID = "EDULOGSTAS_BIGDATA_SESSION_ID";
	private static final String SESSION_START_TIME = "EDULOGSTAS_SESSION_START_TIME"; 
	private static final String SESSION_END_TIME = "EDULOGSTAS_SESSION_END_TIME";
	
	private static SessionHelper instance;
	
	/**会话有效时间，30秒*/
	private static long SESSION_VALIDITY = 30 * 1000L;
	
	/**
	 * Sentinel for the time keys: a start time equal to it means the session is paused or was
	 * never resumed, and the getters also return it when nothing usable is stored.
	 */
	private static long DEFAULT_TIME_VAL = -1;
	/**
	 * This is an instance field, so with the singleton it is true only for the first resume
	 * handled in the process, which forces a fresh session whatever the stored times say.
	 */
	private boolean mIsAppFirstBoot = true;
	
	/**
	 * Lazily creates the one shared instance; synchronized so concurrent first callers get the
	 * same object.
	 */
	public synchronized static SessionHelper getInstance(){
		if (instance == null) {
			instance = new SessionHelper();
		}
		return instance;
	}
	
	/**
	 * 根据当前时间，应用上次关闭时间，判断是否需要创建新的sessionid
	 */
	private boolean needCreateNewSession(){
		if(mIsAppFirstBoot){
			mIsAppFirstBoot = false;
			return true;
		}
		// The end time is the last pause stamp, or the last resume if no pause followed. Example:
		// paused at 100000 and resumed at 125000 gives a gap of 25000, within 30 * 1000, so the
		// session is extended; resumed at 131000 gives 31000 and a new session.
		long endTime = getEndTimeFromSp();
		long iNewTime = EDUDateUtil.getCurrentTime();
    	//当前时间和上次关闭的时间间隔小于默认时间，则不用创建新的sessionId
    	if((iNewTime-endTime)<=SESSION_VALIDITY){
    		return false;
    	}
		return true;
	}
	
	/**
     * 创建新会话，通过通更新开始时间，结束时间实现延期逻辑
     */
	public void appResume( final LogContentPackHelper logContentPackHelper, final IEDULogDataCollectCallback dataCollectCallback){
		EDULogBig.d(TAG, "session onActivityResumed: ");
	
		// The decision and the storage updates run on the named worker thread, not the caller's,
		// so stored values are not yet updated when this method returns.
		EDULogThreadManager.getInstance().getCusThreadRun("EDULOGSTAS", new ThreadPoolManager.Callback2() {
            @Override
            public void dealWithCallBack() {
            	if(needCreateNewSession()){
            		startNewSession(logContentPackHelper,dataCollectCallback);
            	}else{
            		extendCurrentSession();
            	}
            }
        });
	}
	
	public void checkSessionValid(final LogContentPackHelper logContentPackHelper, final IEDULogDataCollectCallback dataCollectCallback){
		// Runs on the caller's thread; because appResume is asynchronous, the id only appears once
		// the queued task has run.
		String sessionId = getSessionIdFromSp();
		/*首次启动时没触发onresume回调，手动启动会话*/
		if (TextUtils.isEmpty(sessionId) ) {
			EDULogBig.d(TAG, "first boot ,create session");
			appResume(logContentPackHelper,dataCollectCallback);
        }
	}
	
	/**
	 * 创建新会话，并打onclose，onbootr事件
	 */
	private  void startNewSession(LogContentPackHelper logContentPackHelper, IEDULogDataCollectCallback dataCollectCallback){
		long nowTime = EDUDateUtil.getCurrentTime();
		
		/*关闭上次会话，生成close事件*/
		createCloseEvent(logContentPackHelper,dataCollectCallback);
		
		/*创建新会话sessionid*/
		String sessionId = createSessionId();
		putSessionIdToSp(sessionId);
		
		/*生成boot事件*/
		createBootEvent(nowTime,logContentPackHelper,dataCollectCallback);
		
		// Both times start at the boot time; appPause later clears the start and stamps the end.
		EDUProcessSyncManager.getInstance().putSpLong(SESSION_START_TIME, nowTime); 
		EDUProcessSyncManager.getInstance().putSpLong(SESSION_END_TIME, nowTime); 
	}
	
	private void createBootEvent(final long nowTime, final LogContentPackHelper logContentPackHelper, final IEDULogDataCollectCallback dataCollectCallback) {
		// The log is packed here on the worker thread; only the callback is posted to the main
		// thread.
		final JSONObject jsonObject = logContentPackHelper.packBootLog(nowTime);
		ThreadPoolManager.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				dataCollectCallback.onLogCallback(EDULogStasLogEnum.APP_BOOT.logTypeForStore, jsonObject);
				
			}
		});
	}
	
	/**
	 * 关闭上次的会话，并回调关闭事件
	 */
	private void createCloseEvent(final LogContentPackHelper logContentPackHelper, final IEDULogDataCollectCallback dataCollectCallback) {
		boolean firstBoot = TextUtils.isEmpty(getSessionIdFromSp()) ;
		if(firstBoot){
			EDULogBig.d(TAG, "first boot ,no close event");
			return;
		}
		// The close time is the previous session's stored end time, its last pause or resume, not
		// the current time.
		final JSONObject jsonObject = logContentPackHelper.packCloseLog(getEndTimeFromSp());
		ThreadPoolManager.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				dataCollectCallback.onLogCallback(EDULogStasLogEnum.APP_CLOSE.logTypeForStore, jsonObject);
			}
		});
	}

	private String createSessionId() {
		 // A random UUID with the hyphens removed, giving 32 hex characters.
		 return UUID.randomUUID().toString().replace("-", "");
	}
	
	private void putSessionIdToSp(String sessionId) {
		EDUProcessSyncManager.getInstance().putSpString(SESSION_ID, sessionId);
	}
	
	private String getSessionIdFromSp(){
		Object obj = EDUProcessSyncManager.getInstance().getSpString(SESSION_ID, "");
		String sessionId = "";
		// Any non-String value from storage counts as no session and yields an empty id.
		if(obj instanceof String){
			sessionId = String.valueOf(obj);
		}
		return sessionId;
	}
	
	private long getStartTimeFromSp(){
		Object obj = EDUProcessSyncManager.getInstance().getSpLong(SESSION_START_TIME, DEFAULT_TIME_VAL);
		long startTime  = DEFAULT_TIME_VAL;
		// A non-Long stored value falls back to the sentinel, which appPause reads as never
		// resumed.
		if(obj instanceof Long){
			startTime = ((Long)obj).longValue();
		}
		return startTime;
	}
	
	
	private long getEndTimeFromSp(){
		Object obj = EDUProcessSyncManager.getInstance().getSpLong(SESSION_END_TIME, DEFAULT_TIME_VAL);
		long endTime  = DEFAULT_TIME_VAL;
		if(obj instanceof Long){
			endTime = ((Long)obj).longValue();
		}
		return endTime;
	}
	
	//如果少于30秒，则认为是在一个sid中，更新开始，结束时间，实现延期
	private void extendCurrentSession(){
		// Resetting both times marks the session active again; the session id stays unchanged.
		long nowTime = EDUDateUtil.getCurrentTime();
		EDUProcessSyncManager.getInstance().putSpLong(SESSION_START_TIME, nowTime); 
		EDUProcessSyncManager.getInstance().putSpLong(SESSION_END_TIME, nowTime); 
		EDULogBig.d(TAG, "extendCurrentSession:"+this.getSessionIdFromSp());
	}
	
	/**
     * 暂停,更新开始时间为无效值,并保存最后时间用来与当前时间进行比较,如果大于30秒，则结束当前会话
     */
    public void appPause(){
    	EDULogBig.d(TAG, "session onActivityPaused: ");
    	EDULogThreadManager.getInstance().getCusThreadRun("EDULOGSTAS", new ThreadPoolManager.Callback2() {
            @Override
            public void dealWithCallBack() {
        	String sessionId = SessionHelper.this.getSessionIdFromSp();
        	long startTime = SessionHelper.this.getStartTimeFromSp();
        	// A sentinel start means the session is already paused or was never resumed, so a
        	// second pause keeps the first pause's end time.
        	if(startTime == DEFAULT_TIME_VAL|| TextUtils.isEmpty(sessionId)){
        		EDULogBig.d(TAG, "onPause called before onResume,do nothing");
        		return ;
        	}
        	// Clearing the start marks the session paused; the end time stored next is what the
        	// following resume compares against the validity window.
        	EDUProcessSyncManager.getInstance().putSpLong(SESSION_START_TIME, DEFAULT_TIME_VAL); 
    		EDUProcessSyncManager.getInstance().putSpLong(SESSION_END_TIME, EDUDateUtil.getCurrentTime()); 
            }
        });
    }
}

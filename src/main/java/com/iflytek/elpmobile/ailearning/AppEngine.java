/*
 * Keeps one shared AppEngine that creates and caches the app's managers by a byte id. The typed
 * getters call getManager, which builds each manager on its first request from the stored
 * application Context and reuses it afterwards. init should run before the getters so that the
 * context it passes is the one later managers receive. getContext prefers the top activity and
 * falls back to that application Context.
 */
package com.iflytek.elpmobile.ailearning;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.iflytek.app.zxcorelib.status.StatusCodes;
import com.iflytek.elpmobile.ailearning.manager.DBManager;
import com.iflytek.elpmobile.ailearning.manager.NetworkManager;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.manager.ActivityStack;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目中使用的各种manager的引擎，目前主要包括：framework manager、
 * NetworkManager、DBManager
 */
public final class AppEngine {

	public static final String ENGINE_TAG = "AppEngine";

	private Context appContext;

	private Map<Byte, StatusCodes> managers = null;

	/**
	 * Volatile so a thread in getInstance either sees null or a fully built engine when it reads
	 * this field outside the lock.
	 */
	private static volatile AppEngine instance;

	public AppEngine() {

		managers = new HashMap<Byte, StatusCodes>();
	}

	/**
	 * 获取引擎实例
	 */
	public static AppEngine getInstance() {
		// Double-checked locking: only the first callers take the class lock, and the inner check
		// stops a second thread from building another engine.
		if (instance == null) {
			synchronized (AppEngine.class) {
				if (instance == null) {
					instance = new AppEngine();
				}
			}
		}
		return instance;
	}

	public ActivityStack getFrameworkManager() {
		return (ActivityStack) getManager((byte) 0);
	}

	public Context getContext() {
		Context context = (Activity) AppCore.getInstance().getActivityStack().getTopActivity();
		return context == null ? appContext : context;
	}

	public DBManager getDBManager() {
		return (DBManager) getManager((byte) 5);
	}

	/**
	 * 根据ID类型获取相应的manager实例
	 */
	public synchronized StatusCodes getManager(Byte id) {
		// When init was never called, Utils.getApp() supplies the context, so managers can still
		// be built.
		if (appContext == null) {
			appContext = Utils.getApp();
		}
		// Example: the first getDBManager call finds nothing for id 5, builds a DBManager and
		// stores it; the next call returns that same object. An id the switch does not know maps
		// to null and returns null on every call.
		StatusCodes manager = managers.get(id);
		if (manager == null) {
			switch (id) {
			case 0: // framework manager
				manager = AppCore.getInstance().getActivityStack();
				break;
			case 1: // network manager
				manager = new NetworkManager(appContext);
				break;
			case 5: // db manager
				manager = new DBManager(appContext);
				break;
			}
			managers.put(id, manager);
		}
		return manager;
	}

	public NetworkManager getNetworkManager() {
		return (NetworkManager) getManager((byte) 1);
	}

	public void setFrameworkFlag(boolean flag) {
		AppCore.getInstance().setFlag(flag);
	}

	public void init(Context context) {
		// The context is set before getNetworkManager, so the network manager is built with it and
		// not with the Utils.getApp() fallback.
		appContext = context;
		getNetworkManager();
	}
}

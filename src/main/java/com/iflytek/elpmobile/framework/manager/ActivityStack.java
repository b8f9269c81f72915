/*
 * Keeps a stack of MessageCallback objects, most recently pushed on top, with lookups, finishing
 * and message delivery over it. Every finishing method casts entries to Activity, so each pushed
 * object must be an Activity. Class matches compare the exact runtime class with ==, so subclasses
 * do not match. The finishing methods only call finish() and do not remove entries; only
 * removeActivity does.
 */
package com.iflytek.elpmobile.framework.manager;

import android.app.Activity;
import android.os.Message;

import com.iflytek.app.zxcorelib.status.StatusCodes;
import com.iflytek.elpmobile.framework.messaging.MessageCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity栈管理
 */
public class ActivityStack implements StatusCodes {
	/**
	 * Stack iterates in insertion order, so every loop below visits the oldest entry first and the
	 * top last.
	 */
	private Stack<MessageCallback> activityStack = new Stack<MessageCallback>();

	/**
	 * 结束所有Activity
	 */
	public void finishAll() {
		if (activityStack != null && !activityStack.empty()) {
			for (MessageCallback task : activityStack) {
				((Activity)task).finish();
			}
		}
	}
	
	public boolean hasActivity(Class<?> clazz) {
		if (activityStack != null && !activityStack.empty()) {
			for (MessageCallback task : activityStack) {
				if (task.getClass() == clazz) {
					return true;
				}
			}
		}

		return false;
	}

	public MessageCallback getTopActivity() {
		if (activityStack.isEmpty()) {
			return null;
		}
		return activityStack.peek();
	}

	public void finishActivity(Class<?> clazz) {
		if (activityStack != null && !activityStack.empty()) {
			for (MessageCallback task : activityStack) {
				if (task.getClass() == clazz) {
					((Activity)task).finish();
				}
			}
		}
	}

	/**
	 * Finishes each entry whose exact class appears among the arguments; with no arguments nothing
	 * is finished.
	 */
	public void finishActivities(Class<?>... clazz) {
		List<Class<?>> classList = new ArrayList<Class<?>>();
		for (Class<?> tmp : clazz) {
			classList.add(tmp);
		}
		if (activityStack != null && !activityStack.empty()) {
			for (MessageCallback task : activityStack) {
				if (classList.indexOf(task.getClass()) >= 0) {
					((Activity)task).finish();
				}
			}
		}
	}

	public void closeActivity(Class<?> clazz) {
		if (activityStack != null && !activityStack.empty()) {
			for (MessageCallback task : activityStack) {
				if (task.getClass() == clazz) {
					((Activity)task).finish();
				}
			}
		}
	}

	/**
	 * Finishes every entry whose class is not exactly clazz.
	 */
	public void finishOthers(Class<?> clazz) {
		if (activityStack != null && !activityStack.empty()) {
			for (MessageCallback task : activityStack) {
				if (task.getClass() != clazz) {
					((Activity)task).finish();
				}
			}
		}
	}

	/**
	 * The inverse of finishActivities: finishes every entry whose class is not listed.
	 */
	public void finishExcept(Class<?>... clazz) {
		List<Class<?>> classList = new ArrayList<Class<?>>();
		for (Class<?> tmp : clazz) {
			classList.add(tmp);
		}
		if (activityStack != null && !activityStack.empty()) {
			for (MessageCallback task : activityStack) {
				classList.indexOf(task.getClass());
				if (classList.indexOf(task.getClass()) < 0) {
					((Activity)task).finish();
				}
			}
		}
	}

	/**
	 * Returns the oldest matching entry, because the iteration starts at the bottom.
	 */
	public MessageCallback findActivity(Class<?> clazz) {
		MessageCallback result = null;
		if (activityStack != null && !activityStack.empty()) {
			for (MessageCallback task : activityStack) {
				if (task.getClass() == clazz) {
					result = task;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 取指定层次的Activity
	 * <p>
	 * 0为当前Activity，1为上一个Activity，以此类推。
	 * 
	 * @param index --层次的起始值，大于或等于0
	 */
	public MessageCallback getActivityFromTop(int index) {
		// A negative index is treated as 0, and an index at or beyond the size gives null.
		// Example: with size 3, index 1 reads get(1) and index 2 reads get(0).
		if (activityStack != null && !activityStack.empty()) {
			if (index <= 0) {
				return getTopActivity();
			} else if (index < activityStack.size()) {
				return activityStack.get(activityStack.size() - 1 - index);
			}
		}

		return null;
	}

	/**
	 * 获取Activity栈大小
	 */
	public int getStackSize() {
		if (activityStack != null && !activityStack.empty()) {
			return activityStack.size();
		} else {
			return 0;
		}
	}

	/**
	 * 当前是否只存在一个指定的Activity
	 */
	public boolean isSingleActivity(Class<?> clazz) {
		return activityStack != null && !activityStack.empty() && getStackSize() == 1
				&& getActivityFromTop(0).getClass() == clazz;
	}

	public void pushActivity(MessageCallback task) {
		// Removing first keeps each object on the stack at most once, and a re-pushed object moves
		// to the top.
		removeActivity(task);
		activityStack.push(task);
	}

	public void removeActivity(MessageCallback task) {
		if (activityStack.contains(task)) {
			activityStack.remove(task);
		}
	}

	public void dispatchMessage(Class<?> clazz, Message message) {
		// Delivers only to the oldest instance of exactly that class; if none is found, nothing
		// happens.
		MessageCallback activity = findActivity(clazz);
		if (activity != null && activity instanceof MessageCallback) {
			activity.onMessage(message);
		}
	}

	public void broadcastMessage(Message message) {
		if (activityStack != null && !activityStack.empty()) {
			for (MessageCallback task : activityStack) {
				if (task instanceof MessageCallback) {
					// Delivered to every entry in turn, oldest first.
					task.onMessage(message);
				}
			}
		}
	}

	@Override
	public byte getStatus() {
		return 0;
	}

}

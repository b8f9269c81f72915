/*
 * Offers a static bind that accepts a Task and performs no work with it.
 */
package com.iflytek.elpmobile.framework.ui.base;

public final class ListenerBinder {

	public static void bind(Task task) {
		// No-op.
	}
}

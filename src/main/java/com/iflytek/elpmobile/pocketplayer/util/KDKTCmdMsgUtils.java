/*
 * Deduplicates incoming commands by their id, holding them in one shared queue created with 100 as
 * its argument.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import java.util.LinkedList;

public class KDKTCmdMsgUtils {

	public static class Cmd {
		public String sender;
		public String id;
		public byte[] msg;
	}

	private LinkedQuene<Cmd> mQuene;

	private static final KDKTCmdMsgUtils sInstance = new KDKTCmdMsgUtils();

	private KDKTCmdMsgUtils() {
		mQuene = new LinkedQuene<>(100);
	}

	public static KDKTCmdMsgUtils getInstance() {
		return sInstance;
	}

	/**
	 * Linear scan over every queued command's id; an empty queue answers false at once.
	 */
	private boolean isContain(String id) {
		boolean contain = false;
		LinkedList<Cmd> list = mQuene.getAll();
		if (list.isEmpty())
			return false;
		for (Cmd c : list) {
			if (c.id.equals(id)) {
				contain = true;
				break;
			}
		}
		return contain;
	}

	public void clear() {
		this.mQuene.clear();
	}

	/**
	 * Returns false and keeps the queue unchanged when a command with the same id is already held.
	 */
	public boolean put(Cmd cmd) {
		if (!isContain(cmd.id)) {
			mQuene.put(cmd);
			return true;
		}
		return false;
	}

}

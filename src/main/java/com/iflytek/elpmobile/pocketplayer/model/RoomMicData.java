/*
 * Three user lists for connecting, disconnected and invited mic users.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;
import java.util.List;

public class RoomMicData implements Serializable {
	public List<User> allowConnecting;
	public List<User> disconnect;
	public List<User> invite;

	/**
	 * An inner, non-static class, so creating one needs an enclosing RoomMicData instance.
	 */
	public class User {

		public int connectType;
		public String userId;
		public String userName;
	}
}

package com.raltetix.rs.gate;

/**
 * The supporter (viewer) of the current session and its room, as the gateway named them; the room
 * id is the client id the survey is saved under.
 */
public final class UserInfo {
	public static String name;
	public static String id;
	public static String usrId;
	public static String roomId;

	private UserInfo() {
	}
}

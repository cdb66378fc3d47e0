package com.raltetix.rs.session.info;

import android.content.SharedPreferences;

import com.raltetix.rs.log.AppUtils;

/**
 * The stored reconnect info of the session ("reconnect.info": connurl, roomid, agentid, guid),
 * read back before the engine joins the relay again.
 */
public final class ReconnectStore {
	private static String connectionUrl = "";

	private ReconnectStore() {
	}

	public static void load() {
		SharedPreferences prefs = AppUtils.appContext.getSharedPreferences("reconnect.info", 0);
		connectionUrl = prefs.getString("connurl", "");
	}

	/** Keeps the session's connection key and ids for the engine's start and a later reconnect. */
	public static void save(String url, String roomId, String agentId, String guid) {
		AppUtils.appContext.getSharedPreferences("reconnect.info", 0).edit().putString("connurl", url)
				.putString("roomid", roomId).putString("agentid", agentId).putString("guid", guid).commit();
	}

	public static String getConnectionUrl() {
		return connectionUrl;
	}
}

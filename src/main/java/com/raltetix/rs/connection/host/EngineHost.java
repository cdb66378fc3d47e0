package com.raltetix.rs.connection.host;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.raltetix.commons.voicechat.VoiceChatInfo;
import com.raltetix.commons.voicechat.VoiceChatManager;
import com.raltetix.core.CoreVariables;
import com.raltetix.rs.EngineCallback;
import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.applock.ApplicationLock;
import com.raltetix.rs.applock.QuickSettingManager;
import com.raltetix.rs.applock.SupportSession;
import com.raltetix.rs.chat.ChatDatabaseManager;
import com.raltetix.rs.chat.ChatSession;
import com.raltetix.rs.chat.ChatState;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.logcat.LogReader;
import com.raltetix.rs.logcat.SystemInfo;
import com.raltetix.rs.log.PacketWriter;
import com.raltetix.rs.service.AgentService;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The session's packets between app and supporter. A packet, after the engine's opcode byte, is
 * the type byte, the code byte, the payload length (int) and the payload. Received data packets
 * are queued by the engine callers under their sequence number and processed in that order.
 */
public final class EngineHost {
	private static final String TAG = "EngineHost";
	private static final int HEADER = 1 + 2 + 4;

	// The supporter's requests, as type and code.
	static final int TYPE_REQUEST = 231; // type of the requests below unless noted
	static final int TYPE_VOICE = 221; // type of the voice chat requests
	static final int CODE_CHAT = 41; // 231/41 chat text from the supporter (UTF-16LE)
	static final int CODE_MESSAGE = 43; // 231/43 the supporter's message, a chat row of its own (UTF-16LE)
	static final int CODE_SYSTEM_INFO = 10; // 231/10 system info request
	static final int CODE_PROCESS_INFO = 11; // 231/11 process info request
	static final int CODE_APP_INFO = 12; // 231/12 app info request
	static final int CODE_PROCESS_KILL = 17; // 231/17 process kill request (UTF-16LE process name)
	static final int CODE_APP_LOCK_LIST = 180; // 231/180 app lock list (UTF-16LE package names joined by "&&")
	static final int CODE_UNLOCK = 192; // 231/192 screen unlock request
	static final int CODE_DELETE = 200; // 231/200 delete consent (UTF-16LE file name)
	static final int CODE_REBOOT = 201; // 231/201 reboot consent
	static final int CODE_SESSION_TRANS = 202; // 231/202 session transfer consent
	static final int CODE_CAPTURE = 203; // 231/203 screen capture consent
	static final int CODE_RECORD = 204; // 231/204 screen record consent
	static final int CODE_SETTINGS = 216; // 231/216 settings: a page type (short) is read, a key (short) and value (byte) set
	static final int CODE_LOG = 32; // 231/32 log request (UTF-16LE "adb logcat ..." command), answered with the log chunks
	static final int CODE_VOICE_CHAT = 6; // 221/6 voice chat request
	static final int CODE_VOICE_CHAT_END = 9; // 221/9 voice chat end

	static Context context;
	public static final Map<String, DataPacket> packetMap = new ConcurrentHashMap<String, DataPacket>();
	public static long packetSeq = 0L;
	/** The next sequence number to process (callers queue a packet, process, then count up). */
	private static long processSeq = 0L;
	public static SupportSession activeSession;
	public static volatile boolean running;
	/** The session's prompts are reported to the supporter (231/206, 231/207); GateInfo sets it with the session's options. */
	public static boolean enabled;

	public SupportSession controller;
	public VoiceChatManager voiceEngine;
	private EngineCallback callback;
	/** Watches the apps of the supporter's lock list; made with the first list. */
	private ApplicationLock appLock;
	/** The device settings the supporter reads and sets; made with the first request. */
	private QuickSettingManager settings;
	/** Packets arrive on the engine's thread; screens and services are started from the main one. */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** Payload of the last request received from the supporter. */
	private byte[] requestData;
	/** Type and code of the last request received; its answer goes back under them. */
	private int requestType;
	private int requestCode;

	public EngineHost(Context ctx) {
		context = ctx;
	}

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public final void setCallback(EngineCallback callback) {
		this.callback = callback;
	}

	/** A new session starts with an empty queue. */
	public static void resetState() {
		packetMap.clear();
		packetSeq = 0L;
		processSeq = 0L;
	}

	public final void onSessionStarted() {
		running = true;
		if (this.controller == null) {
			this.controller = new SupportSession();
		}
		this.controller.start();
		activeSession = this.controller;
		// The connect screen's start event: it shows the notification and starts the support service.
		if (this.callback != null) {
			this.callback.onEventDelivered(1000, 0);
		}
		// The gateway's dumpstate option: the file is made and sent to the supporter (DumpStateService).
		// No prompt asks the user for it, so it is not made where the gateway wants the user's agreement.
		if (CoreVariables.adbDumpStateOption && !CoreVariables.adbDumpStateAgreeOption) {
			AppUtils.handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Takes the queued packets in sequence order and routes each request on the main thread; the
	 * payload stays readable through getRequestData.
	 */
	public final synchronized void processPackets() {
		DataPacket packet;
		while ((packet = packetMap.remove(String.valueOf(processSeq))) != null) {
			processSeq++;
			byte[] data = packet.data;
			int off = packet.offset;
			if (data == null || data.length < off + 2) {
				continue;
			}
			int type = data[off] & 0xff;
			int code = data[off + 1] & 0xff;
			byte[] payload = readPayload(data, off);
			this.requestData = payload;
			this.requestType = type;
			this.requestCode = code;
			Logger.info(TAG, "<recv> " + type + "/" + code + " (" + payload.length + " bytes)");
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					route(type, code, payload);
				}
			});
		}
	}

	/** Hands a request to the screen or service that answers it; anything else is logged. */
	private void route(int type, int code, byte[] payload) {
		if (type == TYPE_VOICE && code == CODE_VOICE_CHAT) {
			startAgent("mobileinfo:voicechatrequest");
		} else if (type == TYPE_VOICE && code == CODE_VOICE_CHAT_END) {
			endVoiceChat();
		} else if (type == TYPE_REQUEST && code == CODE_CHAT) {
			receiveChat(1, readText(payload));
		} else if (type == TYPE_REQUEST && code == CODE_MESSAGE) {
			receiveChat(3, readText(payload));
		} else if (type == TYPE_REQUEST && code == CODE_PROCESS_INFO) {
			startAgent("mobileinfo:processinforequest");
		} else if (type == TYPE_REQUEST && code == CODE_APP_INFO) {
			startAgent("mobileinfo:appinforequest");
		} else if (type == TYPE_REQUEST && code == CODE_SYSTEM_INFO) {
			startAgent("mobileinfo:systeminforequest");
		} else if (type == TYPE_REQUEST && code == CODE_PROCESS_KILL) {
			startAgent("mobileinfo:processkillrequest");
		} else if (type == TYPE_REQUEST && code == CODE_UNLOCK) {
			startAgent("unlock");
		} else if (type == TYPE_REQUEST && code == CODE_DELETE) {
			AgentService.transferNameBytes = readText(payload).getBytes();
			startPrompt("delete");
		} else if (type == TYPE_REQUEST && code == CODE_REBOOT) {
			startPrompt("reboot");
		} else if (type == TYPE_REQUEST && code == CODE_SESSION_TRANS) {
			startPrompt("sessiontrans");
		} else if (type == TYPE_REQUEST && code == CODE_CAPTURE) {
			startPrompt("capture");
		} else if (type == TYPE_REQUEST && code == CODE_RECORD) {
			startPrompt("record");
		} else if (type == TYPE_REQUEST && code == CODE_APP_LOCK_LIST) {
			String list = readText(payload);
			if (this.appLock == null) {
				this.appLock = new ApplicationLock(context);
			}
			this.appLock.setLockedApps(list.length() == 0 ? new String[0] : list.split("&&"));
			this.appLock.startWatching();
		} else if (type == TYPE_REQUEST && code == CODE_SETTINGS) {
			answerSettings(payload);
		} else if (type == TYPE_REQUEST && code == CODE_LOG) {
			sendLog();
		} else {
			Logger.info(TAG, "ignored " + type + "/" + code);
		}
	}

	/**
	 * The supporter's chat line (type 1) or message (type 3) is stored, then added to the chat
	 * screen in front, or kept for the chat screen's next resume and the screen opened.
	 */
	private void receiveChat(int rowType, String text) {
		ChatDatabaseManager.insertMessage(context, rowType, text);
		if (ChatSession.shown && ChatSession.chattingActivity != null) {
			if (rowType == 3) {
				ChatState.pendingText = text;
				ChatSession.chattingActivity.postMessageRefresh();
			} else {
				ChatSession.chattingActivity.forwardMessage(Message.obtain(null, 0, new Object[]{1, text}));
			}
		} else {
			ChatState.pendingText = ChatState.pendingText.length() > 0 ? ChatState.pendingText + "\n" + text : text;
			ChatState.pendingType = rowType;
			startAgent("chat");
		}
	}

	private static void startAgent(String type) {
		context.startService(new Intent(context, AgentService.class).putExtra("type", type));
	}

	/** The consent prompts (ApplicationLockActivity) for the supporter's requests. */
	private static void startPrompt(String type) {
		context.startActivity(new Intent(context, ApplicationLockActivity.class).putExtra("type", type)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** Answers the request under its own type and code with UTF-16LE text. */
	private boolean sendAnswer(String text) {
		byte[] payload;
		try {
			payload = text.getBytes("UTF-16LE");
		} catch (java.io.UnsupportedEncodingException e) {
			payload = new byte[0];
		}
		return sendPacket(this.requestType, this.requestCode, payload, payload.length);
	}

	/** The running processes, one "pid&/name&/importance&/" entry each, joined by "&&". */
	public final boolean sendProcessInfo(byte[] request) {
		StringBuilder sb = new StringBuilder();
		for (ActivityManager.RunningAppProcessInfo process : AppUtils.getRunningProcesses(context)) {
			if (sb.length() > 0) {
				sb.append("&&");
			}
			sb.append(process.pid).append("&/").append(process.processName).append("&/")
					.append(process.importance).append("&/");
		}
		return sendAnswer(sb.toString());
	}

	/** The installed apps, one "label&/package&/version&/" entry each, joined by "&&". */
	public final boolean sendApplicationInfo(byte[] request) {
		StringBuilder sb = new StringBuilder();
		PackageManager pm = context.getPackageManager();
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			if (sb.length() > 0) {
				sb.append("&&");
			}
			CharSequence label = info.applicationInfo == null ? info.packageName : info.applicationInfo.loadLabel(pm);
			sb.append(label).append("&/").append(info.packageName).append("&/").append(info.versionName).append("&/");
		}
		return sendAnswer(sb.toString());
	}

	/** The device's status records as SystemInfo builds them (it needs the screen in front). */
	public final boolean sendSystemInfo(byte[] request) {
		if (!(AppUtils.currentActivity instanceof Activity)) {
			return false;
		}
		byte[] payload = new SystemInfo(AppUtils.currentActivity).buildStatusPacket();
		return sendPacket(this.requestType, this.requestCode, payload, payload.length);
	}

	/** Ends the background process the request names and answers "1" when it was asked to. */
	public final boolean sendProcessKill(byte[] request) {
		String name = readText(request);
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		boolean killed = manager != null && name.length() > 0;
		if (killed) {
			manager.killBackgroundProcesses(name);
		}
		return sendAnswer(killed ? "1" : "0");
	}

	/**
	 * Sets the key a 3-byte request names, or answers a 2-byte request with the key/value entries of
	 * the settings page it names (QuickSettingManager needs the screen in front).
	 */
	private void answerSettings(byte[] request) {
		if (request.length < 2 || !(AppUtils.currentActivity instanceof Activity)) {
			return;
		}
		if (this.settings == null) {
			this.settings = new QuickSettingManager(AppUtils.currentActivity);
		}
		short key = (short) ((request[0] & 0xff) | (request[1] << 8));
		if (request.length >= 3) {
			this.settings.setSetting(key, request[2]);
			return;
		}
		byte[] values = this.settings.getSettingValues(key);
		if (values != null) {
			sendPacket(TYPE_REQUEST, CODE_SETTINGS, values, values.length);
		}
	}

	/**
	 * Reads the log with the supporter's command, every level, off the main thread, and sends it
	 * chunk by chunk; a failed read answers 231/32 empty (LogReader needs the screen in front).
	 */
	private void sendLog() {
		if (!(AppUtils.currentActivity instanceof Activity)) {
			return;
		}
		final LogReader reader = new LogReader(AppUtils.currentActivity);
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[][] chunks = reader.readLogBytes(0, -1);
				for (int i = 0; chunks != null && i < reader.getChunkCount(); i++) {
					sendPacket(TYPE_REQUEST, CODE_LOG, chunks[i], chunks[i].length);
				}
			}
		}, "log-read").start();
	}

	/**
	 * The voice chat is accepted: VoiceChatManager registers, off the main thread, with the
	 * supporter's SIP account the request carries (UTF-16LE "user&/auth&/password&/port&/codec&/
	 * flags&/transport"); the supporter gets the accept (221/7) once registered, else the reject
	 * (221/8).
	 */
	public final boolean acceptVoiceChat(byte[] request) {
		String[] fields = readText(request).split("&/");
		final VoiceChatManager manager;
		try {
			VoiceChatInfo info = new VoiceChatInfo();
			info.setUserName(fields[0]);
			info.setAuthName(fields[1]);
			info.setPassword(fields[2]);
			info.setPort(Integer.parseInt(fields[3]));
			info.setCodec(Integer.parseInt(fields[4]));
			info.setFlags(Integer.parseInt(fields[5]));
			info.setTransport(Integer.parseInt(fields[6]));
			manager = new VoiceChatManager(context, info);
		} catch (RuntimeException e) {
			Logger.error(TAG, "voice chat : " + e);
			return sendPacket(TYPE_VOICE, 8);
		}
		this.voiceEngine = manager;
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean registered = manager.register();
				if (!registered && voiceEngine == manager) {
					voiceEngine = null;
				}
				sendPacket(TYPE_VOICE, registered ? 7 : 8);
			}
		}, "voicechat-register").start();
		return true;
	}

	/** The log command the supporter sent with the request ("adb logcat ..."). */
	public static String getAdbCommand() {
		EngineBinder binder = EngineBinder.peekInstance();
		String command = binder == null || binder.engineHost == null ? "" : readText(binder.engineHost.getRequestData());
		return command.length() == 0 ? "adb logcat" : command;
	}

	/** An incoming call: screen capture stops so the call is not shown to the supporter. */
	public final void onRinging() {
		EngineBinder binder = EngineBinder.peekInstance();
		if (binder != null && EngineBinder.reconnectFlag) {
			binder.setCaptureEnabled(false);
		}
	}

	/** The screen turned: the remote click marker is put back with the new layout. */
	public final void onConfigChanged() {
		if (this.controller != null) {
			this.controller.destroy();
			this.controller.attach();
		}
	}

	/** The shared screen area changed: the remote click marker is taken off. */
	public final void clearDrawScreen() {
		if (this.controller != null) {
			this.controller.destroy();
		}
	}

	/** The session goes on after a reconnect. */
	public final void resume() {
		running = true;
		activeSession = this.controller;
	}

	/**
	 * A packet for the engine: a byte for the engine caller's opcode, then the type, the code, the
	 * payload length (int) and the payload (none when it is null).
	 */
	static byte[] buildPacket(int type, int code, byte[] payload, int length) {
		if (payload == null) {
			length = 0;
		}
		byte[] buffer = new byte[HEADER + length];
		buffer[1] = (byte) type;
		buffer[2] = (byte) code;
		int offset = PacketWriter.writeInt(length, buffer, 3);
		if (length > 0) {
			System.arraycopy(payload, 0, buffer, offset, length);
		}
		return buffer;
	}

	/** The payload of the packet received at off (type, code, length, payload), cut to what arrived. */
	static byte[] readPayload(byte[] data, int off) {
		int start = Math.min(off + 6, data.length);
		int length = data.length < off + 6 ? 0 : Math.max(0, Math.min(PacketWriter.readInt(data, off + 2), data.length - start));
		return Arrays.copyOfRange(data, start, start + length);
	}

	public final byte[] getRequestData() {
		return this.requestData;
	}

	/** The text a request carries: UTF-16LE up to its zero terminator. */
	public static String readText(byte[] data) {
		if (data == null) {
			return "";
		}
		int end = 0;
		while (end + 1 < data.length && (data[end] != 0 || data[end + 1] != 0)) {
			end += 2;
		}
		try {
			return new String(data, 0, end, "UTF-16LE");
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}

	public final void endVoiceChat() {
		if (this.voiceEngine != null) {
			this.voiceEngine.goOffline();
			this.voiceEngine = null;
		}
	}

	public final boolean sendPacket(int type, int code) {
		return sendPacket(type, code, null, 0);
	}

	public final boolean sendPacket(int type, int code, byte[] payload, int length) {
		byte[] buffer = buildPacket(type, code, payload, length);
		EngineBinder binder = EngineBinder.peekInstance();
		boolean sent = false;
		try {
			sent = binder != null && binder.sendPacket(buffer, buffer.length);
		} catch (RemoteException e) {
			Logger.error(TAG, e.toString());
		}
		Logger.info(TAG, "<send> " + type + "/" + code + " : " + sent);
		return sent;
	}

	public final void stop() {
		running = false;
		if (this.controller != null) {
			this.controller.stop();
		}
	}

	public final void release() {
		stop();
		if (this.settings != null) {
			this.settings.unregisterReceivers();
			this.settings = null;
		}
		this.controller = null;
		activeSession = null;
		resetState();
	}

	public final void forceRelease() {
		release();
	}
}

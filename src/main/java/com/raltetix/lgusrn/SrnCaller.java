package com.raltetix.lgusrn;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.view.Display;
import android.view.WindowManager;

import com.raltetix.rs.binder.ScreenEngine;
import com.raltetix.rs.error.ErrorCodeException;
import com.raltetix.rs.ftp.FtpPacket;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.DebugInfo;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.log.PacketWriter;
import com.raltetix.rs.data.EnginePayload;
import com.raltetix.rs.connection.BindListener;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.connection.PermissionConfig;
import com.raltetix.rs.connection.host.EngineHost;
import com.raltetix.rs.connection.host.DataPacket;
import com.raltetix.rs.connection.host.PermissionHost;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.rs.session.info.ReconnectStore;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Timer;

public final class SrnCaller implements ScreenEngine {
	private static String serviceAction = "com.raltetix.lgusrn.service";

	/**
	 * packet opcodes
	 */
	public static final int OP_NOOP = 0;
	public static final int OP_SCREEN_CLOSE = 3;
	private static final int OP_SCREEN_ROTATE = 6;
	private static final int OP_SCREENCAP_OPTIONS = 7;
	public static final byte OP_ROTATE = 8;
	private static final int OP_SCREEN_ENABLE = 9;
	public static final int OP_ROTATE_LOCK = 10;
	public static final int OP_PACKAGE_SET = 11;
	public static final int OP_CLIPBOARD = 11;
	public static final int OP_TEXT = 12;
	public static final int OP_COMM_OPTION = 13;
	public static final int OP_PACKAGE_NAME = 14;

	public static final String logTag = "SrnCaller";
	public static final int NO_VALUE = -1;
	
	/**
	 * ScreenCapture State
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_BINDING = 1;
	private static final int STATE_BOUND = 2;
	private static final int STATE_ERROR = 3;
	private static final int STATE_CLOSED = 4;

	static ScreenService screenService;
	private boolean sendOk;
	private final String tag = "SrnCaller";
	BindListener callback = null;
	private boolean bound = false;

	private Context context;
	Display display;
	Handler handler = null;
	static boolean connected = false;

	/**
	 * Constructor of Screen Engine Class
	 * 
	 * @param parent
	 *            : Context
	 * @param hdlr
	 *            : receives packets not handled here
	 */
	public SrnCaller(Context parent, Handler hdlr) {
		super();
		this.context = parent;
		this.handler = hdlr;
		bound = bindScreen(true);
	}

	@Override
	public boolean isBound() {
		return bound;
	}

	public void setServiceAction(String screenServiceAction, String rotate, String uAgentVer) {
		SrnCaller.serviceAction = screenServiceAction;
	}

	@Override
	public PermissionConfig getPermissionInfo() {
		return null;
	}

	/**
	 * Opens the screen service; true unless the remote call fails.
	 */
	@Override
	public boolean loadLibrary(String payload) {
		boolean success = false;
		if (screenService != null) {
			try {
				sendOk = screenService.open(payload) >= 0;
			} catch (RemoteException e) {
				e.printStackTrace();
				return success;
			}
			success = true;
		}
		return success;
	}

	@Override
	public boolean sendPayload(String cmd, EnginePayload enginePayload) {
		return true;
	}

	@Override
	public ParcelFileDescriptor openDescriptor(String cmd) {
		return null;
	}

	/**
	 * sends a packet with opcode OP_NOOP to the screen service
	 * 
	 * @param buffer
	 *            : byte[]
	 * @param length
	 *            : length of payload
	 * @return boolean: success
	 * @throws RemoteException
	 */
	@Override
	public boolean sendPacket(byte[] buffer, int length) throws RemoteException {
		if (screenService == null) {
			return false;
		}
		buffer[0] = OP_NOOP;
		if (screenService.send(buffer, length) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * send a text packet to the screen service
	 * 
	 * @param buffer
	 *            : payload written information and text message
	 * @param length
	 *            : total length of payload
	 * 
	 * @return boolean success
	 * @throws RemoteException
	 */
	@Override
	public boolean sendControlPacket(byte[] buffer, int length) throws RemoteException {
		if (screenService == null) {
			return false;
		}

		buffer[0] = OP_TEXT;
		if (screenService.send(buffer, length) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void closeSession() {
		boolean needReconnect = EngineBinder.reconnectFlag;
		if (needReconnect) {
			if (screenService == null) {
				bindScreen(false);
				return;
			}
			if (sendOk) {
				byte[] buffer = { OP_SCREEN_CLOSE };
				int length = buffer.length;
				try {
					screenService.send(buffer, length);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		bindScreen(false);
	}

	private synchronized boolean bindScreen(boolean flag) {
		boolean update = false;
		try {
			if (flag) {
				if (screenService == null && !connected) {
					boolean result = context.bindService(new Intent(serviceAction), connection, Context.BIND_AUTO_CREATE);
					if (!result) {
						context.unbindService(connection);
					} else {
						connected = true;
						startRotationTimer(true);
						update = true;
					}
				}
			} else {
				if (!flag && connected) {
					context.unbindService(connection);
					connected = false;
					startRotationTimer(false);
					screenService = null;
				}
			}
		} catch (Exception e) {
			Logger.error(logTag, "bind error : " + e.getLocalizedMessage());
		}
		return update;
	}

	/**
	 * sends the screen capture options
	 * 
	 * @throws RemoteException
	 */
	@Override
	public boolean prepareSession() throws RemoteException {
		Logger.info(SrnCaller.logTag, String.format("set opArgs: 3gbuf.%d, wifibuf.%d, bigArea.%d, to3GCheckArea.%d, to3GState.%d\n", 4096, 16384, 75, 500, 200));
		byte[] payload = new byte[128];
		payload[0] = OP_SCREENCAP_OPTIONS;
		int end = 1;
		end = PacketWriter.writeInt(4096, payload, end);
		end = PacketWriter.writeInt(16384, payload, end);
		end = PacketWriter.writeInt(75, payload, end);
		end = PacketWriter.writeInt(500, payload, end);
		end = PacketWriter.writeInt(200, payload, end);
		end = PacketWriter.writeInt(40, payload, end);
		end = PacketWriter.writeInt(3072, payload, end);
		end = PacketWriter.writeInt(16384, payload, end);
		end = PacketWriter.writeInt(32768, payload, end);
		int size = screenService.send(payload, end);
		return size > 0;
	}

	public static boolean setScreenRotation(int rot) throws RemoteException {
		if (screenService == null || EngineBinder.reconnectFlag == false) {
			return false;
		}
		
		Logger.info(SrnCaller.logTag, "screen rotate: " + rot);
		byte[] payload = new byte[8];
		payload[0] = OP_SCREEN_ROTATE;
		int end = 1;
		end = PacketWriter.writeInt(rot, payload, end);
		int size = screenService.send(payload, end);
		return size > 0;
	}

	public boolean enable(String side) {
		return false;
	}

	@Override
	public boolean makeDevice() {
		return false;
	}

	@Override
	public boolean setPermissionMask(int port) throws RemoteException {
		if (screenService == null) {
			return false;
		}
		byte[] buffer = new byte[16];
		buffer[0] = 1;
		int end = 1;
		end = PacketWriter.writeInt(port, buffer, end);
		end = PacketWriter.writeInt(-81, buffer, end);
		int len = screenService.send(buffer, end);
		if (len > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean updatePermEnable(boolean on) throws RemoteException {
		Logger.info(SrnCaller.logTag, "screen enable update: " + on);
		byte[] buffer = new byte[8];
		buffer[0] = OP_SCREEN_ENABLE;
		int end = 1;
		end = PacketWriter.writeInt(on ? 1 : 0, buffer, end);
		int len = screenService.send(buffer, end);
		return len > 0;
	}

	@Override
	public boolean setCaptureEnabled(boolean on) throws RemoteException {
		String info = DebugInfo.location() + on;
		Logger.info(SrnCaller.logTag, info);
		byte[] buffer = new byte[8];
		buffer[0] = OP_ROTATE_LOCK;
		int end = 1;
		end = PacketWriter.writeInt(on ? 1 : 0, buffer, end);
		int len = screenService.send(buffer, end);
		return len > 0;
	}

	private boolean sendPackageName() throws RemoteException {
		String packageName = context.getPackageName();
		String info = DebugInfo.location() + packageName;
		Logger.info(SrnCaller.logTag, info);
		byte[] buffer = new byte[128];
		buffer[0] = OP_PACKAGE_NAME;
		int end = 1;
		end = PacketWriter.writeString(buffer, end, packageName);
		int len = screenService.send(buffer, end);
		return len > 0;
	}

	/**
	 * queues a packet for the engine host
	 * 
	 * @param buffer
	 *            : byte[]
	 * @param position
	 *            : int
	 */
	static void enqueueBuffer(byte[] buffer, int position) {
		long key = EngineHost.packetSeq;
		DataPacket packet = new DataPacket(buffer, key, position);
		EngineHost.packetMap.put(String.valueOf(key), packet);
		EngineHost host = EngineBinder.getOrCreateInstance(null).engineHost;
		host.processPackets();
		EngineHost.packetSeq += 1l;
	}

	/**
	 * queues an ftp data packet for the permission host
	 * 
	 * @param responseBuffer
	 *            : byte[]
	 * @param position
	 *            : int
	 */
	static void enqueueFtpData(byte[] responseBuffer, int position) {
		String dataSize = String.format("ftp-channel data: %dByte", responseBuffer.length - 4);
		Logger.debug("SrnCaller", dataSize);

		FtpPacket ftpPacket = new FtpPacket(responseBuffer, PermissionHost.packetSeq, position);
		long packetId = PermissionHost.packetSeq;
		PermissionHost.packetMap.put(String.valueOf(packetId), ftpPacket);
		
		EngineBinder binder = EngineBinder.getOrCreateInstance(null);
		PermissionHost permhost = binder.permissionHost;
		permhost.processPackets();
		PermissionHost.packetSeq += 1l;
	}

	@Override
	public boolean isEngineReady() {
		return connected && screenService != null;
	}

	@Override
	public void setBindListener(BindListener bindListener) {
		this.callback = bindListener;
	}

	private static void clearReconnectInfo() {
		Context context = AppUtils.appContext;
		SharedPreferences sharedPref = context.getSharedPreferences("reconnect.info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("connurl", "");
		editor.putString("roomid", "");
		editor.putString("agentid", "");
		editor.putString("guid", "");
		editor.commit();
	}

	private void sendConfig(String config) throws RemoteException, UnsupportedEncodingException {
		byte[] configBytes = config.getBytes("UTF-8");
		int nConfigByteSize = configBytes.length;
		String packageName = context.getPackageName();
		String info = DebugInfo.location() + packageName;
		Logger.info(SrnCaller.logTag, info);
		byte[] buffer = new byte[128];
		buffer[0] = OP_PACKAGE_NAME;
		int end = 1;
		end = PacketWriter.writeString(buffer, end, packageName);
		screenService.send(buffer, end);
		byte[] authBuffer = new byte[Math.max(nConfigByteSize, "com.raltetix.rs".length()) + 4];
		authBuffer[0] = 4;
		end = 1;
		end = PacketWriter.writeString(authBuffer, end, "com.raltetix.rs");
		screenService.send(authBuffer, end);
		// connection config
		authBuffer[0] = 2;
		end = 1;
		end = PacketWriter.writeString(authBuffer, end, config);
		screenService.send(authBuffer, end);
	}

	@Override
	public void startSession() throws RemoteException, UnsupportedEncodingException {
		String config;
		if (screenService == null) {
			return;
		}

		ReconnectStore.load();
		config = ReconnectStore.getConnectionUrl();
		sendConfig(config);
	}

	@Override
	public void startManualReconnect() throws RemoteException, UnsupportedEncodingException {
		if (screenService == null) {
			return;
		}

		String config = GateInfo.getInstance().getSessionToken();
		sendConfig(config);
	}

	@Override
	public void startReconnect() throws RemoteException, ErrorCodeException, UnsupportedEncodingException {
		if (screenService == null) {
			return;
		}

		ReconnectStore.load();
		String config = ReconnectStore.getConnectionUrl();
		clearReconnectInfo();
		sendConfig(config);
	}

	Timer timer = null;

	private void startRotationTimer(boolean check) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (check) {
			if (display == null) {
				display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			}
			
			RotationTask rotationTask = new RotationTask(this);
			timer = new Timer();
			timer.schedule(rotationTask, 100, 500);
		}
	}

	@Override
	public List getSessionList() {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		return activityManager.getRunningAppProcesses();
	}

	ScreenCallback srnCallback = new SrnCallback(this);

	private ServiceConnection connection = new SrnServiceConnection(this);
}

package com.raltetix.engine.screen;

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

import com.raltetix.rs.connection.BindListener;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.connection.PermissionConfig;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.rs.session.info.ReconnectStore;
import com.raltetix.rs.connection.host.EngineHost;
import com.raltetix.rs.connection.host.DataPacket;
import com.raltetix.rs.connection.host.PermissionHost;
import com.raltetix.rs.binder.ScreenEngine;
import com.raltetix.rs.error.ErrorCodeException;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.DebugInfo;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.log.PacketWriter;
import com.raltetix.rs.ftp.FtpPacket;
import com.raltetix.rs.data.EnginePayload;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Remote screen engine backed by a bound service. The service reference and the bound flag are
 * static, so every instance shares one connection and one bind state.
 */
public final class ScreenCaller implements ScreenEngine {
	public static final String TAG = "SrnCaller";
	private static String serviceAction = "rsup.service.screen";
	static ScreenService service;
	private ServiceConnection connection;
	private Context context;
	Handler handler;
	private final String logTag = "SrnCaller";
	private boolean lastSendOk;
	BindListener listener = null;
	private boolean ready = false;
	
	public void setServiceAction(String serviceAction, String parameter, String token) {
		// Stored in a static field, so the action applies to every later bind from any instance.
		// The parameter and token arguments are ignored.
		ScreenCaller.serviceAction = serviceAction;
	}
	
	 public static final int MODE_DEFAULT = 0;

	 public static final int CMD_SET_FLAG = 0xB;
	 public static final int CMD_STOP = 3;
	 public static final int NO_RESULT = -1;
	 public static final byte CMD_DEFAULT = 8;
	 public static final int CMD_INPUT_FLAG = 0xA;
	 public static final int CMD_SET_OPTION = 0xB;
	 public static final int CMD_RESET = 12;
	 public static final int CMD_CLEAR = 13;
	 public static final int CMD_PACKAGE_NAME = 14;
	 private static final int CMD_OP_ARGS = 7;
	 private static final int CMD_ROTATE = 6;
	 private static final int CMD_SCREEN_ENABLE = 9;
	 private static final int STATE_IDLE = 0;
	 private static final int STATE_BINDING = 1;
	 private static final int STATE_BOUND = 2;
	 private static final int STATE_UNBINDING = 3;
	 private static final int STATE_ERROR = 4;
	
	final ScreenEventListener callback = new ScreenEventCallback(this);
	
	private boolean sendPackageName() throws RemoteException
	{
	  String packageName = this.context.getPackageName();
	  Logger.debug(logTag, DebugInfo.location() + packageName);
	  // Command 14 goes in byte 0 and the package name is written from offset 1. The returned
	  // offset is the length sent.
	  byte[] buffer = new byte[128];
	  buffer[0] = CMD_PACKAGE_NAME;
	  int length = PacketWriter.writeString(buffer, 1, packageName);
	  int bytesSent = service.sendBytes(buffer, length);
	  return bytesSent > 0;
	}
	
	public ScreenCaller(Context context, Handler handler) {
		this.connection = new ScreenServiceConnection(this);
		this.context = context;
		this.handler = handler;
		// ready reflects only whether bindService accepted the request. service stays null until
		// onServiceConnected runs, so calls made right after construction find no service.
		this.ready = setBound(true);
	}

	static boolean bound = false;

	/*
	 * Sends the text to the service; returns false only when the service is missing or the call fails
	 */
	@Override
	public boolean loadLibrary(String value) {
	    boolean success = false;
	    if (service != null) {
	      // true means the call reached the service. A negative service result still returns true
	      // and is only recorded in lastSendOk.
	      success = true;
	      try {
	        int sendResult = service.sendText(value);
	        this.lastSendOk = sendResult >= 0;
	        Logger.info(this.logTag, this.lastSendOk ? "success" : "fail");
	      }
	      catch (RemoteException e) {
	        e.printStackTrace();
	        success = false;
	      }
	    }
	    return success;
	}
	
	/*
	 * Binds or unbinds the screen service and starts or stops the orientation polling
	 */
	private synchronized boolean setBound(boolean bindState) {
		boolean result = false;
		try {
			// Binds only once; this is skipped while a service is connected or a bind is pending.
			// The rotation poller runs for as long as the bind is held.
			if (bindState && service == null && bound == false) {
				result = context.bindService(new Intent(
						serviceAction), connection,
						Context.BIND_AUTO_CREATE);
				bound = result;
				
				updateRotationTimer(result);
			} else if (!bindState && bound == true) {
				context.unbindService(connection);
				bound = false;
				
				updateRotationTimer(false);
				service = null;
				
			}

			return result;
		} catch (Exception e) {
			Logger.error(logTag,
					"bind error : " + e.getLocalizedMessage());
			return result;
		}
	}

	/*
	 * Method for stopping the Engine
	 * @see com.raltetix.rs.binder.ScreenEngine#closeSession()
	 */
	@Override
	public void closeSession() {
	    if (ScreenCaller.service != null) {
	        // Command 3 is sent only if the last sendText succeeded. The service is unbound either
	        // way, and also when it has already disconnected.
	        if (this.lastSendOk) {
	          byte[] buffer = new byte[1];
	          buffer[0] = CMD_STOP;
	          try {
	            ScreenCaller.service.sendBytes(buffer, buffer.length);
	          }
	          catch (RemoteException e) {
	            e.printStackTrace();
	          }
	        }
	      }
	    this.setBound(false);
	}

	/*
	 * Method for connecting the agent using the stored reconnect address (ReconnectStore)
	 * @see com.raltetix.rs.binder.ScreenEngine#startSession()
	 */
	@Override
	public void startSession() throws ErrorCodeException {
	    if (service != null) {
	        ReconnectStore.load();
	        String udsAddress = ReconnectStore.getConnectionUrl();
	        // If encoding failed, key would stay 0 and the buffer would have 4 bytes.
	        int key = 0;
	        try {
	          key = udsAddress.getBytes("UTF-8").length;
	        } catch (UnsupportedEncodingException e) {
	          e.printStackTrace();
	        }
	        try {
	          // The order is fixed: the package name (command 14), then command 4 with the fixed
	          // package string, then command 2 with the gate address. One buffer is reused, so
	          // byte 0 is rewritten before each send.
	          this.sendPackageName();
	          // Sized from the address, or from the fixed package string when that is longer: a 20-byte
	          // UTF-8 address gives a 24-byte buffer.
	          byte buffer[] = new byte[Math.max(key, "com.raltetix.rs".length()) + 4];
	          buffer[0] = 4;
	          int bytesWritten = PacketWriter.writeString(buffer, 1, "com.raltetix.rs");
	          this.service.sendBytes(buffer, bytesWritten);
	          Logger.info(this.logTag, "JNI_" + "SetInputUdsAddress" + " error");
	          buffer[0] = 2;
	          bytesWritten = PacketWriter.writeString(buffer, 1, udsAddress);
	          this.service.sendBytes(buffer, bytesWritten);
	          Logger.info(this.logTag, "JNI_" + "AgentConnect" + " error");
	        } catch (RemoteException e) {
	            // Only RemoteException is mapped to error 20013. A null address throws at
	            // getBytes, outside this mapping.
	            throw new ErrorCodeException(this, 20013, e);
	        }
	      }
	}
	
	private static void clearReconnectInfo() {
	    // Keys are overwritten with empty strings, not removed. commit writes synchronously.
	    SharedPreferences sharedPreferences = AppUtils.appContext.getSharedPreferences("reconnect.info", 0);
	    SharedPreferences.Editor editor = sharedPreferences.edit();
	    editor.putString("connurl", "");
	    editor.putString("roomid", "");
	    editor.putString("agentid", "");
	    editor.putString("guid", "");
	    editor.commit();
	}

	/*
	 * Method for connecting the agent using GateInfo
	 * @see com.raltetix.rs.binder.ScreenEngine#startManualReconnect()
	 */
	@Override
	public void startManualReconnect() throws ErrorCodeException {
		if (service != null) {
			String sessionToken = GateInfo.getInstance().getSessionToken();
			int key = 0;
			try {
				key = sessionToken.getBytes("UTF-8").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try {
				// Same three-step sequence as startSession, with the session token in place of the
				// gate address.
				this.sendPackageName();
				byte buffer[] = new byte[Math.max(key, "com.raltetix.rs".length()) + 4];
				buffer[0] = 4;
				int bytesWritten = PacketWriter.writeString(buffer, 1,
						"com.raltetix.rs");
				this.service.sendBytes(buffer, bytesWritten);
				Logger.info(this.logTag, "JNI_" + "SetInputUdsAddress" + " error");
				buffer[0] = 2;
				bytesWritten = PacketWriter.writeString(buffer, 1, sessionToken);
				this.service.sendBytes(buffer, bytesWritten);
				Logger.info(this.logTag, "JNI_" + "AgentConnect" + " error");
			} catch (RemoteException e) {
				Logger.error(this.logTag, "connect error");
				throw new ErrorCodeException(this, 20013, e);
			}
		}
	}

	/*
	 * Method for connecting the agent using the stored reconnect address (ReconnectStore), clearing
	 * the stored reconnect info first
	 * @see com.raltetix.rs.binder.ScreenEngine#startReconnect()
	 */
	@Override
	public void startReconnect() throws ErrorCodeException {
		if (service != null) {
		      ReconnectStore.load();
		      String sessionToken = ReconnectStore.getConnectionUrl();
		      // Stored reconnect values are blanked before anything is sent, so they are gone even
		      // if the connect then fails.
		      ScreenCaller.clearReconnectInfo();
		      int key = 0;
		      try {
		        key = sessionToken.getBytes("UTF-8").length;
		      }
		      catch (UnsupportedEncodingException e) {
		        e.printStackTrace();
		      }
		      try {
		        this.sendPackageName();
		        
		        byte[] buffer = new byte[Math.max(key, "com.raltetix.rs".length()) + 4];
		        buffer[0] = 4;
		        int bytesWritten = PacketWriter.writeString(buffer, 1, "com.raltetix.rs");
		        this.service.sendBytes(buffer, bytesWritten);
		        Logger.info(this.logTag, "JNI_" + "SetInputUdsAddress" + " error");
		        buffer[0] = 2;
		        bytesWritten = PacketWriter.writeString(buffer, 1, sessionToken);
		        this.service.sendBytes(buffer, bytesWritten);
		        Logger.info(this.logTag, "JNI_" + "AgentConnect" + " error");
		      }
		      catch (RemoteException e) {
		        Logger.error(this.logTag, "connect error");
		        throw new ErrorCodeException(this, 20013, e);
		      }
		    }
	}

	
	/*
	 * Method for sending an input code, followed by the fixed value -81
	 * @see com.raltetix.rs.binder.ScreenEngine#setPermissionMask(int)
	 */
	@Override
	public boolean setPermissionMask(int value) throws RemoteException {
		boolean result = false;
		if (service != null) {
			byte[] buffer = new byte[16];
			buffer[0] = 1;
			int bytesWritten = 1;
			bytesWritten = PacketWriter.writeInt(value, buffer, bytesWritten);
			// Every input code is followed by 0xFFFFFFAF, which is -81 as a signed int.
			bytesWritten = PacketWriter.writeInt(0xFFFFFFAF, buffer, bytesWritten);
			int bytesSent = this.service.sendBytes(buffer, bytesWritten);
			result = bytesSent > 0;
		}
		return result;
	}

	/*
	 * Method for screen enable and disable
	 * @see com.raltetix.rs.binder.ScreenEngine#updatePermEnable(boolean)
	 */
	@Override
	public boolean updatePermEnable(boolean value) throws RemoteException {
		boolean result = false;
		Logger.debug(logTag, "screen enable update: " + value);
		// Unlike sendPacket, this dereferences service without a null check, so it needs a
		// connected service.
		byte[] buffer = new byte[8];
	    buffer[0] = CMD_SCREEN_ENABLE;
	    int bytesWritten = 1;
	    bytesWritten = PacketWriter.writeInt(value ? 1 : 0, buffer, bytesWritten);
	    int bytesSent = service.sendBytes(buffer, bytesWritten);
	    result = bytesSent > 0;
	    return result;
	}
	
	/*
	 * Method for setting input flag
	 * @see com.raltetix.rs.binder.ScreenEngine#setCaptureEnabled(boolean)
	 */
	@Override
	public boolean setCaptureEnabled(boolean enable) throws RemoteException {
		Logger.debug(this.logTag, DebugInfo.location() + enable);
		// Same precondition as updatePermEnable: a connected service is required.
		byte[] buffer = new byte[8];
		buffer[0] = CMD_INPUT_FLAG;
		int bytesWritten = 1;
		bytesWritten = PacketWriter.writeInt(enable ? 1 : 0, buffer, bytesWritten);
		int bytesSent = this.service.sendBytes(buffer, bytesWritten);
		return bytesSent > 0;
	}
	
	/*
	 * Method for sending packet using engine 
	 * @see com.raltetix.rs.binder.ScreenEngine#sendPacket(byte[], int)
	 */
	@Override
	public boolean sendPacket(byte[] buffer, int bytesWritten) throws RemoteException {
		boolean result = false;
		if (service != null) {
			// Byte 0 of the caller's buffer is overwritten with command 0. The payload must start
			// at offset 1, and bytesWritten must count that byte.
			buffer[0] = 0;
			int bytesSent = service.sendBytes(buffer, bytesWritten);
			if (bytesSent > 0) {
				result = true;
			}
		}
		return result;
	}

	/*
	 * Method for sending packet with command byte 12
	 * @see com.raltetix.rs.binder.ScreenEngine#sendControlPacket(byte[], int)
	 */
	@Override
	public boolean sendControlPacket(byte[] buffer, int bytesWritten) throws RemoteException {
		boolean result = false;
		if (service != null) {
			// Same contract as sendPacket, with command 12 in byte 0.
			buffer[0] = 0xC;
			int bytesSent = service.sendBytes(buffer, bytesWritten);
			if (bytesSent > 0) {
				result = true;
			}
		}
		return result;
	}

	/*
	 * Method for setting op binary arguments for screen parameters
	 * @see com.raltetix.rs.binder.ScreenEngine#prepareSession()
	 */
	@Override
	public boolean prepareSession() throws RemoteException {
		int to3gCheckTime = 500; 
	    int to3gState = 200;
	    int buf3g = 4096;
	    int bufWifi = 16384;
	    int largeArea = 75;
	    Logger.debug(logTag, String.format("set opArgs: 3gbuf.%d, wifibuf.%d, bigArea.%d, to3GCheckArea.%d, to3GState.%d\n", new Object[] { 
	        Integer.valueOf(buf3g), Integer.valueOf(bufWifi), Integer.valueOf(largeArea), Integer.valueOf(to3gCheckTime), Integer.valueOf(to3gState) }));
	    byte[] buffer = new byte[128];
	    boolean result = true;
	    // Nine ints follow the command in this fixed order. The values carry no tags, so only
	    // their position identifies them.
	    buffer[0] = CMD_OP_ARGS;
	    int bytesWritten = 1;
	    bytesWritten = PacketWriter.writeInt(buf3g, buffer, bytesWritten);
	    bytesWritten = PacketWriter.writeInt(bufWifi, buffer, bytesWritten);
	    bytesWritten = PacketWriter.writeInt(largeArea, buffer, bytesWritten);
	    bytesWritten = PacketWriter.writeInt(to3gCheckTime, buffer, bytesWritten);
	    bytesWritten = PacketWriter.writeInt(to3gState, buffer, bytesWritten);
	    // These last four values are fixed and do not appear in the log line above.
	    bytesWritten = PacketWriter.writeInt(40, buffer, bytesWritten);
	    bytesWritten = PacketWriter.writeInt(3072, buffer, bytesWritten);
	    bytesWritten = PacketWriter.writeInt(16384, buffer, bytesWritten);
	    bytesWritten = PacketWriter.writeInt(32768, buffer, bytesWritten);
	    
	    int bytesSent = service.sendBytes(buffer, bytesWritten);
	    if (bytesSent <= 0) {
	        result = false;
	      }
	    
	    return result;
	}

	/*
	 * Method for sending rotation information for screen
	 */
	public static boolean sendRotation(int rotation) throws RemoteException {
	    boolean result = true;
	    // Sends only when a service is connected and EngineBinder.reconnectFlag is set. Otherwise
	    // it returns false without sending.
	    if (service != null && EngineBinder.reconnectFlag) {
	    	Logger.debug(TAG, "screen rotate: " + rotation);
	        byte[] buffer = new byte[8];
	        buffer[0] = CMD_ROTATE;
	        int bytesWritten = 1;
	        bytesWritten = PacketWriter.writeInt(rotation, buffer, bytesWritten);
	        int bytesSent = service.sendBytes(buffer, bytesWritten);
	        if (bytesSent <= 0) {
	            result = false;
	          }
	    }
	    else {
	        result = false;
	      }
	    return result;
	}
	
	
	/*
	 * Method for opening a descriptor, not supported here
	 * @see com.raltetix.rs.binder.ScreenEngine#openDescriptor(java.lang.String)
	 */
	@Override
	public ParcelFileDescriptor openDescriptor(String name) {
		return null;
	}
	
	/*
	 * Method for set engine option, not implemented
	 * @see com.raltetix.rs.binder.ScreenEngine#sendPayload(java.lang.String, com.raltetix.rs.data.EnginePayload)
	 */
	@Override
	public boolean sendPayload(String optionKey, EnginePayload value) {
		return true;
	}
	
	/*
	 * Method for queue messages and then send to host
	 */
	static void queueMessage(byte[] data, int typeId) {
	    // The current sequence number is both the queue key and the message's sequence. It
	    // advances only after flush, so the next message gets a new key.
	    DataPacket engineMessage = new DataPacket(data, EngineHost.packetSeq, typeId);
	    EngineHost.packetMap.put(Long.toString(EngineHost.packetSeq), engineMessage);
	    EngineHost engineHost = EngineBinder.getOrCreateInstance(null).engineHost;
	    engineHost.processPackets();
	    EngineHost.packetSeq = 1L + EngineHost.packetSeq;
	  }
	
	/* 
	 * Method for queue events from the engine and then send to host
	 */
	static void queueEvent(byte[] data, int typeId) {
		// Same pattern for the permission host: the packet is keyed by seq, flushed, and then seq
		// advances.
		FtpPacket queuedPacket = new FtpPacket(data, PermissionHost.packetSeq, typeId);
	    PermissionHost.packetMap.put(Long.toString(PermissionHost.packetSeq), queuedPacket);
	    PermissionHost eventHost = EngineBinder.getOrCreateInstance(null).permissionHost;
	    eventHost.processPackets();
	    PermissionHost.packetSeq = 1L + PermissionHost.packetSeq;
	}

	/*
	 * Method for checking if the engine is bound and its service connected
	 * @see com.raltetix.rs.binder.ScreenEngine#isEngineReady()
	 */
	@Override
	public boolean isEngineReady() {
		// Both checks are needed because bound is set as soon as a bind is requested, and a
		// disconnect clears service without clearing bound.
		return (bound && service != null);
	}

	/*
	 * Method for setting up the input device, not done here: always false
	 * @see com.raltetix.rs.binder.ScreenEngine#makeDevice()
	 */
	@Override
	public boolean makeDevice() {
		return false;
	}
	
	/* 
	 * Method for checking if a method is supported, always false here
	 */
	public boolean isSupported(String supportedMethod) {
		return false;
	}

	/*
	 * Method for getting the running app processes
	 * @see com.raltetix.rs.binder.ScreenEngine#getSessionList()
	 */
	@Override
	public List getSessionList() {
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
	}

	/*
	 * Method for checking if engine is ready to use
	 * @see com.raltetix.rs.binder.ScreenEngine#isBound()
	 */
	@Override
	public boolean isBound() {
		return ready;
	}

	/*
	 * Method for setting the bind listener
	 * @see com.raltetix.rs.binder.ScreenEngine#setBindListener(com.raltetix.rs.connection.BindListener)
	 */
	@Override
	public void setBindListener(BindListener listener) {
		this.listener = listener;		
	}
	
	private void updateRotationTimer(boolean enabled) {
		// Any existing timer is cancelled first, so at most one poller runs.
		if (rotationTimer != null) {
			rotationTimer.cancel();
			rotationTimer = null;
		}
		
		if (enabled) { 
			// The display is fetched once and kept for later timers.
			if (display == null) {
				WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				display = windowManager.getDefaultDisplay();
			}
			TimerTask timerTask = new OrientationTask(this);
			rotationTimer = new Timer();
			// The first poll runs after 100 ms, then every 500 ms.
			rotationTimer.schedule(timerTask, 100, 500);
		}
	}
	
	Timer rotationTimer = null;
	Display display = null;

	/*
	 * Not handled; returns null.
	 * @see com.raltetix.rs.binder.ScreenEngine#getPermissionInfo()
	 */
	@Override
	public PermissionConfig getPermissionInfo() {
		return null;
	}

}

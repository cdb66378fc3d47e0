package com.raltetix.rsperm;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.raltetix.rs.data.EnginePayload;
import com.raltetix.rs.connection.BindListener;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.connection.PermissionConfig;
import com.raltetix.rs.connection.host.EngineHost;
import com.raltetix.rs.connection.host.DataPacket;
import com.raltetix.rs.connection.host.PermissionHost;
import com.raltetix.rs.connection.host.SessionHost;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.rs.session.info.ReconnectStore;
import com.raltetix.rs.error.ErrorCodeException;
import com.raltetix.rs.binder.ScreenEngine;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.ftp.FtpPacket;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.DebugInfo;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.log.PacketWriter;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Timer;

/**
 * Screen engine that drives PermService over a bound connection. The service reference, the bound
 * flag and the file reassembly state are static, so every instance shares one binding and one
 * transfer in progress.
 */
public final class RspermCaller implements ScreenEngine {

	/**
	 * ConnectionListener sets this when the service connects and clears it on disconnect.
	 * bindAgent(false) also clears it. Most senders check it for null before use.
	 */
	static PermService service						= null;
	static EnginePayload dataListener				= null;
	/**
	 * receivedLength, expectedLength and receiveBuffer belong to assembleFile. A start chunk
	 * resets all three.
	 */
	static int receivedLength						= 0;
	static int expectedLength						= 0;
	static byte[] receiveBuffer						= null;

	// receive command
	private static final int CMD_FRAME			= 0x00;
	private static final int CMD_ONE				= 0x01;
	private static final int CMD_CONN_URL		= 0x02;
	private static final int CMD_THREE				= 0x03;
	private static final int CMD_MAKE_DEVICE	= 0x04;
	private static final int CMD_SCREEN_ROTATE	= 0x06;
	private static final int CMD_OP_ARGS		= 0x07;
	private static final int CMD_PERM_ENABLE	= 0x09;
	
	// flag
	private static final int FLAG_ZERO				= 0x00;
	private static final int FLAG_FILE_CONTINUE	= 0x01;
	
	// type
	private static final byte TYPE_FILE_START	= 0x00;
	private static final byte TYPE_ONE				= 0x01;
	
	// version
	private static final int VERSION_ONE			= 0x01;
	private static final int VERSION_TWO			= 0x01;
	
	// buffer size
	private static final int BUFFER_SIZE	= 64;

	public static final String TAG			= "BindSrnCaller";
	public static final int RESULT_OK		= 0;
	public static final int ARG_COUNT		= 11;
	public static final int ARG_THREE		= 3;
	public static final int NO_VALUE		= -1;
	public static final int PORT_NUMBER		= 316;
	public static final byte TYPE_EIGHT		= 8;

	// send command
	public static final int CODE_CAPTURE_ENABLE	= 10;
	public static final int CODE_AUX_DATA	= 11;
	public static final int CODE_TWELVE		= 12;
	public static final int CODE_DUMPFILE_COMPLETE	= 13;
	public static final int CODE_FOURTEEN	= 14;
	public static final int CODE_SETUP_OPTION	= 15;
	public static final int CODE_SDK_VERSION	= 16;
	public static final int CODE_STATUS_REQUEST	= 18;

	static boolean serviceBound = false;
	
	private Context context = null;

	Handler handler = null;

	private final String logTag = "BindSrnCaller";

	Display display;
	Timer timer;

	private final String libPath = "/data/local/tmp/libpsrn.so";
	private final String libPathNtt = "/data/local/tmp/libpsrnntt.so";
	private final String libPathSony = "/data/local/tmp/libpsrnsony.so";

	BindListener listener = null;

	private PermissionConfig appInfo;

	private boolean hasAgent;

	private boolean connected = false;
	private ActivityManager activityManager;

	private final int timeoutSeconds = 30;

	/**
	 * Registered with the service in ConnectionListener.onServiceConnected. Messages from the
	 * service arrive in CallbackHandler.onMessage.
	 */
	SrnCallback callback = new CallbackHandler(this);

	private ServiceConnection serviceConnection = new ConnectionListener(this);

	private RspermCaller(Context context, Handler hdl) {
		this.context = context;
		this.activityManager = (ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
		this.handler = hdl;

		this.connected = this.bindAgent(true);
	}

	public RspermCaller(Context context, Handler hdl, PermissionConfig info) {
		this.context = context;
		this.activityManager = (ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
		this.handler = hdl;

		// appInfo must be filled before bindAgent, which builds the bind intent from its
		// packageName and reference.
		this.initAppInfo(info);

		// This only shows whether bindService accepted the request. The service itself arrives
		// later, in onServiceConnected.
		this.connected = this.bindAgent(true);
	}

	@Override
	public final boolean isBound() {
		return this.connected;
	}

	@Override
	public final PermissionConfig getPermissionInfo() {
		return this.appInfo;
	}

	/**
	 * An existing appInfo is kept, and only versionCode is refreshed. If the package is not
	 * installed, getPackageInfo throws before appInfo is created, so a null appInfo stays null.
	 */
	private void initAppInfo(PermissionConfig info) {
		try {
			//패키지 정보를 가져온다.
			PackageInfo pi = this.context.getPackageManager().getPackageInfo(info.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);

			//발자취 앱을 가져온다.
			if(this.appInfo == null) {
				this.appInfo = new PermissionConfig(info.appName, info.packageName, info.reference);
			}

			//발자취 앱의 버전을 PermissionConfig에 담는다.
			if(pi != null) {
				this.appInfo.versionCode = pi.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public final void setAppInfo(String appName, String packageName, String reference) {
		try {
			//패키지 정보를 가져온다.
			PackageInfo pi = this.context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			
			//발자취 앱을 가져온다.
			if(this.appInfo == null) {
				this.appInfo = new PermissionConfig(appName, packageName, reference);
			}

			//발자취 앱의 버전을 PermissionConfig에 담는다.
			if(pi != null) {
				
				this.appInfo.versionCode = pi.versionCode;
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean loadLibrary(String permissionName) {
		boolean result = false;

		if(service != null) {
			try {
				// Any non-negative result counts as granted. hasAgent also decides whether
				// shutdown sends the shutdown handshake.
				hasAgent = service.checkPermission(permissionName) >= 0;

				result = hasAgent;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	// check Service Connection (Bind)
	private synchronized boolean bindAgent(boolean bind) {
		boolean flag = false;

		try {
			if(bind && service == null && !serviceBound) {
				Intent intent = new Intent();
				intent.setClassName(this.appInfo.packageName, this.appInfo.reference);
				flag = this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
				Logger.debug(logTag, "bindService : " + flag);
				if(flag) {
					serviceBound = true;
				}

				// The orientation timer starts even when bindService returned false.
				// sendScreenRotate drops rotations while service is null.
				updateOrientationTimer(true);
			} else if(!bind && serviceBound) {
				this.context.unbindService(this.serviceConnection);
				serviceBound = false;
				
				updateOrientationTimer(false);
				// unbindService does not trigger onServiceDisconnected, so the reference is
				// cleared here.
				service = null;
			}

		} catch (Exception e) {
			Logger.error(TAG, "bind error : " + e.getLocalizedMessage());
		}

		return flag;
	}
	
	// send OpArgs (Options)
	@Override
	public final boolean prepareSession() throws RemoteException {
		boolean	result	= true;


		final int buf3gLenExclusion	= 4096;
		final int bufWifiLen		= 16384;
		final int bigAreaNum		= 75;
		final int to3GCheckArea		= 500;
		final int to3GState			= 200;

		Logger.debug(TAG, String.format("set opArgs: 3gbuf.%d, wifibuf.%d, bigArea.%d, "+
				"to3GCheckArea.%d, to3GState.%d\n", buf3gLenExclusion, bufWifiLen, bigAreaNum, to3GCheckArea, to3GState));

		// opArgs send
		byte[] opArg	= new byte[128];
		int offset		= 1;

		opArg[0]		= CMD_OP_ARGS;

		offset = PacketWriter.writeInt(buf3gLenExclusion,opArg, offset);
		offset = PacketWriter.writeInt(bufWifiLen,		opArg, offset);
		offset = PacketWriter.writeInt(bigAreaNum,		opArg, offset);
		offset = PacketWriter.writeInt(to3GCheckArea,	opArg, offset);
		offset = PacketWriter.writeInt(to3GState,		opArg, offset);
		offset = PacketWriter.writeInt(40,				opArg, offset);
		offset = PacketWriter.writeInt(3*1024,			opArg, offset);
		offset = PacketWriter.writeInt(16*1024,			opArg, offset);
		offset = PacketWriter.writeInt(32*1024,			opArg, offset);

		int size = service.send(opArg, offset);

		// Here and in the other senders, a send result of zero or less counts as failure.
		if(size <= 0) {
			result = false;
		}

		return result;
	}
	
	// send setup option
	private static boolean sendSetupCommand() throws RemoteException {
		boolean result = true;

		byte[] setupCmd = new byte[]{ CODE_SETUP_OPTION, 0x01 };
		int size = service.send(setupCmd, setupCmd.length);

		if(size <= 0) {
			result = false;
		}

		return result;
	}
	
	// send platform marker depending on SDK_INT
	private static boolean sendSdkVersionInfo() throws RemoteException {
		boolean result	= true;
		byte[] arg		= new byte[5];

		arg[0] = CODE_SDK_VERSION;

		// Both branches write the same bytes. Below SDK 10 only the second marker byte is set.
		// Bytes 3 and 4 always stay zero.
		if(Build.VERSION.SDK_INT >= 14) {
			arg[1] = 'A';
			arg[2] = 'F';
		}
		else if(Build.VERSION.SDK_INT >= 10) {
			arg[1] = 'A';
			arg[2] = 'F';
		} else {
			arg[2] = 'F';
		}

		int size = service.send(arg, arg.length);
		if(size <= 0) {
			result = false;
		}

		return result;
	}
	
	@Override
	public final boolean sendPayload(String path, EnginePayload listener) throws RemoteException {
		dataListener = listener;

		byte[] pathBytes = path.getBytes();
		byte[] file = new byte[1 + pathBytes.length];
		file[0]		= 30;

		System.arraycopy(pathBytes, 0, file, 1, pathBytes.length);

		int size = service.send(file, file.length);
		if(size <= 0) {
			return false;
		}

		return true;
	}
	
	// open a file through the service
	@Override
	public final ParcelFileDescriptor openDescriptor(String path) throws RemoteException {
		// Returns null while disconnected instead of throwing.
		return service == null ? null : service.openFile(path,
				1, 0, 0);
	}

	// screen rotation
	public static boolean sendScreenRotate(int degree) throws RemoteException {
		boolean result = false;

		if(service != null && EngineBinder.reconnectFlag == true) {
			Logger.debug(TAG, "screen rotate: " + degree);

			byte[] degreesCmd	= new byte[8];
			degreesCmd[0]		= CMD_SCREEN_ROTATE;
			int offset			= 1;

			offset = PacketWriter.writeInt(degree, degreesCmd, offset);

			int size = service.send(degreesCmd, offset);
			if(size > 0) {
				result = true;
			}
		}

		return result;
	}
	
	// send frame command
	@Override
	public final boolean sendPacket(byte[] buffer, int size) throws RemoteException {
		boolean result = false;

		if(service != null) {
			buffer[0] = CMD_FRAME;

			int res = service.send(buffer, size);
			if(res > 0) {
				result = true;
			}
		}

		return result;
	}
	
	@Override
	public final boolean sendControlPacket(byte[] buffer, int size) throws RemoteException {
		boolean result = false;

		if(service != null) {
			buffer[0] = CODE_TWELVE;
			
			int res = service.send(buffer, size);
			if(res > 0) {
				result = true;
			}
		}
		
		return result;
	}

	@Override
	public final void closeSession() {
		if(EngineBinder.reconnectFlag == true) {
			if(service == null) {
				this.bindAgent(false);
				return;
			}

			if(hasAgent) {
				try {
					service.setClientState(0);
				}
				catch (RemoteException e) {
					e.printStackTrace();
				}

				byte[] arg = new byte[1];
				arg[0] = 3;

				try {
					Logger.info(TAG, "start JNI_AgentShutdown");
					int ret = service.send(arg, arg.length);
					Logger.info(TAG, "end JNI_AgentShutdown (ret) : " + ret);
				} catch (RemoteException e) {
					Logger.error(TAG, "Fail JNI_AgentShutdown : " + Log.getStackTraceString(e));
				}
			}
		}

		this.bindAgent(false);
	}

	/**
	 * Overwrites the four stored reconnect values with empty strings. The keys stay present.
	 */
	private static void clearReconnectInfo() {

		final String PREF_NAME = "reconnect.info";
		SharedPreferences userPref = AppUtils.appContext.getSharedPreferences(PREF_NAME, 0);
		SharedPreferences.Editor editor = userPref.edit();

		editor.putString("connurl", "");
		editor.putString("roomid", "");
		editor.putString("agentid", "");
		editor.putString("guid", "");
		editor.commit();
	}

	/**
	 * The order is fixed: setup option, then platform marker, then URL command. Send results are
	 * ignored. The URL buffer reserves 4 bytes beyond the URL's UTF-8 length.
	 */
	private static void sendConnUrl(String url) throws RemoteException, UnsupportedEncodingException {

		int urlLen = url.getBytes("UTF-8").length;

		// setup option send
		AppUtils.prepareConnection();

		byte[] optionArg	= new byte[2];
		optionArg[0]		= CODE_SETUP_OPTION;
		optionArg[1]		= 1;

		service.send(optionArg, optionArg.length);

		// API Version send
		byte[] versionArg	= new byte[5];
		versionArg[0]		= CODE_SDK_VERSION;

		if(Build.VERSION.SDK_INT >= 14) {
			versionArg[1] = 'A';
			versionArg[2] = 'F';
		}
		else if(Build.VERSION.SDK_INT >= 10) {
			versionArg[1] = 'A';
			versionArg[2] = 'F';
		} else {
			versionArg[2] = 'F';
		}

		service.send(versionArg, versionArg.length);

		// connUrl send
		byte[] connUrl	= new byte[4 + urlLen];
		int offset		= 0;

		connUrl[0]		= CMD_CONN_URL;
		offset++;

		offset = PacketWriter.writeString(connUrl, offset, url);

		service.send(connUrl, offset);
	}

	@Override
	public final void startSession() throws RemoteException, UnsupportedEncodingException {
		if(service != null) {
			// The gate address is refreshed before getConnectionUrl is read.
			ReconnectStore.load();
			String url = ReconnectStore.getConnectionUrl();

			sendConnUrl(url);
		}
	}

	@Override
	public final void startManualReconnect() throws RemoteException, UnsupportedEncodingException {
		if(service != null) {
			String url = GateInfo.getInstance().getSessionToken();

			sendConnUrl(url);
			Logger.info(TAG, "ConnManager manualReconnect End");
		}
	}

	@Override
	public final void startReconnect() throws RemoteException, ErrorCodeException,
			UnsupportedEncodingException {
		if(service != null) {
			// The stored reconnect URL is read, then the stored reconnect info is blanked, before
			// the URL is sent.
			ReconnectStore.load();

			clearReconnectInfo();

			String url = ReconnectStore.getConnectionUrl();

			sendConnUrl(url);

		}
	}
	
	// send touch code
	@Override
	public final boolean setPermissionMask(int touchCode) throws RemoteException {
		boolean result = false;

		if(service != null) {
			
			// A command byte plus two ints: 9 bytes go out of the 16-byte buffer.
			byte[] touchCmd	= new byte[16];
			touchCmd[0]		= CMD_ONE;
			int offset		= 1;
			
			offset = PacketWriter.writeInt(touchCode,	touchCmd, offset);
			offset = PacketWriter.writeInt(-81,			touchCmd, offset);
			
			int size = service.send(touchCmd, offset);
			if(size > 0) {
				result = true;
			}
		}

		return result;
	}

	@Override
	public final boolean updatePermEnable(boolean enable) throws RemoteException {
		Logger.debug(TAG, "screen enable update: " + enable);

		byte[] updCmd		= new byte[8];
		updCmd[0]			= CMD_PERM_ENABLE;
		int offset			= 1;
		int updEnable		= 0;
		
		if(enable) {
			updEnable		= 1;
		}

		// key, 1:enable 0:disable
		offset = PacketWriter.writeInt(updEnable, updCmd, offset);

		int size = service.send(updCmd, offset);
		if(size > 0) {
			return true;
		}

		return false;
	}

	@Override
	public final boolean setCaptureEnabled(boolean enable) throws RemoteException {
		Logger.debug(TAG,DebugInfo.location() + enable);

		byte[] updCmd		= new byte[8];
		updCmd[0]			= CODE_CAPTURE_ENABLE;
		int offset			= 1;
		int updEnable		= 0;
		
		if(enable) {
			updEnable		= 1;
		}

		offset = PacketWriter.writeInt(updEnable, updCmd, offset);

		int size = service.send(updCmd, offset);
		if(size > 0) {

			return true;
		}

		return false;
	}

	// connect packageName send
	private boolean sendPackageName() throws RemoteException {
		String pkgName	= this.context.getPackageName();
		Logger.debug(TAG,DebugInfo.location() + pkgName);

		byte[] pkgCmd	= new byte[128];
		int offset		= 0;

		pkgCmd[offset]	= CODE_FOURTEEN;
		offset++;

		offset = PacketWriter.writeString(pkgCmd, offset, pkgName);

		int size = service.send(pkgCmd, offset);
		if(size > 0) {

			return true;
		}

		return false;
	}

	/**
	 * The packet is stored under the current index as a string key and flushed. The index is
	 * advanced only after the put, so each packet gets its own key in arrival order.
	 * enqueueFtpData and enqueueAuxData follow the same steps on their own queues.
	 */
	static void enqueueData(byte[] data, int dataLength) {
		// 받은 데이터를 queue에 저장
		DataPacket dataPiece	= new DataPacket(data, EngineHost.packetSeq, dataLength);

		EngineHost.packetMap.put(String.valueOf(EngineHost.packetSeq), dataPiece);

		EngineBinder.getOrCreateInstance(null).engineHost.processPackets();

		EngineHost.packetSeq++;
	}

	static void enqueueFtpData(byte[] data, int dataLength) {
		// The logged size leaves out the 4-byte code header.
		Logger.info(TAG, String.format("ftp-channel data: %dByte", (data.length - 4)));

		FtpPacket dataPiece = new FtpPacket(data, PermissionHost.packetSeq, dataLength);

		PermissionHost.packetMap.put(String.valueOf(PermissionHost.packetSeq), dataPiece);

		EngineBinder.getOrCreateInstance(null).permissionHost.processPackets();

		PermissionHost.packetSeq++;
	}

	static void enqueueAuxData(byte[] data, int dataLength) {
		DataPacket dataPiece = new DataPacket(data, SessionHost.packetSeq, dataLength);

		SessionHost.packetMap.put(String.valueOf(SessionHost.packetSeq), dataPiece);

		EngineBinder.getOrCreateInstance(null).sessionHost.processPackets();

		SessionHost.packetSeq++;
	}

	/**
	 * size is the header length, which is 4 from CallbackHandler, and data[size] is the chunk
	 * type. Type 0 starts a new file: state is reset, a 4-byte length is read, the buffer is
	 * allocated, and the bytes that follow are copied. For example, a 20-byte chunk announcing 100
	 * bytes copies 20 - 9 = 11 bytes. A short header or a negative length leaves state reset, with
	 * no buffer.
	 */
	static void assembleFile(byte[] data, int size) {
		if(data == null || size < 0 || size >= data.length) {
			return;
		}

		int offset = size + 1;

		if(data[size] == TYPE_FILE_START) { // initial detection
			receivedLength		= 0;
			expectedLength		= 0;
			receiveBuffer		= null;

			if(data.length - offset < 4) {
				return;
			}

			int length			= PacketWriter.readInt(data, offset);
			offset				+= 4;

			if(length < 0) {
				return;
			}

			expectedLength		= length;
			receiveBuffer		= new byte[expectedLength];

			int remaining		= Math.max(0, Math.min(expectedLength, data.length - offset));
			System.arraycopy(data, offset, receiveBuffer, 0, remaining);
			receivedLength		+= remaining;

		} else if(data.length > 5 && data[4] == FLAG_FILE_CONTINUE) { // continuously detection
			// A continuation chunk appends at most the bytes still expected, so overlong data is
			// cut off.
			offset				+= 9;

			if(receiveBuffer == null) {
				return;
			}

			int remaining		= Math.min(expectedLength - receivedLength, data.length - offset);
			if(remaining > 0) {
				System.arraycopy(data, offset, receiveBuffer, receivedLength, remaining);
				receivedLength		+= remaining;
			}
		}

		// all data received
		if(receiveBuffer != null && receivedLength == expectedLength && dataListener != null) {
			dataListener.onReceived(receiveBuffer);
		}
	}

	private static void stopAgentService() {
		Intent stopIntent = new Intent(AppUtils.appContext, AgentService.class);
		stopIntent.putExtra("type", "close");
		stopIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppUtils.appContext.startService(stopIntent);
	}

	// check whether the service is bound and connected
	@Override
	public final boolean isEngineReady() {
		// A pending bind with no connection yet reports false.
		return serviceBound && service != null;
	}

	/**
	 * Any previous timer is cancelled first, so only one watcher runs at a time. When on, it polls
	 * every 500 ms after a 100 ms delay. The display is fetched once and then reused.
	 */
	private void updateOrientationTimer(boolean on) {
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		if(on) {
			if(display == null) {
				//display orientation
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				display = wm.getDefaultDisplay();
			}
			timer = new Timer();
			timer.schedule(new OrientationWatcher(this), 100, 500);
		}
	}

	@Override
	public final void setBindListener(BindListener listener) {
		this.listener = listener;
	}

	@Override
	public final boolean makeDevice() throws RemoteException {
		boolean flag = false;
		if(service != null) {
			// Honeycomb and later report support without sending anything. Older devices send
			// command 4 with two fixed ints and the screen size, 17 bytes in all.
			int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
			if(sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
				flag = true;
			} else {
				DisplayMetrics metrics = new DisplayMetrics();
				WindowManager windowManager = (WindowManager) context.getSystemService(
						Context.WINDOW_SERVICE);
				Display display = windowManager.getDefaultDisplay();
				display.getMetrics(metrics);

				byte[] packet		= new byte[20];
				int offset			= 1;
				packet[0]			= CMD_MAKE_DEVICE;
				offset = PacketWriter.writeInt(1, packet, offset);
				offset = PacketWriter.writeInt(65, packet, offset);
				offset = PacketWriter.writeInt(metrics.widthPixels, packet, offset);
				offset = PacketWriter.writeInt(metrics.heightPixels, packet, offset);

				Logger.info("UInputCaller", "" + service);

				int size = service.send(packet, offset);
				if(size > 0) {

					flag = true;
				}
			}
		}

		return flag;
	}
	
	public final boolean sendPath(String path) throws RemoteException {
		boolean flag = false;
		
		if(service != null) {
			byte[] packet		= new byte[512];
			int offset			= 1;
			packet[0]			= CMD_ONE;

			offset = PacketWriter.writeString(packet, offset, path);

			int size = service.send(packet, offset);
			if(size > 0) {
				flag = true;
			}
		}

		return flag;
	}

	// send status request
	public static boolean requestStatus() throws RemoteException {
		boolean flag = false;
		if(service != null) {
			byte[] arg = new byte[1];
			arg[0] = CODE_STATUS_REQUEST;
			int size = service.send(arg, arg.length);
			if(size > 0) {
				flag = true;
			}
		}
		return flag;
 	}

	@Override
	public final List getSessionList() {

		List result;

		if(service == null) {
			throw new RuntimeException("Rsperm is disconnected.");
		}

		try {

			if(Build.VERSION.SDK_INT >= 22 && appInfo.versionCode >= 316) {

				try {

					result = service.getRunningAppProcesses();

				} catch (RemoteException e) {
					Logger.error(TAG, Log.getStackTraceString(e));
					result = activityManager.getRunningAppProcesses();
				}

			} else {
				result = activityManager.getRunningAppProcesses();
			}
		} catch(Exception e) {
			throw new RuntimeException(e);
		}

		return result;
	}
}

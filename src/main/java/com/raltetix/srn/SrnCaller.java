package com.raltetix.srn;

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

import com.raltetix.rs.connection.host.EngineHost;
import com.raltetix.rs.connection.host.DataPacket;
import com.raltetix.rs.connection.host.PermissionHost;
import com.raltetix.rs.connection.BindListener;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.connection.PermissionConfig;
import com.raltetix.rs.binder.ScreenEngine;
import com.raltetix.rs.error.ErrorCodeException;
import com.raltetix.rs.ftp.FtpPacket;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.rs.session.info.ReconnectStore;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.DebugInfo;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.log.PacketWriter;
import com.raltetix.rs.data.EnginePayload;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Timer;

public final class SrnCaller implements ScreenEngine {
    
    public SrnCaller(Context context, Handler handler) {
        this.listener = null;
        this.ready = false;
        this.callback = new SrnCallbackHandler(this);
        this.connection = new SrnServiceConnection(this);
        this.context = context;
        this.handler = handler;
        this.ready = bindService(true);
    }

    @Override
    public final boolean isBound() {
        return this.ready;
    }

    @Override
    public final PermissionConfig getPermissionInfo() {
        return null;
    }

    public final void setServiceAction(String serviceAction, String extra, String extraValue) {
        SrnCaller.serviceAction = serviceAction;
    }

    @Override
    public final boolean loadLibrary(String packageName) {
        boolean registeredOk = true;
        boolean result = false;
        if(SrnCaller.service != null) {
            try {
                if(SrnCaller.service.register(packageName) < 0) {
                    registeredOk = false;
                }

                this.registered = registeredOk;
            }
            catch(RemoteException e) {
                e.printStackTrace();
                result = false;
                return result;
            }

            result = true;
        }

        return result;
    }

    // Binds to (true) or unbinds from (false) the srn service
    private synchronized boolean bindService(boolean bindFlag) {
        boolean result = false;
        try {
            if(!bindFlag || SrnCaller.service != null || SrnCaller.bound) {
                if(bindFlag || SrnCaller.service == null || !SrnCaller.bound) {
                    return result;
                }
                else {
                    this.context.unbindService(this.connection);
                    SrnCaller.bound = false;
                    this.updateTimer(false);
                    SrnCaller.service = null;
                    return result;
                }
            }
            else {
                result = this.context.bindService(new Intent(SrnCaller.serviceAction), this.connection, 1);
                if(!result) {
                    this.context.unbindService(this.connection);
                    return result;
                }
                else {
                    SrnCaller.bound = true;
                    this.updateTimer(true);
                    return result;
                }
            }
        }
        catch(Exception e) {
            Logger.error("SrnCaller", "bind error : " + e.getLocalizedMessage());
            return result;
        }
    }

    // 设置选项
    @Override
    public final boolean prepareSession() throws RemoteException {
        byte[] buf;
        Logger.debug("SrnCaller", String.format("set opArgs: 3gbuf.%d, wifibuf.%d, bigArea.%d, to3GCheckArea.%d, to3GState.%d\n", 4096, 16384, 75, 500, 200));
        
        buf = new byte[128];
        buf[0] = 7;
        int offset = PacketWriter.writeInt(4096, buf, 1);
        offset = PacketWriter.writeInt(16384, buf, offset);
        offset = PacketWriter.writeInt(75, buf, offset);
        offset = PacketWriter.writeInt(500, buf, offset);
        offset = PacketWriter.writeInt(200, buf, offset);
        offset = PacketWriter.writeInt(40, buf, offset);
        offset = PacketWriter.writeInt(3072, buf, offset);
        offset = PacketWriter.writeInt(16384, buf, offset);
        offset = PacketWriter.writeInt(32768, buf, offset);
        return service.write(buf, offset) > 0;
    }

    @Override
    public final boolean sendPayload(String name, EnginePayload payload) {
        return true;
    }

    @Override
    public final ParcelFileDescriptor openDescriptor(String path) {
        return null;
    }

    // 发送buf
    @Override
    public final boolean sendPacket(byte[] buf, int length) throws RemoteException {
        if(SrnCaller.service == null) return false;
        else {
            buf[0] = SrnCaller.OP_NONE;
            if(SrnCaller.service.write(buf, length) <= 0) return false;
            else {
                return true;
            }
        }
    }

    @Override
    public final boolean sendControlPacket(byte[] buf, int length) throws RemoteException {
        if(SrnCaller.service == null) return false;
        else {
            buf[0] = SrnCaller.OP_TYPE_12;
            if(SrnCaller.service.write(buf, length) <= 0) return false;
            else {
                return true;
            }
        }
    }

    // 停止呼叫
    @Override
    public final void closeSession() {
        byte[] buf;
        if(!EngineBinder.reconnectFlag || SrnCaller.service == null) {
            this.bindService(false);
            return;
        }

        if(this.registered) {

            buf = new byte[1];
            buf[0] = SrnCaller.OP_CLOSE;
            try {
                SrnCaller.service.write(buf, buf.length);
            }
            catch(RemoteException e) {
                e.printStackTrace();
            }
        }

        this.bindService(false);
    }

    private static void clearReconnectInfo() {
        SharedPreferences preferences = AppUtils.appContext.getSharedPreferences("reconnect.info", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("connurl", "");
        editor.putString("roomid", "");
        editor.putString("agentid", "");
        editor.putString("guid", "");
        editor.commit();
    }

    private void sendString(String text) throws RemoteException, UnsupportedEncodingException {
        int length = text.getBytes("UTF-8").length;
        String packageName = this.context.getPackageName();
        Logger.debug("SrnCaller", DebugInfo.location() + packageName);

        byte[] buf = new byte[128];
        buf[0] = SrnCaller.OP_TYPE_14;
        int offset = PacketWriter.writeString(buf, 1, packageName);
        SrnCaller.service.write(buf, offset);
        buf = new byte[length + 4];
        buf[0] = OP_SETUP_INPUT;
        offset = PacketWriter.writeString(buf, 1, "com.raltetix.rs");
        SrnCaller.service.write(buf, offset);
        
        buf[0] = OP_CONNECT;
        offset = PacketWriter.writeString(buf, 1, text);
        SrnCaller.service.write(buf, offset);
    }

    @Override
    public final void startSession() throws RemoteException, UnsupportedEncodingException {
        if(SrnCaller.service != null) {
            ReconnectStore.load();
            this.sendString(ReconnectStore.getConnectionUrl());
        }
    }

    @Override
    public final void startManualReconnect() throws RemoteException, UnsupportedEncodingException {
        if(SrnCaller.service != null) {
            this.sendString(GateInfo.getInstance().getSessionToken());
        }
    }

    @Override
    public final void startReconnect() throws RemoteException, ErrorCodeException, UnsupportedEncodingException {
        if(SrnCaller.service != null) {
            ReconnectStore.load();
            SharedPreferences preferences = AppUtils.appContext.getSharedPreferences("reconnect.info", 0);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("connurl", "");
            editor.putString("roomid", "");
            editor.putString("agentid", "");
            editor.putString("guid", "");
            editor.commit();
            this.sendString(ReconnectStore.getConnectionUrl());
        }
    }

    @Override
    public final boolean setPermissionMask(int value) throws RemoteException {
        if(SrnCaller.service == null) return false;
        else {
            byte[] buf = new byte[16];
            buf[0] = OP_WAIT;
            int offset = PacketWriter.writeInt(value, buf, 1);
            offset = PacketWriter.writeInt(-81, buf, offset);
            if(SrnCaller.service.write(buf, offset) <= 0) return false;
            else {
                return true;
            }
        }
    }

    // 屏幕更新
    @Override
    public final boolean updatePermEnable(boolean flag) throws RemoteException {
        Logger.debug("SrnCaller", "screen enable update: " + flag);
        
        byte[] buf = new byte[8];
        buf[0] = OP_SCREEN_UPDATE;
        int offset = PacketWriter.writeInt(flag ? 1 : 0, buf, 1);
        return SrnCaller.service.write(buf, offset) > 0;
    }

    @Override
    public final boolean setCaptureEnabled(boolean flag) throws RemoteException {
        Logger.debug("SrnCaller", DebugInfo.location() + flag);
        
        byte[] buf = new byte[8];
        buf[0] = SrnCaller.OP_TYPE_10;
        int offset = PacketWriter.writeInt(flag ? 1 : 0, buf, 1);
        if(SrnCaller.service.write(buf, offset) <= 0) return false;
        else {
            return true;
        }
    }

    private boolean sendPackageName() throws RemoteException {
        boolean result = true;
        String packageName = this.context.getPackageName();
        Logger.debug("SrnCaller", DebugInfo.location() + packageName);
        
        byte[] buf = new byte[128];
        buf[0] = SrnCaller.OP_TYPE_14;
        
        int offset = PacketWriter.writeString(buf, 1, packageName);
        if(SrnCaller.service.write(buf, offset) <= 0) result = false;
        return result;
    }

    static void sendChannelData(byte[] buf, int len) {
        DataPacket engineMessage = new DataPacket(buf, EngineHost.packetSeq, len);
        EngineHost.packetMap.put(String.valueOf(EngineHost.packetSeq), engineMessage);
        EngineBinder.getOrCreateInstance(null).engineHost.processPackets();
        ++EngineHost.packetSeq;
    }

    static void sendFtpData(byte[] buf, int len) {
        Logger.info("SrnCaller", String.format("ftp-channel data: %dByte", buf.length - 4));
        FtpPacket packet = new FtpPacket(buf, PermissionHost.packetSeq, len);
        PermissionHost.packetMap.put(String.valueOf(PermissionHost.packetSeq), packet);
        EngineBinder.getOrCreateInstance(null).permissionHost.processPackets();
        ++PermissionHost.packetSeq;
    }

    @Override
    public final boolean makeDevice() {
        return false;
    }

    @Override
    public final boolean isEngineReady() {
        if(!SrnCaller.bound || SrnCaller.service == null) return false;
        else {
            return true;
        }
    }

    private void updateTimer(boolean flag) {
        if(this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        if(flag) {
            if(this.display == null) {
                this.display = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            }

            OrientationTask task = new OrientationTask(this);
            this.timer = new Timer();
            this.timer.schedule(task, 100L, 500L);
        }
    }

    public final boolean hasPermission(String permission) {
        return false;
    }

    @Override
    public final List getSessionList() {
        return ((ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
    }

    @Override
    public final void setBindListener(BindListener listener) {
        this.listener = listener;
    }

    private static final int OP_INIT = 0;
    private final String logTag = "SrnCaller";
    private static String serviceAction = "com.raltetix.srn.service";

    static IRemoteSrnEngine service = null;
    static boolean bound = false;
    private Context context;
    private boolean registered;
    private ServiceConnection connection;
    Display display;
    Timer timer;
    public static final String TAG = "SrnCaller";
    public static final int OP_NONE = 0;
    public static final int OP_BUFFER = 11;
    public static final int OP_CLOSE = 3;
    public static final int OP_ERROR = -1;
    public static final byte OP_TYPE_8 = 8;
    public static final int OP_TYPE_10 = 10;
    public static final int OP_TYPE_11 = 11;
    public static final int OP_TYPE_12 = 12;
    public static final int OP_TYPE_13 = 13;
    public static final int OP_TYPE_14 = 14;
    private static final int OP_WAIT = 1;
    private static final int OP_CONNECT = 2;
    private static final int OP_START = 3;
    private static final int OP_SETUP_INPUT = 4;
    private static final int OP_SCREEN_ROTATE = 6;
    private static final int OP_FTP_DATA = 7;
    private boolean ready;
    private static final int OP_SCREEN_UPDATE = 9;
    BindListener listener;

    Handler handler;
    SrnCallback callback;

    public static boolean sendScreenRotate(int rotation) throws RemoteException {
        byte[] buf;
        boolean result;
        if(SrnCaller.service == null || !EngineBinder.reconnectFlag) {
            result = false;
        }
        else {
            Logger.debug("SrnCaller", "screen rotate: " + rotation);
            buf = new byte[8];
            buf[0] = OP_SCREEN_ROTATE;
            int offset = PacketWriter.writeInt(rotation, buf, 1);
            result = SrnCaller.service.write(buf, offset) > 0;
        }

        return result;
    }

}

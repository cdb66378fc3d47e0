/*
 * Drives the native engine loaded through i. Each outgoing command is a byte array with an opcode
 * in byte 0 and arguments written from index 1 by PacketWriter. The array goes to engine.jd2n with
 * the end offset those writes return, and a send counts as done when jd2n returns more than 0. The
 * engine calls je01 with incoming packets: data and ftp channel packets are queued into EngineHost
 * or PermissionHost, and other types reach the listener as codes. Starting a session also starts
 * an orientation poll, which stop cancels.
 */
package com.raltetix.rs.service.bind;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.WindowManager;

import com.raltetix.rs.error.ErrorCodeException;
import com.raltetix.rs.ftp.FtpPacket;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.DebugInfo;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.log.PacketWriter;
import com.raltetix.rs.callback.ResultCallback;
import com.raltetix.rs.result.ResultListener;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.rs.connection.host.DataPacket;
import com.raltetix.rs.connection.host.EngineHost;
import com.raltetix.rs.connection.host.PermissionHost;
import com.raltetix.rs.service.SessionInfo;
import com.raltetix.rs.session.info.ReconnectStore;
import com.raltetix.srn.i;

import java.io.UnsupportedEncodingException;
import java.util.Timer;

public final class SrnBinder {
    public static final byte OP_TYPE_10 = (byte) 10;
    public static final int OP_TYPE_11 = 11;
    public static final int OP_TYPE_12 = 12;
    public static final int OP_TYPE_13 = 13;
    public static final byte OP_TYPE_8 = (byte) 8;
    private static final int OP_TYPE_0 = 0;
    private static final int OP_TYPE_1 = 1;
    private static final int OP_TYPE_2 = 2;
    private static final int OP_TYPE_3 = 3;
    private static final int OP_TYPE_4 = 4;
    private static final int OP_TYPE_6 = 6;
    private static final int OP_TYPE_7 = 7;
    private static final int OP_TYPE_9 = 9;
    /**
     * Static and replaced by every construction, so the static senders use the engine of the
     * latest SrnBinder and need one to have been built.
     */
    private static i engine;
    private final String TAG = "SrnBind";
    private ResultCallback callback = null;
    private Context context;
    private ResultListener listener;
    private byte[] scratchBuffer;
    /**
     * Non-null only while an OrientationTask is scheduled; display is fetched on the first start
     * and kept for the task to read.
     */
    Timer orientationTimer;
    Display display;

    private SrnBinder(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
        engine = new i();
    }

    /**
     * The combination session EngineBinder uses: loads the engine library, and hands each code
     * the engine reports (other than the queued data) to the handler as the message's what.
     */
    public SrnBinder(Context context, final Handler handler, String libraryName) {
        this(context, new ResultListener() {
            @Override
            public void onResult(ResultCallback callback, int code) {
                // The callback argument is dropped; only the code reaches the handler as the
                // message's what.
                Message.obtain(handler, code).sendToTarget();
            }
        });
        // The boolean from loadJni is not checked, so construction completes whether or not the
        // library loaded.
        loadJni(libraryName);
    }

    private void setCallback(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    /**
     * Returns true only when i.load returns 0 and jscb, given this object, returns true; any other
     * outcome gives false.
     */
    private boolean loadJni(String libraryName) {
        Logger.debug("SrnBind", "SrnBind loadJni : " + libraryName);
        int result = -1;
        if (i.load(libraryName) == 0) {
            Logger.debug("SrnBind", "SrnBind loadJni jscb");
            if (engine.jscb(this)) {
                result = 0;
            }
            if (result == 0) {
                return true;
            }
        }
        return false;
    }

    private static void handleDataChannel(byte[] packet) {
        Logger.debug("SrnBind", new StringBuilder(String.valueOf(DebugInfo.location())).append(String.format("data-channel data: %dByte", new Object[]{Integer.valueOf(packet.length - 4)})).toString());
        DataPacket dataPacket = new DataPacket(packet, EngineHost.packetSeq, 4);
        EngineHost.packetMap.put(String.valueOf(EngineHost.packetSeq), dataPacket);
        EngineBinder.getOrCreateInstance(null).engineHost.processPackets();
        EngineHost.packetSeq++;
    }

    private static void handleFtpChannel(byte[] packet) {
        Logger.debug("SrnBind", String.format("ftp-channel data: %dByte", new Object[]{Integer.valueOf(packet.length - 4)}));
        FtpPacket ftpPacket = new FtpPacket(packet, PermissionHost.packetSeq, 4);
        PermissionHost.packetMap.put(String.valueOf(PermissionHost.packetSeq), ftpPacket);
        EngineBinder.getOrCreateInstance(null).permissionHost.processPackets();
        PermissionHost.packetSeq++;
    }

    /**
     * Handles an incoming packet from the engine. Its type is the int read at offset 0, and the
     * payload follows those 4 bytes, which is why the logs subtract 4. Type 4 is data-channel data
     * and type 7 is ftp-channel data; any other type is passed on as a code.
     */
    public final void je01(byte[] packet) {
        int handled = 1;
        int packetType = PacketWriter.readInt(packet, 0);
        switch (packetType) {
            case 4:
                Logger.debug("SrnBind", new StringBuilder(String.valueOf(DebugInfo.location())).append(String.format("data-channel data: %dByte", new Object[]{Integer.valueOf(packet.length - 4)})).toString());
                // The packet is stored under the current packetSeq as a string before
                // processPackets runs. The counter advances only afterwards, so processPackets can
                // find the new entry under the current number.
                DataPacket dataPacket = new DataPacket(packet, EngineHost.packetSeq, 4);
                EngineHost.packetMap.put(String.valueOf(EngineHost.packetSeq), dataPacket);
                EngineBinder.getOrCreateInstance(null).engineHost.processPackets();
                EngineHost.packetSeq++;
                break;
            case 7:
                Logger.debug("SrnBind", String.format("ftp-channel data: %dByte", new Object[]{Integer.valueOf(packet.length - 4)}));
                FtpPacket ftpPacket = new FtpPacket(packet, PermissionHost.packetSeq, 4);
                PermissionHost.packetMap.put(String.valueOf(PermissionHost.packetSeq), ftpPacket);
                EngineBinder.getOrCreateInstance(null).permissionHost.processPackets();
                PermissionHost.packetSeq++;
                break;
            default:
                handled = 0;
                break;
        }
        // The listener is null only if the private constructor received null; the public
        // constructor always supplies one.
        if (handled == 0 && this.listener != null) {
            this.listener.onResult(this.callback, packetType);
        }
    }

    public final int je02(byte[] packet) {
        Logger.debug("SrnBind", "je02");
        return -1234;
    }

    /**
     * Reports the network kind: 11 when the active network's type name is WIFI, 3 for any other
     * active network, and -1 when there is no context, no ConnectivityManager or no active
     * network.
     */
    public final int je03() {
        if (this.context != null) {
            Object systemService = this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The exact-class comparison sends any subclass of ConnectivityManager to the -1
            // result.
            if (systemService != null && systemService.getClass().equals(ConnectivityManager.class)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null) {
                        return activeNetworkInfo.getTypeName().equals("WIFI") ? 11 : 3;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Byte 0 is overwritten with opcode 0, so callers put their payload from index 1;
     * sendControlPacket does the same with opcode 12.
     */
    public static boolean sendPacket(byte[] packet, int length) {
        packet[0] = (byte) 0;
        return engine.jd2n(packet, length) > 0;
    }

    public static boolean sendControlPacket(byte[] packet, int length) {
        packet[0] = (byte) 12;
        return engine.jd2n(packet, length) > 0;
    }

    /**
     * Order: the orientation poll stops, the one-byte opcode 3 goes out, then the library is
     * unloaded.
     */
    public final void stop() {
        updateOrientationTimer(false);
        byte[] packet = new byte[]{(byte) 3};
        engine.jd2n(packet, packet.length);
        i.unload();
    }

    /**
     * The orientation poll starts before either send, whatever the result. One array of the
     * session's UTF-8 length plus 4 bytes is reused: opcode 4 carries the package name, then
     * opcode 2 carries the session, and only the second send sets the result. Example: a 20-byte
     * session gives a 24-byte array.
     */
    private boolean sendSession(String session) throws UnsupportedEncodingException {
        int length = session.getBytes("UTF-8").length;
        updateOrientationTimer(true);
        byte[] packet = new byte[(length + 4)];
        packet[0] = (byte) 4;
        engine.jd2n(packet, PacketWriter.writeString(packet, 1, "com.raltetix.rs"));
        packet[0] = (byte) 2;
        return engine.jd2n(packet, PacketWriter.writeString(packet, 1, session)) > 0;
    }

    /**
     * Blanks the four reconnect.info entries in private mode 0; connect does the same inline.
     */
    private static void clearReconnectInfo() {
        SharedPreferences.Editor edit = AppUtils.currentActivity.getSharedPreferences("reconnect.info", 0).edit();
        edit.putString("connurl", "");
        edit.putString("roomid", "");
        edit.putString("agentid", "");
        edit.putString("guid", "");
        edit.commit();
    }

    public final boolean connectLocal() throws UnsupportedEncodingException {
        ReconnectStore.load();
        return sendSession(ReconnectStore.getConnectionUrl());
    }

    public final boolean connectRemote() throws UnsupportedEncodingException {
        return sendSession(GateInfo.getInstance().getSessionToken());
    }

    /**
     * AppUtils.currentActivity must be set. The reconnect entries are blanked with commit, which
     * writes synchronously, before SessionInfo's token is sent.
     */
    public final boolean connect() throws ErrorCodeException, UnsupportedEncodingException {
        SessionInfo sessionInfo = SessionInfo.getInstance();
        String sessionKey = sessionInfo.token;
        SharedPreferences.Editor edit = AppUtils.currentActivity.getSharedPreferences("reconnect.info", 0).edit();
        edit.putString("connurl", "");
        edit.putString("roomid", "");
        edit.putString("agentid", "");
        edit.putString("guid", "");
        edit.commit();
        return sendSession(sessionKey);
    }

    /**
     * The nested writeInt calls run innermost first, so firstSize sits at offset 1 and secondSize
     * right after it; the outermost return is the length.
     */
    public static boolean sendBufferSizes(int firstSize, int secondSize) {
        byte[] packet = new byte[16];
        packet[0] = (byte) 1;
        return engine.jd2n(packet, PacketWriter.writeInt(secondSize, packet, PacketWriter.writeInt(firstSize, packet, 1))) > 0;
    }

    /**
     * Innermost first again: buffer3g sits at offset 1, followed by wifiBuffer, bigArea,
     * to3gCheckArea, to3gState and opArg6 to opArg9 in that order. Only the first five are logged.
     */
    public static boolean setOpArgs(int buffer3g, int wifiBuffer, int bigArea, int to3gCheckArea, int to3gState, int opArg6, int opArg7, int opArg8, int opArg9) {
        Logger.debug("SrnBind", String.format("set opArgs: 3gbuf.%d, wifibuf.%d, bigArea.%d, to3GCheckArea.%d, to3GState.%d\n", new Object[]{Integer.valueOf(buffer3g), Integer.valueOf(wifiBuffer), Integer.valueOf(bigArea), Integer.valueOf(to3gCheckArea), Integer.valueOf(to3gState)}));
        byte[] packet = new byte[128];
        packet[0] = (byte) 7;
        return engine.jd2n(packet, PacketWriter.writeInt(opArg9, packet, PacketWriter.writeInt(opArg8, packet, PacketWriter.writeInt(opArg7, packet, PacketWriter.writeInt(opArg6, packet, PacketWriter.writeInt(to3gState, packet, PacketWriter.writeInt(to3gCheckArea, packet, PacketWriter.writeInt(bigArea, packet, PacketWriter.writeInt(wifiBuffer, packet, PacketWriter.writeInt(buffer3g, packet, 1)))))))))) > 0;
    }

    /**
     * Opcode 9 is sent with 1 for enabled and 0 for disabled. setCaptureEnabled does the same with opcode
     * 10.
     */
    public static boolean updatePermEnable(boolean enabled) {
        Logger.debug("SrnBind", enabled + "");
        byte[] packet = new byte[8];
        packet[0] = (byte) 9;
        return engine.jd2n(packet, PacketWriter.writeInt(enabled ? 1 : 0, packet, 1)) > 0;
    }

    public static boolean setCaptureEnabled(boolean enabled) {
        Logger.debug("SrnBind", enabled + "");
        byte[] packet = new byte[8];
        packet[0] = (byte) 10;
        return engine.jd2n(packet, PacketWriter.writeInt(enabled ? 1 : 0, packet, 1)) > 0;
    }

    /** Asks the engine for its packet counters (opcode 18); they come back as code 21. */
    public static boolean requestPacketSize() {
        byte[] packet = new byte[]{(byte) 18};
        return engine.jd2n(packet, packet.length) > 0;
    }

    /**
     * Opcode 6 with one int; OrientationTask passes the rotation in degrees.
     */
    public static boolean setRotationCode(int rotation) {
        Logger.debug("SrnBind", rotation + "");
        byte[] packet = new byte[8];
        packet[0] = (byte) 6;
        return engine.jd2n(packet, PacketWriter.writeInt(rotation, packet, 1)) > 0;
    }

    /**
     * Any running timer is cancelled first, so repeated calls never leave two polls. When enabled,
     * a fresh Timer runs a new OrientationTask after 100 ms and then every 500 ms.
     */
    private void updateOrientationTimer(boolean enabled) {
        if (this.orientationTimer != null) {
            this.orientationTimer.cancel();
            this.orientationTimer = null;
        }
        if (enabled) {
            if (this.display == null) {
                this.display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            }
            // A new task starts with lastOrientation 0, so after each restart a non-zero rotation
            // is sent again on its first run.
            OrientationTask orientationTask = new OrientationTask(this);
            this.orientationTimer = new Timer();
            this.orientationTimer.schedule(orientationTask, 100L, 500L);
        }
    }
}

/*
 * Drives a remote screen session over an IpcChannel that a ChannelRunner thread creates and stores
 * in the channel field. Each outgoing command is a byte array whose first byte is a command code,
 * followed by values written through PacketWriter. sendRawBytes sends each array under one lock,
 * behind an 8-byte header that holds its size. Incoming payloads reach je01 on the receive thread
 * and are either queued to the engine or permission hosts or passed to the Handler. A Timer polls
 * the display every 500 ms and sends rotation changes through setRotation.
 */
package com.raltetix.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.WindowManager;

import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.rs.connection.host.DataPacket;
import com.raltetix.rs.connection.host.EngineHost;
import com.raltetix.rs.connection.host.PermissionHost;
import com.raltetix.rs.error.ErrorCodeException;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.DebugInfo;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.log.PacketWriter;
import com.raltetix.rs.ftp.FtpPacket;
import com.raltetix.rs.session.info.ReconnectStore;

import control.Converter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Timer;

public final class RemoteCaller  {
  private final String instanceTag = "SrnCaller";
  private Context context;
  Timer orientationTimer;
  Display display;
  
  private byte[] headerBuffer = new byte[8];
  public static final int STATUS_OK = 0;
  public static final int STATUS_ONE = 1;
  public static final int STATUS_TWO = 2;
  
  public static final int NET_DISCONNECTED = -1;
  public static final int NET_OTHER = 0;
  public static final int NET_WIFI = 11;
  public static final int NET_MOBILE = 3;

  public static final String TAG = "SrnCaller";
  /**
   * Written by the ChannelRunner thread and null until it runs or after shutdown; sends made while
   * it is null return -1.
   */
  IpcChannel channel;
  private Handler handler;
  private byte[] scratch;
  
  public RemoteCaller(Context context, Handler handler)  {
    this.context = context;
    this.handler = handler;
    (new ChannelRunner(this)).start();
    startOrientationTimer(true);
  }
  
  public final boolean setStreamEnabled(boolean enabled) {
    Logger.verbose("SrnCaller", DebugInfo.location() + enabled);
    byte[] packet = new byte[8];
    {
      packet[0] = 10;
      
      // writeInt returns the offset after the value, and that offset becomes the number of bytes
      // sent; code 10 is followed by 1 or 0.
      return sendRawBytes(packet, PacketWriter.writeInt(enabled ? 1 : 0, packet, 1)) > 0;
    }
  }

  public final boolean setPermissionEnabled(boolean enabled) {
    Logger.verbose("SrnCaller", "perm enable update: " + enabled);
    byte[] packet = new byte[8];
    {
      packet[0] = 9;
      
      return sendRawBytes(packet, PacketWriter.writeInt(enabled ? 1 : 0, packet, 1)) > 0;
    }
  }

  public final boolean applyStreamOptions() {
    int mobileBuffer = 4096;
    int wifiBuffer = 16384;
    int bigArea = 75;
    int checkArea = 500;
    int mobileState = 200;

    // The logged numbers are literals that match the local values, so change both together.
    Logger.verbose("SrnCaller", String.format("set opArgs: 3gbuf.%d, wifibuf.%d, bigArea.%d, to3GCheckArea.%d, to3GState.%d\n", new Object[] { Integer.valueOf(4096), Integer.valueOf(16384), Integer.valueOf(75), Integer.valueOf(500), Integer.valueOf(200) }));

    byte[] packet = new byte[128];
    {
      packet[0] = 7;
      
      // Each write returns the offset for the next value.
      int offset = PacketWriter.writeInt(mobileBuffer, packet, 1);
      offset = PacketWriter.writeInt(wifiBuffer, packet, offset);
      offset = PacketWriter.writeInt(bigArea, packet, offset);
      offset = PacketWriter.writeInt(checkArea, packet, offset);
      offset = PacketWriter.writeInt(mobileState, packet, offset);
      offset = PacketWriter.writeInt(40, packet, offset);
      offset = PacketWriter.writeInt(3072, packet, offset);
      offset = PacketWriter.writeInt(wifiBuffer, packet, offset);
      offset = PacketWriter.writeInt(32768, packet, offset);
      // Nine ints follow code byte 7, and the final offset is the send length; the 128-byte buffer
      // bounds how much can be appended.
      return sendRawBytes(packet, offset) > 0;
    }
  }

  public final boolean setRotation(int degrees) {
    Logger.verbose("SrnCaller", "perm rotate: " + degrees);
    byte[] packet = new byte[8];
    {
      packet[0] = 6;
      
      return sendRawBytes(packet, PacketWriter.writeInt(degrees, packet, 1)) > 0;
    }
  }

  public final boolean sendPacket(byte[] packet, int size) {
    // Overwrites byte 0 of the caller's buffer with the code, so callers must leave that byte
    // free; size counts the whole buffer including it.
    packet[0] = 0;
    return sendRawBytes(packet, size) > 0;
  }

  public final boolean sendControl(byte[] packet, int size) {
    packet[0] = 12;
    return sendRawBytes(packet, size) > 0;
  }

  /**
   * Synchronized on the same lock as sendRawBytes, so the channel is not stopped or nulled in the
   * middle of a send. The quit code 3 goes out before the channel is closed.
   */
  public final synchronized void shutdown() {
    startOrientationTimer(false);
    byte[] packet = new byte[1];
    
    packet[0] = 3;
    sendRawBytes(packet, packet.length);
    if (this.channel != null)
      this.channel.stop();
    this.channel = null;
  }

  private boolean reconnectFromSession() throws ErrorCodeException {
    boolean connected = false;
    ReconnectStore.load();
    String target = ReconnectStore.getConnectionUrl();
    
    // The saved reconnect keys are cleared before any send, so a failed attempt here does not
    // leave the same data to be retried.
    SharedPreferences.Editor editor = AppUtils.appContext.getSharedPreferences("reconnect.info", 0).edit();
    
    editor.putString("connurl", "");
    editor.putString("roomid", "");
    editor.putString("agentid", "");
    editor.putString("guid", "");
    editor.commit();
    
    int length = 0;
    try {
      length = target.getBytes("UTF-8").length;
    } catch (UnsupportedEncodingException ex) {
      ex.printStackTrace();
    }
    
    int size = length + 16;
    // Reserves 16 bytes beyond the UTF-8 length, and for ordinary sizes the mask rounds down to a
    // multiple of four: a 10-byte target gives 26, which becomes 24.
    byte[] packet = new byte[size & 0xffffffc];
    {
      packet[0] = 4;
      
      // The setup packet reuses the same buffer: code 4, then the int 1 at offset 1, then 65 at
      // the offset that write returns.
      int result = sendRawBytes(packet, PacketWriter.writeInt(65, packet, PacketWriter.writeInt(1, packet, 1)));
      
      if (result <= 0) {
        Logger.error("SrnCaller", "setup input: " + result);
      } else {
        // Only reached when setup succeeded; byte 0 is switched to 2 and the target string is
        // written from offset 1 over the setup bytes.
        packet[0] = 2;
        result = sendRawBytes(packet, PacketWriter.writeString(packet, 1, target));
        
        if (result <= 0) {
          Logger.error("SrnCaller", "connect: " + result);
        } else {
          connected = true;
        }
      }
    }
    
    return connected;
  }

  public final boolean connectDefault() { boolean connected = false;
    ReconnectStore.load();
    String target = ReconnectStore.getConnectionUrl();
    
    int length = 0;
    try {
      length = target.getBytes("UTF-8").length;
    } catch (UnsupportedEncodingException ex) {
      ex.printStackTrace();
    }
    
    int size = length + 16;
    byte[] packet = new byte[size & 0xffffffc];
    
    packet[0] = 4;
    
    // Unlike reconnectFromSession, a failed setup here is only logged and the connect packet is
    // still sent.
    int result = sendRawBytes(packet, PacketWriter.writeInt(65, packet, PacketWriter.writeInt(1, packet, 1)));
    if (result <= 0) {
      Logger.error("SrnCaller", "setup input: " + result);
    }
    packet[0] = 2;
    result = sendRawBytes(packet, PacketWriter.writeString(packet, 1, target));
    
    if (result <= 0) {
      Logger.error("SrnCaller", "connect: " + result);
    } else {
      connected = true;
    }
    return connected;
  }
  private boolean connectWithAccount() {
    boolean connected = false;
    // Uses the same two-packet sequence as connectDefault, but sends the gate session token
    // instead of the stored connection URL.
    String token = GateInfo.getInstance().getSessionToken();
    
    int length = 0;
    try {
      length = token.getBytes("UTF-8").length;
    } catch (UnsupportedEncodingException ex) {
      ex.printStackTrace();
    }
    
    int size = length + 16;
    byte[] packet = new byte[size & 0xffffffc];
    
    packet[0] = 4;
    
    int result = sendRawBytes(packet, PacketWriter.writeInt(65, packet, PacketWriter.writeInt(1, packet, 1)));
    if (result <= 0)
      Logger.error("SrnCaller", "setup input: " + result);
    packet[0] = 2;
    result = sendRawBytes(packet, PacketWriter.writeString(packet, 1, token));
    
    if (result <= 0) {
      Logger.error("SrnCaller", "connect: " + result);
    } else {
      connected = true;
    }
    return connected;
  }

  public final boolean setOption(int value) {
    byte[] packet = new byte[16];
    {
      packet[0] = 1;
      
      int offset = PacketWriter.writeInt(value, packet, 1);
      
      // The packet is code 1, then value, then -81, and the offset after the last write is the
      // send length.
      return sendRawBytes(packet, PacketWriter.writeInt(-81, packet, offset)) > 0;
    }
  }

  private void startOrientationTimer(boolean start) {
    // Cancels any running timer first, so repeated calls never leave two watchers sending
    // rotations.
    if (orientationTimer != null) {
      orientationTimer.cancel();
      orientationTimer = null;
    }
    
    if (start) {
      if (display == null) {
        // The display is looked up once and kept, because the watcher reads it through the shared
        // field.
        display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      }
      OrientationWatcher watcher = new OrientationWatcher(this);
      orientationTimer = new Timer();
      // Starts after 100 ms and repeats every 500 ms on the Timer's own thread, which is why sends
      // must be synchronized.
      orientationTimer.schedule(watcher, 100L, 500L);
    }
  }

  private static byte[] buildHeader(int i) {
    byte[] h = new byte[8];
    // Builds the same 8-byte header that sendRawBytes writes inline: the size in little-endian,
    // then a zero word.
    System.arraycopy(Converter.getBytesFromIntLE(i), 0, h, 0, 4);
    System.arraycopy(Converter.getBytesFromIntLE(0), 0, h, 4, 4);
    return h;
  }
  /**
   * Synchronized so that header and body from different threads cannot interleave on the socket.
   * Returns -1 only when no channel exists and 1 otherwise, so the callers' greater-than-zero
   * checks turn false only when the channel is absent.
   */
  private synchronized int sendRawBytes(byte[] data, int size) {
    try {
      if (channel != null) {
        byte[] h = new byte[8];
        System.arraycopy(Converter.getBytesFromIntLE(size), 0, h, 0, 4);
        System.arraycopy(Converter.getBytesFromIntLE(0), 0, h, 4, 4);
        channel.write(h, 8);
        
        channel.write(data, size);
      }
      else return -1;
      return 1;
    }
    catch (IOException ex) {
      Logger.error("SrnCaller", "IOException jd2n");
      ex.printStackTrace(); } return 1; }


  private static void exitUsbLoader() {
    try {
      // waitFor blocks the calling thread until the external process exits.
      Runtime.getRuntime().exec("/data/local/tmp/usbloader -e").waitFor();
    } catch (Exception ex) {
      Logger.error("SrnCaller", "exitUSBLoader error");
      ex.printStackTrace();
    }
  }
  private static void runUsbLoader(Context context) {
    try {
      try {
        // Runs the exit command first, then starts the loader with the app's bundled library path
        // built from its package name.
        Runtime.getRuntime().exec("/data/local/tmp/usbloader -e").waitFor();
      } catch (Exception ex) {
        Logger.error("SrnCaller", "exitUSBLoader error");
        ex.printStackTrace();
      }
      Runtime.getRuntime().exec("/data/local/tmp/usbloader " + "-l/data/data/" + context.getPackageName() + "/lib/libpsrn.so").waitFor();
    } catch (Exception ex) {
      Logger.error("SrnCaller", "runUSBLoader error");
      ex.printStackTrace();
    }
  }
  private boolean restartChannel() {
    // The new runner replaces the channel field when it starts; the method reports false
    // regardless.
    new ChannelRunner(this).start();
    return false;
  }

  private static void handleDataChannel(byte[] packet)
  {
    Logger.info("SrnCaller", DebugInfo.location() + String.format("data-channel data: %dByte", new Object[] { Integer.valueOf(packet.length - 4) }));

    // Offset 4 skips the 4-byte code. The packet is stored under the current sequence number,
    // processed, and only then does the sequence advance, so the stored key and the number given
    // to the packet match.
    DataPacket dataPacket = new DataPacket(packet, EngineHost.packetSeq, 4);
    EngineHost.packetMap.put(String.valueOf(EngineHost.packetSeq), dataPacket);
    
    EngineHost engineHost = EngineBinder.getOrCreateInstance(null).engineHost;
    engineHost.processPackets();
    
    EngineHost.packetSeq += 1L;
   }
  private static void handleFtpChannel(byte[] packet)
  {
    Logger.debug("SrnCaller", String.format("ftp-channel data: %dByte", new Object[] { Integer.valueOf(packet.length - 4) }));
    
    // Follows the same queue, process, then advance pattern as handleDataChannel, but uses the
    // permission host's map and counter.
    FtpPacket transferPacket = new FtpPacket(packet, PermissionHost.packetSeq, 4);
    PermissionHost.packetMap.put(String.valueOf(PermissionHost.packetSeq), transferPacket);
    
    PermissionHost permissionHost = EngineBinder.getOrCreateInstance(null).permissionHost;
    permissionHost.processPackets();
    
    PermissionHost.packetSeq += 1L;
  }
  // Data (4) and file-transfer (7) packets are queued here; any other code goes to the handler.
  public final void je01(byte[] packet) {
    boolean handled = true;
    
    int code = PacketWriter.readInt(packet, 0);

    Logger.debug("SrnCaller", "rsperm.code : " + code);
    switch (code) {
    case 4: 
      handleDataChannel(packet);
      break;
    case 7: 
      handleFtpChannel(packet);
      break;
    default: 
      handled = false;
    }

    if (!handled) {
      // Unhandled codes become the message's what, with the whole packet as obj, for the Handler's
      // thread.
      Message message = Message.obtain(handler, code, packet);
      message.sendToTarget();
    }
  }


  public final int je02(byte[] packet)
  {
    return -1;
  }

  public final int je03()
  {
    // Returns NET_DISCONNECTED when there is no active network, NET_WIFI when the type name is
    // exactly WIFI, and NET_MOBILE for anything else.
    ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo ni = cm.getActiveNetworkInfo();
    
    if (ni == null) {
      return NET_DISCONNECTED;
    }
    
    if (ni.getTypeName().equals("WIFI")) {
      return NET_WIFI;
    }
    
    return NET_MOBILE;
  }

  private static void clearReconnectInfo() {
    // Mode 0 is private, and commit writes synchronously; this clears the same four keys that
    // reconnectFromSession clears inline.
    SharedPreferences sp = AppUtils.appContext.getSharedPreferences("reconnect.info", 0);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString("connurl", "");
    editor.putString("roomid", "");
    editor.putString("agentid", "");
    editor.putString("guid", "");
    editor.commit();
  }
}

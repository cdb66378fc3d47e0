/*
 * Client side of a local socket link to localhost on port 4430. It writes bytes that callers have
 * already framed, and runs a polling receive loop on whichever thread calls receiveLoop. Each
 * incoming message has an 8-byte little-endian header holding the payload length and then the id.
 * The loop parses that header into a shared IpcHeader, then skips, forwards or signals according
 * to the id. stop() closes the socket and sets the flag that ends the loop.
 */
package com.raltetix.channel;

import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

import control.Converter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class IpcChannel {

  public static final int DEFAULT_PORT = 4430;
  private final String tag = "IPCChannel";
  private IpcHeader header;
  private int port;
  private boolean stopped;
  private byte[] buffer;
  private SocketStream stream;
  private String host;
  
  public IpcChannel() {
    port = DEFAULT_PORT;
    stopped = false;
    header = new IpcHeader(this);
    // Sized to hold exactly one message header for each read in receiveLoop.
    buffer = new byte[8];
    reset();
  }
  
  private void reset() {
    stream = new SocketStream();
    stopped = false;
    host = "localhost";
  }
  public final void resetPort() {
    port = DEFAULT_PORT;
  }
  public final void connect()
  {
    stream.connect(host, port);
  }
  private void writeRange(byte[] b, int off, int len) throws IOException
  {
    stream.write(b, off, len);
  }
  public final void write(byte[] b, int len) throws IOException
  {
    stream.write(b, len);
  }
  private void writeChar(char v)
  {
    byte[] b = new byte[1];
    // Only the low 8 bits of the char are sent.
    b[0] = (byte)v;
    stream.write(b, b.length);
  }
  private static void noOpFirst() {
  }
  private byte[] readPayload(int length) throws IOException
  {
    if (length < 0) {
      throw new IOException("invalid payload length: " + length);
    }
    // Chunking caps each buffer at 8192 bytes. For a length of 20000 the loop reads 8192, then
    // 8192, then 3616 into a fresh array of exactly that size, because readFully fills its whole
    // argument. A length of 0 skips the loop and returns an empty array.
    int chunkSize = Math.min(length, 8192);
    ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
    byte[] chunk = new byte[chunkSize];
    int remaining = length;
    while (remaining > 0) {
      int n = Math.min(remaining, chunk.length);
      byte[] part = (n == chunk.length) ? chunk : new byte[n];
      stream.readFully(part);
      out.write(part, 0, n);
      remaining -= n;
    }
    return out.toByteArray();
  }
  private boolean hasData()
  {
    return stream.hasData();
  }
  private String readString()
  {
    // Reads a 4-byte little-endian length prefix and then that many bytes; any failure yields an
    // empty string.
    String result = "";
    try {
      byte[] size = new byte[4];
      stream.readFully(size);
      byte[] buff = readPayload(Converter.readIntLittleEndian(size));
      result = new String(buff);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return result;
  }
  private byte[] readBytes()
  {
    // Uses the same framing as readString, but returns null if the prefix or the payload read
    // fails.
    byte[] dataBytes = null;
    try {
      byte[] size = new byte[4];
      stream.readFully(size);
      dataBytes = readPayload(Converter.readIntLittleEndian(size));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return dataBytes;
  }
  private static void noOpSecond() {
  }
  
  public final void receiveLoop()
  {
    try
    {
      while (!stopped) {
        if (!stream.hasData()) {
          // Polls instead of blocking, so the stopped flag is checked at least every 200 ms while
          // the link is idle.
          Thread.sleep(200L);
        }
        else {
          // Each message starts with an 8-byte header: payload length, then message id.
          stream.readFully(buffer);
          header.length = Converter.readIntLittleEndian(buffer, 0);
          header.id = Converter.readIntLittleEndian(buffer, 4);
          switch (header.id) {
            case 0:
              // Id 0 carries a fixed 4-byte body that is read and dropped so the next header
              // starts at the right byte.
              byte[] buff = new byte[4];
              stream.readFully(buff);
              break;
            case 1:
              byte[] data = readPayload(header.length);
              // Makes sure the binder exists before its static remoteCaller receives the payload
              // on this receive thread.
              EngineBinder.getOrCreateInstance(null);
              EngineBinder.remoteCaller.je01(data);
              break;
            case 2:
              AppUtils.onChannelSignal();
              break;
            default:
              Logger.error(tag, "IPCChannel" + " invalide id : " + header.id);
              break;
          }
        }
      }
    } catch (Exception ex) {
      // Any exception ends the loop, and with it the thread that called receiveLoop.
      ex.printStackTrace();
    }
  }
  private static void noOpThird() {
  }
  public final void stop() {
    if (stream != null)
      stream.close();
    stopped = true;
  }
}

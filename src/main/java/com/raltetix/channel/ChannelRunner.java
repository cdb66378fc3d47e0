/*
 * Thread that creates the caller's IPC channel, connects it to the default local port, then runs
 * its receive loop until the loop ends.
 */
package com.raltetix.channel;

final class ChannelRunner extends Thread {
  final RemoteCaller owner;
  
  ChannelRunner(RemoteCaller caller) {
    owner = caller;
  }
  
  @Override
  public final void run()
  {
    owner.channel = new IpcChannel();
    owner.channel.resetPort();
    owner.channel.connect();
    owner.channel.receiveLoop();
  }
}

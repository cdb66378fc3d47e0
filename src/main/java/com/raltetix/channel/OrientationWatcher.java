/*
 * Timer task that polls the display rotation and sends changes to the caller in degrees, so
 * rotation 1 becomes 90. It only records the new rotation once the send succeeds, so failures
 * retry on the next tick.
 */
package com.raltetix.channel;

import java.util.TimerTask;

final class OrientationWatcher extends TimerTask {
  final RemoteCaller owner;
  private int lastOrientation = 0;
  
  OrientationWatcher(RemoteCaller caller) {
    owner = caller;
  }
  
  @Override
  public final void run()
  {
    int curOrientation = owner.display.getOrientation();
    if (lastOrientation != curOrientation)
    {
      if (owner.setRotation(curOrientation * 90)) {
        lastOrientation = curOrientation;
      }
    }
  }
}

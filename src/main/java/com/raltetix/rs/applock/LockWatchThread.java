package com.raltetix.rs.applock;

import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.connection.host.EngineHost;
import com.raltetix.rs.log.EngineState;

final class LockWatchThread extends Thread {
   final ApplicationLock owner;

   LockWatchThread(ApplicationLock owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      // Polls every 200 ms until a lock is shown or reconnectFlag drops. Ticks count only while
      // the host runs. Exceptions are printed and polling continues.
      while(!ApplicationLock.locked && EngineBinder.reconnectFlag) {
         try {
            sleep(200L);
            if(!EngineBinder.peekInstance().isPaused() || EngineState.isActive(this.owner.context)) {
               if(EngineHost.running) {
                  this.owner.checkForeground();
                  ApplicationLock.periodicFlush();
                  ++ApplicationLock.tickCount;
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // Clearing the owner's reference lets startWatching start a fresh thread.
      this.owner.watchThread = null;
   }
}

package com.raltetix.rs.applock;

import android.util.Log;

import com.raltetix.rs.log.Logger;

final class TextRefreshRunnable implements Runnable {
   final SupportSession owner;

   TextRefreshRunnable(SupportSession owner) {
      this.owner = owner;
   }

   /**
    * Posts a refresh every 100 ms. An interrupt is only logged, so the loop ends only when stopped
    * is set.
    */
   @Override
   public final void run() {
      while(!SupportSession.stopped) {
         try {
            SupportSession.textHandler.sendEmptyMessage(0);
            Thread.sleep(100L);
         } catch (InterruptedException e) {
            Logger.e("TopmostText", Log.getStackTraceString(e));
         }
      }

   }
}

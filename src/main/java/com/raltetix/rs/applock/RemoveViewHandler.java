package com.raltetix.rs.applock;

import android.os.Handler;
import android.os.Message;

final class RemoveViewHandler extends Handler {
   final SupportSession owner;

   RemoveViewHandler(SupportSession owner) {
      this.owner = owner;
   }

   /**
    * Nulls each view after removing it. A repeated message therefore finds nothing to remove and
    * does not call removeView twice.
    */
   @Override
   public final void handleMessage(Message message) {
      if(SupportSession.textView != null) {
         SupportSession.windowManager.removeView(SupportSession.textView);
         SupportSession.textView = null;
      }

      if(this.owner.overlayView != null) {
         SupportSession.windowManager.removeView(this.owner.overlayView);
         this.owner.overlayView = null;
      }

   }
}

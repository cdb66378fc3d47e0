package com.raltetix.rs.applock;

import android.os.Handler;
import android.os.Message;

/**
 * Makes the overlay visible (0 is View.VISIBLE), then re-lays it out.
 */
final class ShowTextHandler extends Handler {
   final SupportSession owner;

   ShowTextHandler(SupportSession owner) {
      this.owner = owner;
   }

   @Override
   public final void handleMessage(Message message) {
      this.owner.overlayView.setVisibility(0);
      SupportSession.updateLayout(this.owner);
   }
}

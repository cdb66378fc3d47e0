package com.raltetix.rs.applock;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Makes the overlay visible, then re-lays it out.
 */
final class ShowTextHandler extends Handler {
   final SupportSession owner;

   ShowTextHandler(SupportSession owner) {
      this.owner = owner;
   }

   @Override
   public final void handleMessage(Message message) {
      this.owner.overlayView.setVisibility(View.VISIBLE);
      SupportSession.updateLayout(this.owner);
   }
}

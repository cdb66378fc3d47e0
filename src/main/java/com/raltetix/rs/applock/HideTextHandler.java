package com.raltetix.rs.applock;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Hides the overlay and pushes layoutParams to the window manager so the change
 * takes effect.
 */
final class HideTextHandler extends Handler {
   final SupportSession owner;

   HideTextHandler(SupportSession owner) {
      this.owner = owner;
   }

   @Override
   public final void handleMessage(Message message) {
      this.owner.overlayView.setVisibility(View.GONE);
      SupportSession.windowManager.updateViewLayout(this.owner.overlayView, this.owner.layoutParams);
   }
}

package com.raltetix.rs.applock;

import android.os.Handler;
import android.os.Message;

final class TextColorHandler extends Handler {
   final SupportSession owner;

   TextColorHandler(SupportSession owner) {
      this.owner = owner;
   }

   /**
    * what 0 sets color 0, which makes the text fully transparent. Any other value restores
    * getTextColor().
    */
   @Override
   public final void handleMessage(Message message) {
      if(message.what == 0) {
         SupportSession.textView.setTextColor(0);
      } else {
         SupportSession.textView.setTextColor(SupportSession.getTextColor());
      }

   }
}

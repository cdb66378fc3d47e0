package com.raltetix.rs.applock;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

final class TextColorHandler extends Handler {
   final SupportSession owner;

   TextColorHandler(SupportSession owner) {
      this.owner = owner;
   }

   /**
    * what 0 makes the text fully transparent. Any other value restores
    * getTextColor().
    */
   @Override
   public final void handleMessage(Message message) {
      if(message.what == 0) {
         SupportSession.textView.setTextColor(Color.TRANSPARENT);
      } else {
         SupportSession.textView.setTextColor(SupportSession.getTextColor());
      }

   }
}

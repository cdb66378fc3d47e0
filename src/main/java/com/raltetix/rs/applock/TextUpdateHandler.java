package com.raltetix.rs.applock;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.rs.log.Logger;

final class TextUpdateHandler extends Handler {
   @Override
   public final void handleMessage(Message message) {
      try {
         if(SupportSession.textView != null && SupportSession.windowManager != null && !SupportSession.stopped) {
            SupportSession.textView.setText(SupportSession.buildText());
         }
      } catch (Exception e) {
         Logger.e("", Log.getStackTraceString(e));
      }

   }
}

package com.raltetix.rs.applock;

import android.os.Message;

import com.raltetix.rs.activity.edit.ChattingActivity;
import com.raltetix.rs.chat.ChatSession;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

final class OperationLogRunnable implements Runnable {
   private final Message message;
   final OperationRecord owner;

   OperationLogRunnable(OperationRecord owner, Message message) {
      this.owner = owner;
      this.message = message;
   }

   /**
    * Runs on the UI thread. The chat activity object is created on first use so the entry has
    * somewhere to go.
    */
   @Override
   public final void run() {
      if(ChatSession.chattingActivity == null) {
         ChatSession.chattingActivity = new ChattingActivity(AppUtils.appContext);
      }

      Logger.info("OperationRecord", "supportingLogHandler : " + ChatSession.supportingLogHandler);
      ChatSession.chattingActivity.forwardMessage(this.message);
   }
}

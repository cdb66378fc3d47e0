package com.raltetix.rs.activity.lock;

import android.content.DialogInterface;

import com.raltetix.rs.log.AppUtils;

final class ScreenUnlockConfirmListener implements DialogInterface.OnClickListener {
   final ScreenUnlockDialog dialog;
   
   ScreenUnlockConfirmListener(ScreenUnlockDialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public final void onClick(DialogInterface dialogInterface, int i) {
	   // Cleared first so the onPause caused by finish() does not reject the accepted request.
	   ScreenUnlockDialog.resetState();
	   // Only the MCN package gets permitAccess, which also notifies the connect activity. Every
	   // other package closes all activities through permitAccessSec.
	   if (AppUtils.getAppPackageName().equals("com.raltetix.rs.activity.mcn"))
           dialog.permitAccess();
	   else
           dialog.permitAccessSec();
   }
}

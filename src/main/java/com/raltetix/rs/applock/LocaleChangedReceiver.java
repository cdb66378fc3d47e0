package com.raltetix.rs.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltetix.rs.connection.EngineBinder;

final class LocaleChangedReceiver extends BroadcastReceiver {
   final QuickSettingManager owner;

   LocaleChangedReceiver(QuickSettingManager owner) {
      this.owner = owner;
   }

   /**
    * Sends the getLocalesList payload on each locale change. A null payload or a cleared
    * reconnectFlag sends nothing. EngineBinder gets the application context.
    */
   @Override
   public final void onReceive(Context context, Intent intent) {
      if(intent != null && intent.getAction() != null && intent.getAction().equals("android.intent.action.LOCALE_CHANGED")) {
         byte[] payload = this.owner.getLocalesList();
         if(payload != null && EngineBinder.reconnectFlag) {
            EngineBinder.getOrCreateInstance(this.owner.context.getApplicationContext()).engineHost.sendPacket(231, 216, payload, payload.length);
         }
      }

   }
}

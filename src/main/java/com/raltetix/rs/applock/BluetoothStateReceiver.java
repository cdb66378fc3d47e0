package com.raltetix.rs.applock;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.log.ByteEncoder;

final class BluetoothStateReceiver extends BroadcastReceiver {
   final QuickSettingManager owner;

   BluetoothStateReceiver(QuickSettingManager owner) {
      this.owner = owner;
   }

   /**
    * Reports Bluetooth reaching fully on or off; transitional states are ignored. The 3-byte
    * payload is the 2-byte code 130 from ByteEncoder.toBytes, then 1 for on or 0 for off. Sent
    * only while reconnectFlag is set.
    */
   @Override
   public final void onReceive(Context context, Intent intent) {
      if(intent != null && intent.getAction() != null && intent.getAction().equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
         int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
         if(state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
            byte[] payload = new byte[3];
            byte[] code = ByteEncoder.toBytes((short)130);
            System.arraycopy(code, 0, payload, 0, 2);
            short enabled;
            if(state == BluetoothAdapter.STATE_ON) {
               enabled = 1;
            } else {
               enabled = 0;
            }

            payload[2] = (byte)enabled;
            if(EngineBinder.reconnectFlag) {
               EngineBinder.getOrCreateInstance(this.owner.context).engineHost.sendPacket(231, 216, payload, payload.length);
            }
         }
      }

   }
}

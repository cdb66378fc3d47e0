package com.raltetix.rs.applock;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.log.ByteEncoder;

final class BluetoothAdapterReceiver extends BroadcastReceiver {
   final QuickSettingManager owner;

   BluetoothAdapterReceiver(QuickSettingManager owner) {
      this.owner = owner;
   }

   /**
    * Same 3-byte on/off report as BluetoothStateReceiver, but with code 2100. reconnectFlag is
    * checked first, so nothing is parsed while disconnected.
    */
   @Override
   public final void onReceive(Context context, Intent intent) {
      if(intent != null && intent.getAction() != null && intent.getAction().equals("android.bluetooth.adapter.action.STATE_CHANGED") && EngineBinder.reconnectFlag) {
         int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
         if(state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
            byte[] payload = new byte[3];
            byte[] code = ByteEncoder.toBytes((short)2100);
            System.arraycopy(code, 0, payload, 0, 2);
            short enabled;
            if(state == BluetoothAdapter.STATE_ON) {
               enabled = 1;
            } else {
               enabled = 0;
            }

            payload[2] = (byte)enabled;
            EngineBinder.getOrCreateInstance(this.owner.context).engineHost.sendPacket(231, 216, payload, payload.length);
         }
      }

   }
}

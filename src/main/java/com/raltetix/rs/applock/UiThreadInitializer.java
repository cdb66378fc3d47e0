package com.raltetix.rs.applock;

import android.bluetooth.BluetoothAdapter;

/**
 * Takes the Bluetooth adapter on the UI thread, which the settings with keys 130 and 140 use.
 */
final class UiThreadInitializer implements Runnable {
   final QuickSettingManager owner;

   UiThreadInitializer(QuickSettingManager owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
   }
}

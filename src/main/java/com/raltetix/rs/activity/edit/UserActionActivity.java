/*
 * Session screen that shows how long the session has run and handles chatting, phone-call requests
 * and closing the session, with all three buttons sharing one UserActionClickListener. An intent
 * whose extras carry type "runapp" makes it launch the named package and finish at once, both on
 * creation and on a new intent. A call request encodes the number as UTF-16LE with a two-byte zero
 * terminator and sends it through the engine host. Closing either exits the process when the
 * engine is not connected or hands the work to UserActionCloseThread. Back goes to the launcher,
 * and onStop finishes the activity.
 */
package com.raltetix.rs.activity.edit;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;

import com.raltetix.core.CoreVariables;
import com.raltetix.rs.activity.RCAbstractActivity;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.dialog.DialogBuilder;
import com.raltetix.rs.dialog.EditableDialog;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.service.SessionInfo;

import java.io.UnsupportedEncodingException;

public class UserActionActivity extends RCAbstractActivity {
   /**
    * Phone-number dialog, built on the first displayAgreeDialog call and reused after that, so
    * later shows keep whatever the field already holds.
    */
   EditableDialog dialog;
   View.OnClickListener clickListener = new UserActionClickListener(this);
   public static boolean sessionClosing = false;
   /**
    * Stored phone number from AppUtils.getPhoneNumber, read again each time a dialog is built and
    * used to prefill its input.
    */
   String dialogMessage;

   public void onCreate(Bundle savedInstanceState) {
      this.setActivityName("UserActionActivity");
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.useraction);
      this.findViewById(R.id.chatting).setOnClickListener(this.clickListener);
      // With chatting turned off in CoreVariables, the chat button stays visible but cannot be
      // pressed.
      if (!CoreVariables.chattingOption) {
         this.findViewById(R.id.chatting).setEnabled(false);
      }

      this.startTimer();
      this.findViewById(R.id.phonerequest).setOnClickListener(this.clickListener);
      this.findViewById(R.id.close).setOnClickListener(this.clickListener);
      Intent intent = this.getIntent();
      if (intent != null) {
         Bundle extras = this.getIntent().getExtras();
         // A "runapp" intent uses this screen only as a launcher: the package named by
         // "packagename" is started and this activity finishes in the same call.
         if (extras != null && extras.getString("type").equals("runapp")) {
            String packageName = extras.getString("packagename");
            this.launchPackage(packageName);
            this.finish();
         }
      }
   }

   public void onResume() {
      super.onResume();
      View phoneRequestView = this.findViewById(R.id.phonerequest);
      // Each resume puts focus back on the phone request button, so key navigation starts there.
      phoneRequestView.requestFocus();
   }

   public static boolean isSupported() {
      return true;
   }

   // Shows the time elapsed since the session started
   private void startTimer() {
      Chronometer chronometer = (Chronometer)this.findViewById(R.id.rstime);
      long elapsedRealtime = SystemClock.elapsedRealtime();
      long now = System.currentTimeMillis();
      long sessionStart = SessionInfo.getInstance().timestamp;
      long sessionDuration = now - sessionStart;
      // The session start is wall-clock time but Chronometer counts on the elapsedRealtime clock,
      // so the elapsed session time is subtracted from elapsedRealtime. Example: a session started
      // 90000 ms ago with elapsedRealtime at 500000 gives base 410000, and the display reads
      // 01:30.
      long base = elapsedRealtime - sessionDuration;
      chronometer.setBase(base);
      chronometer.start();
   }

   private void launchPackage(String packageName) {
      // getLaunchIntentForPackage gives null for a package with no launcher entry; then nothing is
      // started, and the caller still finishes.
      Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(packageName);
      if(launchIntent != null) {
         // The app opens in its own task and stays out of the recents list; goHome uses the same
         // flag set.
         launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                 | Intent.FLAG_ACTIVITY_FORWARD_RESULT
                 | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
                 | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                 | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
         this.startActivity(launchIntent);
      }

   }

   void startChatting() {
      Logger.trace(this.logTag, "callChatting");
      // AgentService starts the chat from the "chat" type extra; this screen finishes right after
      // handing it off.
      Intent serviceIntent = new Intent(this, AgentService.class);
      serviceIntent.putExtra("type", "chat");
      serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.startService(serviceIntent);
      this.finish();
   }

   void closePage() {
      ActivityManager activityManager = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
      String packageName = this.getPackageName();
      activityManager.restartPackage(packageName);
      // When the engine is not connected, all notifications are cleared and the process ends, so
      // the finish below is not reached. When it is connected, the close runs on a separate thread
      // and this screen finishes immediately.
      boolean connected = EngineBinder.connectedFlag;
      if(!connected) {
         Logger.trace(this.logTag, "closePage exit");
         NotificationManager notificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
         notificationManager.cancelAll();
         System.exit(0);
      } else {
         Logger.trace(this.logTag, "closePage closeSession Thread");
         new UserActionCloseThread(this).start();
      }

      this.finish();
   }

   void requestPhoneCall(String phoneNumber) {
      Logger.trace(this.logTag, "requestPhoneCall");
      byte[] payload;
      if(phoneNumber != null) {
         byte[] encoded;
         try {
            encoded = phoneNumber.getBytes("UTF-16LE");
         } catch (UnsupportedEncodingException e) {
            Logger.e(this.logTag, Log.getStackTraceString(e));
            encoded = null;
         }

         // UTF-16LE text followed by a two-byte null terminator
         payload = new byte[encoded.length + 2];
         // New Java arrays are zero-filled, so copying the text leaves the final two bytes as the
         // terminator. Example: "123" encodes to 6 bytes and gives an 8-byte payload.
         System.arraycopy(encoded, 0, payload, 0, encoded.length);
      } else {
         payload = null;
      }

      // The payload length passed here includes the two terminator bytes.
      EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 60, payload, payload.length);
   }

   /**
    * Builds the same call dialog as displayAgreeDialog but does not cache it in the dialog field.
    * Cancel dismisses it, and agree passes the builder to PhoneNumberClickListener.
    */
   private EditableDialog createDialog() {
      DialogBuilder builder = (new DialogBuilder(this)).useEditLayout();
      builder.setTitleRes(R.string.requestcall_title)
            .setNegativeButton(R.string.useragree_cancel, new DismissClickListener(this))
            .setPositiveButton(R.string.notify3g_agree, new PhoneNumberClickListener(this, builder));
      this.dialogMessage = AppUtils.getPhoneNumber();
      EditableDialog created = builder.create();
      // The input is prefilled only when the stored number is non-null and not blank after
      // trimming; the untrimmed value is what gets filled in.
      if(this.dialogMessage != null) {
         String trimmed = this.dialogMessage.trim();
         boolean empty = trimmed.equals("");
         if(!empty) {
            builder.setInputText(this.dialogMessage);
         }
      }

      return created;
   }

   protected final void displayAgreeDialog() {
      // The dialog is built once per activity instance, and the stored number is read only at that
      // point, so a later change to it does not reach a dialog that already exists.
      if(this.dialog == null) {
         DialogBuilder builder = (new DialogBuilder(this)).useEditLayout();
         builder.setTitleRes(R.string.requestcall_title)
               .setNegativeButton(R.string.useragree_cancel, new DismissClickListener(this))
               .setPositiveButton(R.string.notify3g_agree, new PhoneNumberClickListener(this, builder));
         this.dialogMessage = AppUtils.getPhoneNumber();
         EditableDialog created = builder.create();
         if(this.dialogMessage != null) {
            String trimmed = this.dialogMessage.trim();
            boolean empty = trimmed.equals("");
            if(!empty) {
               builder.setInputText(this.dialogMessage);
            }
         }

         this.dialog = created;
      }

      this.dialog.show();
   }

   public void onNewIntent(Intent newIntent) {
      Logger.trace(this.logTag, "onNewIntent");
      // setIntent makes getIntent return the new intent, and the chronometer is rebased in case
      // the session start has changed.
      this.setIntent(newIntent);
      this.startTimer();
      Intent intent = this.getIntent();
      if(intent != null) {
         Bundle extras = this.getIntent().getExtras();
         if(extras != null && extras.getString("type").equals("runapp")) {
            String packageName = extras.getString("packagename");
            this.launchPackage(packageName);
            this.finish();
         }
      }
   }

   public void onBackPressed() {
      Logger.trace(this.logTag, "onBackPressed");
      // Back does not finish this screen directly; it brings up the home screen, and the resulting
      // onStop finishes it.
      this.goHome();
   }

   public boolean onKeyLongPress(int keyCode, KeyEvent event) {
      switch(keyCode) {
      case KeyEvent.KEYCODE_BACK:
         Logger.trace(this.logTag, "onKeyLongPress KEYCODE_BACK");
         // A long press on back is consumed, so it triggers nothing further.
         return true;
      default:
         return super.onKeyLongPress(keyCode, event);
      }
   }

   @Override
   public final void goHome() {
      Intent homeIntent = new Intent();
      homeIntent.setAction(Intent.ACTION_MAIN);
      homeIntent.addCategory(Intent.CATEGORY_HOME);
      homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_FORWARD_RESULT
              | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
              | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
              | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      this.startActivity(homeIntent);
   }

   protected void onStop() {
      super.onStop();
      Logger.trace(this.logTag, "onStop");
      // Finishing whenever the screen is hidden means it is never kept in the back stack; a later
      // visit creates a fresh instance.
      this.finish();
   }
}

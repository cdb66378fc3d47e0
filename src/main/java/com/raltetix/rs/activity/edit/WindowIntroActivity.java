/*
 * Entry screen for choosing a service window and starting a request for it. Creation clears the
 * static selection state of the request, photo and video screens and may show a data-charge
 * notice. Each resume either shows a network-error dialog or sends message 10 to requestHandler,
 * and that message is held back while the notice waits for its confirm. Dialog and notice confirms
 * come back to onEventDelivered under the event id they were posted with; each event either moves
 * to another screen, records the chosen window or retries. The chosen index lives in the static
 * selectedWindow, so it survives rotation.
 */
package com.raltetix.rs.activity.edit;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.app.AppState;
import com.raltetix.rs.dialog.UpdateDialogBuilder;
import com.raltetix.rs.download.KnownPackages;
import com.raltetix.rs.error.ErrorCodeException;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.ui.WindowInfo;

import java.util.ArrayList;

public class WindowIntroActivity extends ASPAbstractActivity implements View.OnClickListener {
   private static final String TAG = "WindowIntroActivity";
   private Button startButton = null;
   private TextView selectWindowText = null;
   private ViewGroup windowItemLayout = null;
   /**
    * Windows to choose from, indexed by selectedWindow. While this is null or empty, the selector
    * is not offered and the start button shows the no-input dialog.
    */
   WindowInfo[] windows = null;
   Handler errorHandler = null;
   private boolean stayOptionSet = false;
   /**
    * True while the data-charge notice waits for its confirm; onResume skips message 10 until
    * event 1002 clears it.
    */
   private boolean chargeNoticeShown = false;
   WindowIntroGatewayObserver updateHandler = null;
   /**
    * Request and event codes. 21 matches the message sent to requestHandler when window selection
    * is skipped, and several of the others are event ids handled in onEventDelivered.
    */
   private static final int REQUEST_BOOKING = 21;
   private static final int REQUEST_RESERVED_B = 31;
   private static final int REQUEST_RESERVED_C = 50;
   public static final int REQUEST_NETWORK_ERROR = 1001;
   public static final int REQUEST_DATA_CHARGE = 1002;
   private static final int MAX_RETRY = 10;
   public static final int REQUEST_RETRY_CONNECT = 1004;
   public static final int REQUEST_SELECT_WINDOW = 1008;
   public static final int REQUEST_SETUP = 1012;
   public static final int REQUEST_RETRY_STATE = 1013;
   public static final int REQUEST_AUTO_CONNECT = 1014;
   public static final int REQUEST_SELECT_CONNECT = 1020;
   /**
    * Set when back is pressed and cleared on every resume.
    */
   public static boolean exitRequested = false;
   public static boolean launched;
   public static final String STAY_OPTION_KEY = "stay_option";
   /**
    * Index into windows, or -1 when none is chosen. It is reset each time this screen is created
    * and set by event 1008.
    */
   public static int selectedWindow = -1;
   /**
    * Starts at 10, and finish puts it back to 10.
    */
   int state = 10;
   Handler requestHandler = new WebRequestHandler(this);
   public Handler updateDialogHandler = new UpdateDialogHandler(this);
   Handler connectHandler = new FinishHandler(this);
   public Handler responseHandler = new WebResponseHandler(this);
   public Handler resultHandler = new ProgressHideHandler(this);

   public void onCreate(Bundle savedInstanceState) {
      this.setContentView(R.layout.window_intro);
      super.onCreate(savedInstanceState);
      this.activity = this;
      // Clearing these statics keeps a saved phone number, content or media selection from an
      // earlier request from carrying over into a new one.
      selectedWindow = -1;
      WindowRequestActivity.savedPhoneNumber = null;
      WindowRequestActivity.savedContent = null;
      MultiPhotoSelectActivity.selectedPhotos = new ArrayList();
      VideoSelectActivity.selectedVideos = new ArrayList();
      this.bindViews();
      if(AppUtils.isDataChargeNoticeRequired()) {
         UpdateDialogBuilder noticeBuilder = new UpdateDialogBuilder(this);
         noticeBuilder.setDescription(this.getString(R.string.data_charge_notice));
         // Confirming the notice arrives as event 1002, which clears chargeNoticeShown and sends
         // message 10.
         noticeBuilder.setPositiveText(this.getString(R.string.common_confirm), 1002);
         noticeBuilder.setTitleLayoutVisible(false);
         noticeBuilder.create(1).show();
         this.chargeNoticeShown = true;
      }

      Intent intent = this.getIntent();
      if(intent != null) {
         // The stay option, the progress view and both handlers are set up only when an intent is
         // present.
         this.stayOptionSet = intent.getBooleanExtra(STAY_OPTION_KEY, false);
         this.sendProgressMessage(true);
         this.updateHandler = new WindowIntroGatewayObserver(this);
         this.errorHandler = new ErrorHandler(this);
      }

   }

   private void bindViews() {
      this.startButton = (Button)this.findViewById(R.id.start_support);
      this.selectWindowText = (TextView)this.findViewById(R.id.select_window);
      this.windowItemLayout = (ViewGroup)this.findViewById(R.id.layout_windowItem);
      this.selectWindowText.setOnClickListener(this);
      this.startButton.setOnClickListener(this);
      // Stays disabled until a window is chosen through event 1008.
      this.startButton.setEnabled(false);
   }

   public void onConfigurationChanged(Configuration configuration) {
      // Re-inflating resets the start button to disabled and the window label to its layout text,
      // so a window still selected is shown again as event 1008 shows it.
      if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
         this.setContentView(R.layout.window_intro);
         this.bindViews();
         if(selectedWindow >= 0) {
            this.onEventDelivered(1008, selectedWindow);
         }
      }

      super.onConfigurationChanged(configuration);
   }

   protected void onRestart() {
      super.onRestart();
   }

   protected void onResume() {
      super.onResume();
      // Registers this screen as AppUtils.currentActivity on every resume.
      AppUtils.currentActivity = this;
      exitRequested = false;
      if(!AppUtils.isNetworkAvailable()) {
         String title = this.getString(R.string.network_error);
         String message = this.getString(R.string.err_failnetwork);
         String confirm = this.getString(R.string.common_confirm);
         // Without a network, a dialog is shown whose confirm (1001) leads to AutoConnActivity.
         // Otherwise message 10 goes to requestHandler, unless the charge notice still waits for
         // its confirm (1002), which sends it.
         this.postDialog(title, message, confirm, 1001);
      } else if(!this.chargeNoticeShown) {
         this.scheduleRetry();
      }
   }

   /**
    * Shows the same notice as onCreate but leaves chargeNoticeShown unchanged, so onResume does
    * not hold back message 10 for it.
    */
   private void showDataChargeNotice() {
      if(AppUtils.isDataChargeNoticeRequired()) {
         UpdateDialogBuilder noticeBuilder = new UpdateDialogBuilder(this);
         noticeBuilder.setDescription(this.getString(R.string.data_charge_notice));
         noticeBuilder.setPositiveText(this.getString(R.string.common_confirm), 1002);
         noticeBuilder.setTitleLayoutVisible(false);
         noticeBuilder.create(1).show();
      }

   }

   public void onClick(View view) {
      if(!this.progressView.isShown()) {
         if(view.getId() == R.id.start_support) {
            // With window selection skipped, the request goes straight to requestHandler as
            // message 21, and no window is required.
            if(AppState.skipWindowSelection) {
               this.requestHandler.sendEmptyMessage(21);
            } else if(this.windows != null && this.windows.length > 0) {
               // Event 1000 has no case in onEventDelivered, so after the base class sees it, only
               // the default branch logs it.
               if(selectedWindow < 0) {
                  String title = this.getString(R.string.request_check);
                  String message = this.getString(R.string.reject_no_input);
                  String confirm = this.getString(R.string.common_confirm);
                  this.postDialog(title, message, confirm, 1000);
               } else {
                  Log.d(TAG, "start IntroActivity");
                  this.startActivity(new Intent(this, WindowRequestActivity.class));
               }
            } else {
               String title = this.getString(R.string.request_check);
               String message = this.getString(R.string.reject_no_input);
               String confirm = this.getString(R.string.common_confirm);
               this.postDialog(title, message, confirm, 1000);
            }
         }

         // The selector opens only once windows has been filled in.
         if(view.getId() == R.id.select_window && this.windows != null) {
            this.showWindowSelector();
         }
      }

   }

   public void finish() {
      // The state goes back to its initial value of 10, and both handler references are dropped.
      this.state = 10;
      this.updateHandler = null;
      this.errorHandler = null;
      super.finish();
   }

   private void returnToAutoConnect() {
      Intent autoConnIntent = new Intent(this, AutoConnActivity.class);
      this.startActivity(autoConnIntent);
      this.finish();
   }

   private void finishAllActivities() {
      // Each activity in AppState.activities is finished, then this one.
      for(int index = 0; index < AppState.activities.size(); ++index) {
         Logger.trace(TAG, "finish : " + ((Activity)AppState.activities.get(index)).getLocalClassName());
         ((Activity)AppState.activities.get(index)).finish();
      }

      this.finish();
   }

   public void onBackPressed() {
      Log.i("AutoConnActivity", "onBackPressed");
      // Back marks an exit as requested, returns to AutoConnActivity and finishes this screen.
      exitRequested = true;
      this.returnToAutoConnect();
   }

   private boolean checkNetwork() {
      boolean available = true;
      // Without a network, the text for error code 20003 goes to errorHandler and false is
      // returned.
      if(!AppUtils.isNetworkAvailable()) {
         Message message = Message.obtain();
         message.obj = ErrorCodeException.getErrorMessage(20003);
         this.errorHandler.sendMessage(message);
         available = false;
      }

      return available;
   }

   private void scheduleRetry() {
      this.requestHandler.sendEmptyMessage(10);
   }

   /**
    * Returns true only when AppState.updateAvailable is set and either there is no intent or its
    * extras carry Update as true. An intent with no extras, or with Update false, gives false.
    */
   private boolean isUpdateRequested() {
      boolean requested;
      if(AppState.updateAvailable) {
         if(this.getIntent() != null) {
            Bundle extras = this.getIntent().getExtras();
            if(extras == null || !extras.getBoolean("Update")) {
               requested = false;
               return requested;
            }
         }

         requested = true;
      } else {
         requested = false;
      }

      return requested;
   }

   private void sendErrorMessage(String errorText) {
      Message message = Message.obtain();
      message.obj = errorText;
      this.errorHandler.sendMessage(message);
   }

   private void startBookingActivity() {
      Log.d(TAG, "start BookingActivity");
      Intent bookingIntent = new Intent(this, BookingActivity.class);
      this.startActivity(bookingIntent);
   }

   /**
    * Codes 409, 410, 806, 901 and 999 get their own text with the code formatted in; any other
    * code is logged and the dialog shows an empty message. Either way, confirming raises event
    * 1020, which opens SelectConnectActivity.
    */
   void showWebError(int retCode) {
      String message = "";
      switch(retCode) {
      case 409:
         message = String.format(this.getString(R.string.web_error_409), Integer.valueOf(retCode));
         break;
      case 410:
         message = String.format(this.getString(R.string.web_error_410), Integer.valueOf(retCode));
         break;
      case 806:
         message = String.format(this.getString(R.string.web_error_806), Integer.valueOf(retCode));
         break;
      case 901:
         message = String.format(this.getString(R.string.web_error_901), Integer.valueOf(retCode));
         break;
      case 999:
         message = String.format(this.getString(R.string.web_error_999), Integer.valueOf(retCode));
         break;
      default:
         Log.e(TAG, "Ignore error retCode : " + retCode);
         break;
      }

      String title = this.getString(R.string.request_check);
      String confirm = this.getString(R.string.common_confirm);
      this.postDialog(title, message, confirm, 1020);
   }

   /**
    * Runs the same checks as the start button when window selection is not skipped: no windows or
    * no choice gives the no-input dialog, and otherwise WindowRequestActivity starts.
    */
   void startRequest() {
      if(this.windows != null && this.windows.length > 0) {
         if(selectedWindow < 0) {
            String title = this.getString(R.string.request_check);
            String message = this.getString(R.string.reject_no_input);
            String confirm = this.getString(R.string.common_confirm);
            this.postDialog(title, message, confirm, 1000);
         } else {
            Log.d(TAG, "start IntroActivity");
            this.startActivity(new Intent(this, WindowRequestActivity.class));
         }
      } else {
         String title = this.getString(R.string.request_check);
         String message = this.getString(R.string.reject_no_input);
         String confirm = this.getString(R.string.common_confirm);
         this.postDialog(title, message, confirm, 1000);
      }

   }

   private void startWindowRequest() {
      Log.d(TAG, "start IntroActivity");
      this.startActivity(new Intent(this, WindowRequestActivity.class));
   }

   /**
    * Names are listed in the order of windows, so a list position equals a window index. The
    * current choice is preselected, and confirming raises event 1008.
    */
   private void showWindowSelector() {
      ArrayList names = new ArrayList();

      for(int index = 0; index < this.windows.length; ++index) {
         names.add(this.windows[index].displayName);
      }

      String title = this.getString(R.string.txt_window_select);
      String yes = this.getString(R.string.common_yes);
      String no = this.getString(R.string.common_no);
      this.postListDialog(title, names, selectedWindow, yes, 1008, no);
   }

   /**
    * Receives dialog events after the base class has seen them. Example: event 1008 with value 2
    * enables start, stores 2 in selectedWindow and shows the name of windows[2] in colour c01.
    */
   @Override
   public final void onEventDelivered(int eventId, int value) {
      super.onEventDelivered(eventId, value);
      switch(eventId) {
      case 1001:
         this.returnToAutoConnect();
         break;
      case 1002:
         this.chargeNoticeShown = false;
         this.scheduleRetry();
         break;
      case 1008:
         // The start button is enabled before the index is checked, so it is enabled even when the
         // label update below is skipped.
         this.startButton.setEnabled(true);
         selectedWindow = value;
         if(this.windows != null && this.windows.length > 0 && selectedWindow >= 0) {
            this.selectWindowText.setText(this.windows[selectedWindow].displayName);
            this.selectWindowText.setTextColor(this.getResources().getColor(R.color.c01));
         }
         break;
      case 1012:
         // Event 1012 launches KnownPackages and shows the progress view again.
         KnownPackages.launch(this.activity);
         this.sendProgressMessage(true);
         break;
      case 1013:
         // Event 1013 retries by sending message 10, the same as scheduleRetry.
         this.requestHandler.sendEmptyMessage(10);
         break;
      case 1014:
         // Event 1014 goes to AutoConnActivity and finishes this screen, just as
         // returnToAutoConnect does.
         Intent autoConnIntent = new Intent(this, AutoConnActivity.class);
         this.startActivity(autoConnIntent);
         this.finish();
         break;
      case 1020:
         // Unlike the other navigation events, 1020 opens SelectConnectActivity without finishing
         // this screen.
         Intent selectConnectIntent = new Intent(this, SelectConnectActivity.class);
         this.startActivity(selectConnectIntent);
         break;
      default:
         Log.e(TAG, " No Event Number : " + eventId);
         break;
      }

   }
}

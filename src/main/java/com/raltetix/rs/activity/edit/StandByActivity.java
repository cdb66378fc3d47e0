/*
 * A waiting screen after a connection request to the window chosen in WindowIntroActivity.
 * onCreate copies the request saved by WindowRequestActivity and arms a timeout after the longer
 * of the window's wait and connect minutes. It then posts the starting state 60 to stateHandler.
 * Cancel (button, Back or event 1002) and booking (button or event 1001) both clear pending work,
 * post state 80 and leave for AutoConnActivity or BookingActivity. onStop dismisses the dialog and
 * drops the observer and notice handler, and onDestroy removes the queued timeout.
 */
package com.raltetix.rs.activity.edit;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.dialog.EditableDialog;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.rs.service.SupportService;
import com.raltetix.rs.ui.WindowInfo;

public class StandByActivity extends ASPAbstractActivity implements    View.OnClickListener{
	/**
	 * State codes posted as message what values to stateHandler; the constructor's 60 and the 80
	 * sent on cancel and booking equal STATE_CONNECTING and STATE_DONE.
	 */
	private static final int STATE_CONNECTING = 60;
	private static final int STATE_DONE = 80;
	private static final int STATE_RETRY = 70;
	private static final int STATE_TIMEOUT = 100;
	private static final int STATE_WAIT = 50;
	public static final int EVENT_BOOKING = 1001;
	public static final int EVENT_CANCEL = 1002;
    Button bookingButton;
    EditableDialog confirmDialog;
    boolean destroyed;
    /**
     * Starts at 60 and is the first state posted to stateHandler in onCreate.
     */
    int state;
    boolean connecting;
    String clientName;
    String phoneNumber;
    String content;
    Button cancelButton;
    WindowInfo selectedInfo;
    private WindowInfo[] connectionInfos;
    Handler noticeHandler;
    StandByConnectObserver connectObserver;
    private int selectedIndex;
    
    /**
     * Receives the what-0 timeout message that onCreate queues and onDestroy removes.
     */
    private Handler timeoutHandler = new StandByMaxWaitHandler(this);
    public Handler callbackHandler = new StandByResponseHandler(this);
	
	
	public StandByActivity (){
		super();
        this.state = 60;
        this.connecting = false;
        this.clientName = null;
        this.phoneNumber = null;
        this.content = null;
        this.selectedInfo = null;
        this.bookingButton = null;
        this.cancelButton = null;
        this.connectionInfos = null;
        this.noticeHandler = null;
        this.connectObserver = null;
	} 
	
	
	Handler stateHandler = new StandByRequestHandler(this);
	Handler progressHandler = new StandByResultHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        setActivityName("StandByActivity");
        Log.i(logTag, "onCreate");
		
		this.activity = this;
		setContentView(R.layout.standby);
		// The layout is set before super.onCreate, so its views already exist while the base
		// class's onCreate runs.
		super.onCreate(savedInstanceState);
        this.connectionInfos = GateInfo.getInstance().getWindows();
        this.selectedIndex = WindowIntroActivity.selectedWindow;
        // selectedIndex must be a valid index into the gateway's window array, or onCreate throws
        // here.
        this.selectedInfo = this.connectionInfos[this.selectedIndex];
        bindButtons();
        Log.i(logTag, "init()");
        this.clientName = WindowRequestActivity.savedClientName;
        this.phoneNumber = WindowRequestActivity.savedPhoneNumber;
        this.content = WindowRequestActivity.savedContent;
        
        int maxMinutes;
        // The timeout uses the larger of the two limits, and the connect minutes when they are
        // equal; e.g. wait 5 and connect 3 give 5 × 1000 × 60 = 300000 ms.
        if (this.selectedInfo.waitMinutes > this.selectedInfo.connectMinutes) {
            maxMinutes = this.selectedInfo.waitMinutes;
        } else {
            maxMinutes = this.selectedInfo.connectMinutes;
        }
        this.timeoutHandler.sendEmptyMessageDelayed(0, maxMinutes * 1000 * 60);
        // Starts the state flow at 60; the 80 sent by cancel or booking comes later on the same
        // handler.
        this.stateHandler.sendEmptyMessage(this.state);
        sendProgressMessage(true);
        this.connectObserver = new StandByConnectObserver(this);
        // noticeHandler is null until this line and again after onStop, so postNotice and
        // registerHandlers need to run between those two points.
        this.noticeHandler = new StandByNoticeHandler(this);
		// The window is read again from a fresh getWindows call at the same saved index.
		this.selectedInfo = GateInfo.getInstance().getWindows()[WindowIntroActivity.selectedWindow];
	}
	
	
	@Override
	public void onBackPressed() {
	   cancelConnect();
	}
	
    private void bindButtons() {
        this.bookingButton = (Button) findViewById(R.id.btnBooking);
        this.cancelButton = (Button) findViewById(R.id.btnCancel);
        this.bookingButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        // A reservationPossible of 0 hides the booking button; INVISIBLE keeps its space in the
        // layout.
        if (this.connectionInfos[this.selectedIndex].reservationPossible == 0) {
            this.bookingButton.setVisibility(View.INVISIBLE);
        }
    }
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The layout is rebuilt on rotation, and bindButtons sets the listeners again and
            // applies the booking-button rule once more.
            setContentView(R.layout.standby);
            bindButtons();
        }
    }
    
    @Override
    public void onClick(View btnView) {
        if (btnView.getId() == R.id.btnBooking) {
            startBooking();
        }
        if (btnView.getId() == R.id.btnCancel) {
            cancelConnect();
        }
    }
	
    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is dismissed so it does not outlive the stopped activity's window.
        if (this.confirmDialog != null) {
            this.confirmDialog.dismiss();
        }
        this.connectObserver = null;
        this.noticeHandler = null;
    }
    
    /**
     * Repeats onCreate's copy of the saved request and its timer setup. Each call queues one more
     * what-0 timeout, and all of them are cleared by onDestroy's removeMessages(0).
     */
    private void restoreSession() {
        Log.i(logTag, "init()");
        this.clientName = WindowRequestActivity.savedClientName;
        this.phoneNumber = WindowRequestActivity.savedPhoneNumber;
        this.content = WindowRequestActivity.savedContent;
        
        int maxMinutes;
        if (this.selectedInfo.waitMinutes > this.selectedInfo.connectMinutes) {
            maxMinutes = this.selectedInfo.waitMinutes;
        } else {
            maxMinutes = this.selectedInfo.connectMinutes;
        }
        this.timeoutHandler.sendEmptyMessageDelayed(0, maxMinutes * 1000 * 60);
        this.stateHandler.sendEmptyMessage(this.state);
    }

    private void postNotice(String msg) {
        Message m = Message.obtain();
        m.obj = msg;
        this.noticeHandler.sendMessage(m);
    }
    
    /**
     * Pending work is cleared and state 80 posted before navigating, so the state handler sees the
     * end of the wait before this screen finishes.
     */
    private void cancelConnect() {
        Log.i(logTag, "connectCancel");
        AppUtils.clearPending();
        this.stateHandler.sendEmptyMessage(80);
        returnToAutoConnect();
    }
    
    /**
     * finish takes the waiting screen off the back stack, so Back from AutoConnActivity does not
     * return here.
     */
    final void returnToAutoConnect() {
    	Intent intent = new Intent(this, AutoConnActivity.class);
        startActivity(intent);
        finish();
    }
    
    /**
     * Ends the wait the same way as cancel, with clearPending and state 80, but opens
     * BookingActivity; FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
     * BookingActivity in the task.
     */
    private void startBooking() {
        Log.d(logTag, "start BookingActivity");
        AppUtils.clearPending();
        this.stateHandler.sendEmptyMessage(80);
        Intent intent = new Intent(this, BookingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(WindowRequestActivity.savedClientName, this.clientName);
        intent.putExtra(WindowRequestActivity.savedPhoneNumber, this.phoneNumber);
        intent.putExtra(WindowRequestActivity.savedContent, this.content);
        startActivity(intent);
        finish();
    }
    
    
    /**
     * The notification is posted first, so it can reopen ChattingActivity after goHome sends the
     * user away; then SupportService is started.
     */
    public final void beginSupport(){
    	showNotification(ChattingActivity.class, false);
    	AppUtils.prepareSupport(this);
    	goHome();
        startService(new Intent(this, SupportService.class));
    }
    
    
    
    private void stopSupportService() {
        Logger.log(logTag, "closePage");
        stopService(new Intent(this, SupportService.class));
    }
	
    /**
     * Sends 1 to progressHandler when enabled and 0 otherwise.
     */
    private void showNotifyState(boolean enabled)
    {
      if (enabled)
      {
        this.progressHandler.sendEmptyMessage(1);
        return;
      }
      this.progressHandler.sendEmptyMessage(0);
    }
	
    public final void registerHandlers()
    {
      // Hands progressHandler and noticeHandler to AppUtils; noticeHandler is still null if this
      // runs before onCreate sets it or after onStop.
      AppUtils.registerHandlers(this, this.progressHandler, this.noticeHandler);
    }
    
    private void releaseHandlers() {
        AppUtils.unregisterHandlers(this);
    }
    
    private static String readSessionKey() {
        return null;
    }
	
	
    /**
     * Only this wrapper can ask for sound; the three chatting variants always post silently.
     */
    private void openAutoConnect(boolean sound) {
        showNotification(AutoConnActivity.class, sound);
    }
    
    private void openChattingFromTimeout() {
        showNotification(ChattingActivity.class, false);
    }
    
    private void openChattingFromStart() {
        showNotification(ChattingActivity.class, false);
    }
    
    private void openChattingFromRetry() {
        showNotification(ChattingActivity.class, false);
    }
    
    /**
     * Each call reuses notification id 2, so a new one replaces the last. FLAG_NO_CLEAR and
     * FLAG_ONGOING_EVENT stop the user from dismissing it, and AppState keeps the latest
     * Notification object.
     */
    private void showNotification(Class<?> activityCls, boolean alert) {
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), activityCls), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(getApplicationContext()).setSmallIcon(R.drawable.upbaricon).setWhen(System.currentTimeMillis())
                .setTicker(getString(R.string.common_app_name)).setContentTitle(getText(R.string.statusbar_connect)).setContentIntent(contentIntent).build();
        notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        if (alert) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(2, notification);
        AppState.notification = notification;
    }
	
	
	/**
	 * Unlike SelectConnectActivity, the base handler is not called. 1000 only finishes the screen,
	 * and unknown codes are logged and ignored.
	 */
	@Override
    public final void onEventDelivered(int event, int value){
      switch (event)
      {
      default:
        Log.d(logTag, " No Event Number : " + event);
        return;
      case EVENT_CANCEL:
        cancelConnect();
        return;
      case EVENT_BOOKING:
        startBooking();
        return;
      case 1000:

        finish();
        return;
      }
    	
    }


	@Override
	protected void onDestroy() {
		destroyed = true;
		// Drops any queued timeout so it cannot fire after the activity is gone.
		this.timeoutHandler.removeMessages(0);
		super.onDestroy();
	}
}

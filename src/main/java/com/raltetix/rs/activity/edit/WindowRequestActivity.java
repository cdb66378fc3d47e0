/*
 * Screen for requesting a connection to the window chosen earlier in WindowIntroActivity, with a
 * path to booking. onCreate loads the gate's window list and the selected index. bindViews then
 * wires the buttons and refills the inputs from static fields written by onPause and
 * onConfigurationChanged. The connect button checks the phone number and then either closes the
 * screen in view-only mode or shows progress and sends MSG_CONNECT to connectHandler.
 * showResultDialog and showErrorDialog present outcomes, and the dialog buttons come back into
 * onEventDelivered as event numbers.
 */
package com.raltetix.rs.activity.edit;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.ui.WindowInfo;

public class WindowRequestActivity extends ASPAbstractActivity implements
		View.OnClickListener {

	// button, editText ==============
	private Button connButton = null;
	private Button bookingButton = null;

	EditText clientNameInput = null;
	EditText phoneInput = null;
	EditText contentInput = null;
	int counter = 0;
	// parameters==========================
	int selectedIndex = -1;
	/**
	 * Read from EXTRA_VIEW_OPTION. When true, the connect button closes the screen instead of
	 * connecting, and both booking and the back button are hidden.
	 */
	private boolean viewOnly = false;
	/**
	 * Created in onCreate only when an intent is present, and set back to null in finish.
	 */
	RequestConnectObserver connectObserver = null;

	// handlers==========================
	Handler errorHandler = null;

	// constants =================================
	private static final String TAG = "WindowRequestActivity";
	private static final int STATE_ONE = 1;
	private static final int STATE_TWO = 2;
	private static final int STATE_THREE = 3;
	/**
	 * Message codes sent to connectHandler. MSG_CONNECT also serves as the initial value of state,
	 * and finish replaces that value with STATE_FINISHED.
	 */
	private static final int MSG_CONNECT = 20;
	private static final int MSG_CHECK = 21;
	private static final int MSG_RETRY = 50;
	private static final int STATE_FINISHED = 30;	
	/**
	 * Event numbers passed to showDialog and received back in onEventDelivered. The value 1000
	 * used by the dialogs matches none of them, so here it lands in the default branch.
	 */
	public static final int EVENT_EXIT_APP = 1001;
	public static final int EVENT_NOOP = 1002;
	public static final int EVENT_INTRO = 1004;
	public static final int EVENT_BOOKING = 1009;
	public static final int EVENT_RETRY = 1010;
	public static final int EVENT_STATE_CHECK = 1013;
	public static final int EVENT_CALL_CENTER = 1020;
	public static final int EVENT_CALL_CANCEL = 1021;
	public static final String EXTRA_VIEW_OPTION = "view_option";
	/**
	 * These static fields outlive the activity. onPause writes them and bindViews restores
	 * phone and content into the next instance.
	 */
	public static  String savedClientName =null;
	public static  String savedPhoneNumber = null;
	public static  String savedContent =null;
	
	private static final int STATE_UNUSED = 31;
	
	int state = MSG_CONNECT;
	WindowInfo[] windowList = null;

	/**
	 * Both handlers are created during field initialization, so they already exist before onCreate
	 * runs.
	 */
	Handler connectHandler = new RequestWebHandler(this);
	public Handler resultHandler = new RequestResponseHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is inflated before super.onCreate, so any view lookup made during the base
		// class's onCreate already finds these views.
		setContentView(R.layout.window_request);
		super.onCreate(savedInstanceState);

		// bindViews indexes windowList with selectedIndex, so both must be read before it
		// runs. An index of -1 or past the array end throws.
		windowList = GateInfo.getInstance().getWindows();
		selectedIndex = WindowIntroActivity.selectedWindow;

		Intent intent = getIntent();
		// Without an intent, no views are bound and the observer and error handler stay null.
		if (intent != null) {
			viewOnly = intent.getBooleanExtra(EXTRA_VIEW_OPTION, false);
			bindViews();
			connectObserver = new RequestConnectObserver(this);
			errorHandler = new RequestErrorHandler(this);
		}

	}

	/**
	 * Re-inflating the layout discards every view reference and listener, so both orientations
	 * must rebind them through bindViews.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The typed text is kept for the new views: phone and content through the saved fields.
		String clientName = clientNameInput.getText().toString();
		savedPhoneNumber = phoneInput.getText().toString();
		savedContent = contentInput.getText().toString();

		// Orientations other than landscape and portrait skip rebinding, so the fields keep their
		// earlier views.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.window_request);
			bindViews();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.window_request);
			bindViews();
		}
		// This runs after bindViews so the text lands in the newly inflated field.
		clientNameInput.setText(clientName);
	}

	/**
	 * Looks up every view and attaches this activity as the click listener. It hides booking when
	 * the selected window has reservationPossible 0, applies the view-only styling, and then
	 * refills phone and content from the static saved fields.
	 */
	private void bindViews() {

		final Button startButton = (Button) findViewById(R.id.title_left_btn);
		startButton.setVisibility(View.VISIBLE);
		connButton = (Button) findViewById(R.id.btn_conn_window);
		bookingButton = (Button) findViewById(R.id.btn_booking_window);
		Button changeButton = (Button) findViewById(R.id.title_right_btn);
		changeButton.setOnClickListener(this);

		startButton.setOnClickListener(this);
		connButton.setOnClickListener(this);
		bookingButton.setOnClickListener(this);

		phoneInput = (EditText) findViewById(R.id.et_phonenumber);
		clientNameInput = (EditText) findViewById(R.id.et_clientname);
		Logger.debug(TAG, "windowList[selected].reservationPossible"
				+ windowList[selectedIndex].reservationPossible);
		// A reservationPossible of 0 keeps the button's space (INVISIBLE), while the view-only
		// case below removes it entirely (GONE).
		if (windowList[selectedIndex].reservationPossible == 0) {
			bookingButton.setVisibility(View.INVISIBLE);
		}

		if (viewOnly) {
			bookingButton.setVisibility(View.GONE);
			startButton.setVisibility(View.GONE);
			((TextView) findViewById(R.id.tvTitle)).setText(R.string.window_info_title);

			connButton.setBackgroundResource(R.drawable.common_button_selector);
		}

		// A saved number is passed through AppUtils.loadText before it is displayed. When none is
		// saved, AppUtils' saved text is cleared instead.
		if (savedPhoneNumber != null)
			phoneInput.setText(AppUtils.loadText(savedPhoneNumber));

		else
			AppUtils.clearSavedText();

		contentInput = (EditText) findViewById(R.id.et_content);
		if (savedContent != null)
			contentInput.setText((savedContent));
	}

	@Override
	public void onClick(View v) {
		// This matches connectIfValid. An empty phone number shows a dialog and stops. Otherwise,
		// view-only mode just closes the screen, and the request flow shows progress and sends
		// MSG_CONNECT.
		if (v.getId() == R.id.btn_conn_window) {
			if (validateInput()) {
				if (viewOnly) {
					finish();
				} else {
					sendProgressMessage(true);
					connectHandler.sendEmptyMessage(MSG_CONNECT);
				}

			}
		}
		if (v.getId() == R.id.btn_booking_window) startBooking();
		// Shows the same dialog as showCallCenterDialog; its buttons come back as
		// EVENT_CALL_CENTER or EVENT_CALL_CANCEL.
		if (v.getId() == R.id.btn_call_center) {
			showDialog(getString(R.string.btn_callcenter),
					getString(R.string.callcenter_msg),
					getString(R.string.callcenter_call), EVENT_CALL_CENTER,
					getString(R.string.useragree_cancel), EVENT_CALL_CANCEL);
		}

		if (v.getId() == R.id.title_left_btn) onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume clears the gate's connection number and registers this screen as
		// AppUtils.currentActivity.
		GateInfo.getInstance().clearConnNo();
		AppUtils.currentActivity = this;
		// Title and back-button visibility are reapplied here to match viewOnly, because bindViews
		// sets the title only in view-only mode.
		if (viewOnly) {
			final Button startButton = (Button) findViewById(R.id.title_left_btn);
			startButton.setVisibility(View.GONE);
			TextView title = (TextView) findViewById(R.id.tvTitle);
			title.setText(R.string.window_info_title);
		} else {
			final Button startButton = (Button) findViewById(R.id.title_left_btn);
			startButton.setVisibility(View.VISIBLE);
			TextView title = (TextView) findViewById(R.id.tvTitle);
			title.setText(R.string.window_request_title);

		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// bindViews restores only phone and content; the client name field is refilled only across
		// configuration changes.
		savedClientName = clientNameInput.getText().toString();
		savedPhoneNumber = phoneInput.getText().toString();
		savedContent = contentInput.getText().toString();
	}
	
	@Override
	public void finish(){
		// Marks state as finished and drops the observer and error handler before the activity
		// closes. onBackPressed, exitApp, startIntro, startBooking and startWindowIntro all end
		// here.
		state = STATE_FINISHED;		
		connectObserver = null;
		errorHandler = null;		
		super.finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void exitApp() {
		finish();
		// System.exit runs right after finish, so it ends the whole process rather than just this
		// screen.
		System.exit(0);
	}

	@Override
	protected final void sendProgressMessage(boolean state) {
		super.sendProgressMessage(state);
		bookingButton.setEnabled(!state);
		connButton.setEnabled(!state);
	}

	// Shows a dialog for the result state of the selected window.
	void showResultDialog() {
		Log.i(TAG, "resultAvailable : " + windowList[selectedIndex].connectType
				+ "");
		// connectType picks the dialog. For 1 and 6, with people waiting, it shows the count and
		// minutes plus a waiting button that retries; with nobody waiting, it retries at once
		// through MSG_RETRY. Types 2 to 5 show a fixed message and offer booking only where
		// reservationPossible is 1, which case 5 never does. Any other value shows nothing.
		switch (windowList[selectedIndex].connectType) {
		case 1:
			if (windowList[selectedIndex].waitCount > 0) {
				// For example, a waitCount of 3 and waitMinutes of 15 are formatted into
				// advice_stateinfo in that order.
				String waitTime = String.format(
						getString(R.string.advice_stateinfo),
						windowList[selectedIndex].waitCount,
						windowList[selectedIndex].waitMinutes);

				if (windowList[selectedIndex].reservationPossible == 1) {
					showDialog(getString(R.string.request_check), waitTime,
							getString(R.string.booking),
							EVENT_BOOKING,
							getString(R.string.waiting),
							EVENT_RETRY);
				} else {
					// Without booking, the first button cancels and returns 1000 instead of
					// EVENT_BOOKING.
					showDialog(getString(R.string.request_check), waitTime,
							getString(R.string.useragree_cancel),
							1000,
							getString(R.string.waiting),
							EVENT_RETRY);
				}
			} else {
				connectHandler.sendEmptyMessage(MSG_RETRY);
			}
			break;

		case 2:
			if (windowList[selectedIndex].reservationPossible == 1) {
				showDialog(getString(R.string.request_check),
						getString(R.string.advicer_nothing),
						getString(R.string.booking),
						EVENT_BOOKING,
						getString(R.string.common_confirm),
						1000);
			} else {
				// postDialog is used here because only one button is offered.
				postDialog(getString(R.string.request_check),
						getString(R.string.advicer_nothing),
						getString(R.string.common_confirm),
						1000);
			}

			break;

		case 3:
			if (windowList[selectedIndex].reservationPossible == 1) {
				showDialog(getString(R.string.request_check),
						getString(R.string.advice_impossible),
						getString(R.string.booking),
						EVENT_BOOKING,
						getString(R.string.common_confirm),
						1000);
			} else {
				postDialog(getString(R.string.request_check),
						getString(R.string.advice_impossible),
						getString(R.string.common_confirm),
						1000);
			}

			break;

		case 4:
			if (windowList[selectedIndex].reservationPossible == 1) {
				showDialog(getString(R.string.request_check),
						getString(R.string.advice_impossible),
						getString(R.string.booking),
						EVENT_BOOKING,
						getString(R.string.common_confirm),
						1000);
			} else {
				postDialog(getString(R.string.request_check),
						getString(R.string.advice_impossible),
						getString(R.string.common_confirm),
						1000);
			}

			break;

		case 5:
			postDialog(getString(R.string.request_check),
					getString(R.string.advicer_nothing),
					getString(R.string.common_confirm),
					1000);
			break;

		case 6:
			if (windowList[selectedIndex].waitCount > 0) {
				String waitTime = String.format(
						getString(R.string.advice_stateinfo),
						windowList[selectedIndex].waitCount,
						windowList[selectedIndex].waitMinutes);

				showDialog(getString(R.string.request_check), waitTime,
						getString(R.string.useragree_cancel),
						1000,
						getString(R.string.waiting),
						EVENT_RETRY);

			} else {
				connectHandler.sendEmptyMessage(MSG_RETRY);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Chooses a message for the known web error codes and formats the code itself into the text.
	 * Any other code is logged, and the dialog still appears with an empty body.
	 */
	void showErrorDialog(final int retCode) {

		String errorTitle = getString(R.string.request_check);
		String messageBody = "";
		switch (retCode) {

		case 409:
			messageBody = String.format(
					getString(R.string.web_error_409), retCode);
			break;
		case 410:
			messageBody = String.format(
					getString(R.string.web_error_410), retCode);
			break;
		case 806:
			messageBody = String.format(
					getString(R.string.web_error_806), retCode);
			break;
		case 901:
			messageBody = String.format(
					getString(R.string.web_error_901), retCode);
			break;
		case 999:
			messageBody = String.format(
					getString(R.string.web_error_999), retCode);
			break;
		default:
			Log.e(TAG, "Ignore error retCode : " + retCode);
			break;
		}

		postDialog(errorTitle, messageBody,
				getString(R.string.common_confirm),
				1000);
	}

	private boolean validateInput() {
		String phnNo = phoneInput.getText().toString();
		// Only the empty string is rejected, with a dialog; a number made only of spaces passes.
		if (phnNo == null || phnNo.equals("")) {
			postDialog(getString(R.string.request_check),
					getString(R.string.reject_no_input),
					getString(R.string.common_confirm),
					1000);

			return false;
		} else {
			return true;
		}
	}

	private void connectIfValid() {
		if (validateInput()) {
			if (viewOnly) {
				finish();
			} else {
				sendProgressMessage(true);
				connectHandler.sendEmptyMessage(MSG_CONNECT);
			}

		}
	}

	/**
	 * Like the connect path, but it always sends MSG_CHECK, even in view-only mode.
	 */
	private void requestConnect() {
		if (validateInput()) {
			sendProgressMessage(true);
			connectHandler.sendEmptyMessage(MSG_CHECK);
		}
	}

	private void showCallCenterDialog() {
		// Show dialog
		showDialog(getString(R.string.btn_callcenter),
				getString(R.string.callcenter_msg),
				getString(R.string.callcenter_call),
				EVENT_CALL_CENTER,
				getString(R.string.useragree_cancel),
				EVENT_CALL_CANCEL);
	}

	private void startIntro() {

		Log.d(TAG, "start IntroActivity");
		// CLEAR_TOP brings an existing IntroActivity forward and closes the screens above it, and
		// then this screen finishes too.
		Intent intent = new Intent(this, IntroActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	void startStandBy() {
		Log.d(TAG, "start StandByActivity");
		// Unlike startIntro, startBooking and startWindowIntro, this leaves the current screen
		// open.
		Intent intent = new Intent(this, StandByActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
		startActivity(intent);
	}
	
	final void startBooking() {
		Log.d(TAG, "start BookingActivity");		
		// Booking also requires a phone number. With none, the validation dialog shows and no
		// activity starts.
		if (validateInput()) {
			Intent intent = new Intent(this, BookingActivity.class);			
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
			startActivity(intent);
			finish();
		}

	}

	private void startWindowIntro() {

		Log.d(TAG, "start WindowIntroActivity");
		Intent intent = new Intent(this, WindowIntroActivity.class);
		startActivity(intent);
		finish();
	}

	private void dialPhone(String callNo) {
		// If no app can dial, startActivity throws; the exception is printed and the screen stays
		// open.
		if (callNo != null) {
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + callNo));
				startActivity(intent);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
	
	@Override
	public final void onEventDelivered(int eventNumber, int buttonNumber) {
		// The base class handles each event first, and this switch then adds the screen's own
		// reactions.
		super.onEventDelivered(eventNumber, buttonNumber);
		Log.i(TAG, "Event Number : " + eventNumber + "");
		switch (eventNumber) {		
		case EVENT_RETRY:
			connectHandler.sendEmptyMessage(MSG_RETRY);
			break;
		case EVENT_BOOKING:
			startBooking();
			break;
		
		// activity scope event
		case EVENT_EXIT_APP:			
			finish();
			System.exit(0);
			break;
		case EVENT_INTRO:
			startIntro();
			break;
		case EVENT_CALL_CANCEL:			
			break;
		case EVENT_NOOP:
			break;
		case EVENT_CALL_CENTER:
			// After the dial attempt, whether or not it succeeded, the screen returns to
			// IntroActivity.
			String callcenter = getString(R.string.callcenter_number);
			if (callcenter != null) {
				try {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + callcenter));
					startActivity(intent);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
			startIntro();
			break;
		default:
			Log.e(TAG, " No Event Number : " + eventNumber + "");
			break;
		}

	}
}

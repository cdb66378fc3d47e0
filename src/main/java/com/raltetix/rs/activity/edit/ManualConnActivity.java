package com.raltetix.rs.activity.edit;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.dialog.EditableDialog;
import com.raltetix.rs.error.ErrorCodeException;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.service.SupportService;

/**
 * The connection code typed on the device's own keyboard instead of AutoConnActivity's keypad:
 * the code goes to the gateway, the user answers the consent prompt, and once the engine is
 * connected the support session starts.
 */
public class ManualConnActivity extends ASPAbstractActivity implements View.OnClickListener {
	Context context;
	boolean connectEnabled = true;
	Handler clearCodeHandler;
	private Handler stateHandler;
	private Handler resultHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setActivityName("ManualConnActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manualconn);
		this.context = this;
		AppUtils.currentActivity = this;
		this.clearCodeHandler = new AccessCodeClearHandler(this);
		this.stateHandler = new ManualConnStateHandler(this);
		this.resultHandler = new ManualConnResultHandler(this);
		((EditText) findViewById(R.id.accesscode)).setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
		findViewById(R.id.okkey).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.okkey || !this.connectEnabled) {
			return;
		}
		String accessCode = ((EditText) findViewById(R.id.accesscode)).getText().toString().replaceAll("\\p{Space}", "");
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(ErrorCodeException.getErrorMessage(20003));
		} else if (accessCode.length() != 6) {
			AppUtils.showToast(R.string.manual_codelength);
		} else {
			setInputEnabled(false);
			AppUtils.connect(this, GateInfo.TYPE_ACCESS_CODE, accessCode, new ManualConnObserver(this), this.resultHandler);
		}
	}

	/** May be called from any thread: the field and the progress change on the main thread. */
	final void setInputEnabled(boolean enabled) {
		this.stateHandler.sendEmptyMessage(enabled ? 1 : 0);
	}

	final void setProgressVisible(boolean visible) {
		sendProgressMessage(visible);
	}

	static void updateConnectState(ManualConnActivity activity, boolean enabled) {
		activity.connectEnabled = enabled;
	}

	/** After the gateway's answer: a connected engine starts the support session. */
	static void onConnectFinished(ManualConnActivity activity) {
		Logger.debug(activity.logTag, "onConnectFinished connected : " + EngineBinder.connectedFlag);
		if (EngineBinder.connectedFlag) {
			activity.showNotification(ChattingActivity.class);
			AppUtils.prepareSupport(activity);
			activity.goHome();
			activity.startService(new Intent(activity, SupportService.class));
		}
	}

	/** The consent prompt of the M3 service has its own text. */
	static boolean isM3() {
		return EditableDialog.isM3Host();
	}

	public final void onScreenLocked() {
		showNotification(ChattingActivity.class);
	}

	public final void onScreenUnlocked() {
		showNotification(ChattingActivity.class);
	}

	private void showNotification(Class<?> cls) {
		PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this, cls), PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(getApplicationContext())
				.setContentTitle(getString(R.string.common_app_name))
				.setSmallIcon(R.drawable.upbaricon)
				.setContentIntent(pi).build();
		notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(2, notification);
		AppState.notification = notification;
	}

	@Override
	protected void onDestroy() {
		AppUtils.cleanUp(this);
		super.onDestroy();
	}
}

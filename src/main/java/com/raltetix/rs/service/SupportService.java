package com.raltetix.rs.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.edit.view.FloatingView;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.applock.SupportSession;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.receiver.PhoneCallStateListener;
import com.raltetix.rs.transfer.TransferState;

/**
 * Long-running service that opens an agent screen for the session, shows the floating view and
 * keeps one support session for as long as it lives.
 */
public class SupportService extends Service {
    private final String LOG_TAG = "SupportService";
    private static final int DEFAULT_DELAY = 100;
    /**
     * The static fields are shared with other classes. onDestroy clears editView and
     * supportSession, so the next start builds them again.
     */
    public static Context appContext;
    public static Handler handler = new NoticeHandler();
    private SessionInfo sessionInfo;
    public static SupportSession supportSession;
    public static FloatingView editView;

    public void onCreate() {
        super.onCreate();
        // Service setup is skipped only when an engine binder exists, the reconnect flag is set
        // and AppUtils already holds a context.
        if ((EngineBinder.getOrCreateInstance(null) == null) || (!EngineBinder.reconnectFlag) || (AppUtils.appContext == null)) {
            AppUtils.initService(this);
        }
        appContext = getApplicationContext();
        this.sessionInfo = SessionInfo.getInstance();
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The notification check matches the one in onStartCommand, so stopForeground is called only
     * when startForeground could have been called.
     */
    public void onDestroy() {
        super.onDestroy();
        AppUtils.releaseService(this);
        if (editView != null) {
            editView.sendTransparentMessage();
        }
        editView = null;
        supportSession = null;
        if (AppState.notification != null) {
            stopForeground(true);
        }
    }

    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger.debug("SupportService", "onStart");
        // On API level 5 and up, the platform's default onStartCommand calls onStart. This check
        // keeps startServices to one run per start request.
        if (Build.VERSION.SDK_INT < 5) {
            startServices();
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Logger.debug("SupportService", "onStartCommand");
        if (AppState.notification != null) {
            // Notification id 2 must stay the same as the one this service uses for
            // stopForeground.
            startForeground(2, AppState.notification);
        }
        if (Build.VERSION.SDK_INT >= 5) {
            startServices();
        }
        return START_NOT_STICKY;
    }

    /**
     * Does nothing until AppUtils has a context. The keep-alive thread, floating view and phone
     * listener start even when no agent screen is opened.
     */
    private void startServices() {
        Logger.debug("SupportService", "startService");
        if (AppUtils.appContext != null) {
            TransferState.reset();
            // The token is made once per process and reused on later starts.
            if (this.sessionInfo.token == null) {
                // The time is cut to whole seconds, e.g. 1700000123456 becomes 1700000123000.
                this.sessionInfo.timestamp = (1000L * (System.currentTimeMillis() / 1000L));
                this.sessionInfo.token = AppUtils.makeToken(this.sessionInfo.timestamp);
            }
            AppUtils.refreshState();
            // An agent screen opens only when none is running and the app is not busy. Lock or
            // security state takes priority, then the package-name check.
            if ((!AppUtils.isRunning(this)) && (!AppUtils.isBusy())) {
                if ((AppState.screenLocked) || (AppUtils.isBlocked(this)) || (AppUtils.isSecure(this))) {
                    startChatAgent();
                } else if (getPackageName().toString().contains("doro")) {
                    startHomeAgent();
                } else {
                    String activityName = AppUtils.getActivityName();
                    // No agent is started while this activity is already showing.
                    if (!activityName.equals("com.raltetix.rs.activity.raltetix.aas")) {
                        startMainSettingAgent();
                    }
                }
            }
            new KeepAliveThread(this).start();
            initActivityView();
            listenPhoneState(appContext);
        }
    }

    /**
     * Registers a new call-state listener on each call, and only during a reconnect with a live
     * engine host.
     */
    private static void listenPhoneState(Context context) {
        if ((EngineBinder.getOrCreateInstance(null) != null) && (EngineBinder.getOrCreateInstance(null).engineHost != null)
                && (EngineBinder.reconnectFlag)) {
            ((TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE)).listen(new PhoneCallStateListener(),
                    PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void startMainSettingAgent() {
        Intent intent = new Intent(AppUtils.appContext, AgentService.class);
        intent.putExtra("type", "mainsetting");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
    }

    private void startHomeAgent() {
        Intent intent = new Intent(AppUtils.appContext, AgentService.class);
        intent.putExtra("type", "home");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
    }

    private void startChatAgent() {
        Intent intent = new Intent(AppUtils.appContext, AgentService.class);
        intent.putExtra("type", "chat");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
    }

    /**
     * A new floating view is attached on every start. The session is created only when none exists
     * yet.
     */
    private void initActivityView() {
        editView = new FloatingView(this);
        FloatingView.setLockState(false);
        editView.attach();
        if ((supportSession == null) && (this != null)) {
            supportSession = new SupportSession();
            SupportSession.setName(AppUtils.getString(R.string.common_support));
            SupportSession.init();
            supportSession.start();
        }
    }

    /**
     * Ignored when no session is running.
     */
    public static void setRemoteEnabled(boolean enabled) {
        if (supportSession != null) {
            supportSession.setEnabled(enabled);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if ((EngineBinder.peekInstance() != null) && (EngineBinder.peekInstance().engineHost != null)) {
            EngineBinder.peekInstance().engineHost.onConfigChanged();
        }
    }
}

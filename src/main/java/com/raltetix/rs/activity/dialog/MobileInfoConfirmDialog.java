/*
 * Asks the user to allow or refuse a request whose kind arrives as the "type" intent extra, shows
 * a matching description, and wires both buttons to DialogClickListener. Accepting enables
 * permission and sends the host's stored request data by type; rejecting sends a type-specific
 * packet when the reconnect flag is set. Both paths then send the session notice and finish. The
 * static responseState ties the lifecycle together: onCreate arms it, a button tap clears it, and
 * onPause rejects while it is still armed, so leaving the prompt any other way counts as a
 * refusal.
 */
package com.raltetix.rs.activity.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.raltetix.rs.activity.RCAbstractActivity;
import com.raltetix.rs.activity.edit.view.FloatingView;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.applock.SupportSession;
import com.raltetix.rs.connection.host.EngineHost;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.log.Logger;

public class MobileInfoConfirmDialog extends RCAbstractActivity {
    private static final String TAG = "ProcessInfoConfirmDialog";
    /**
     * -1 means no answer is pending and 2 means a request is waiting; being static, it is shared
     * with DialogClickListener through clearState.
     */
    private static int responseState = -1;
    private View.OnClickListener clickListener = new DialogClickListener(this);
    String requestType = "";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no intent, nothing is inflated and responseState keeps its previous value.
        if (intent != null) {
            // May be null when the extra is absent; the checks below put the constant first, so a
            // null or unknown type matches no branch, leaves the layout's default text and sends
            // nothing type-specific later.
            this.requestType = intent.getStringExtra("type");
            // Hidden while the prompt is up and shown again in onPause.
            FloatingView.hideFloatingView();
            // FEATURE_NO_TITLE has to be requested before setContentView, or the framework throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.process_info_confirm_dialog);
            if ("processinforequest".equals(this.requestType)) {
                ((TextView) findViewById(R.id.processinfoConfirm_desc)).setText("\n" + getResources().getString(R.string.processinfoconfirm_desc) + "\n");
            } else if ("appinforequest".equals(this.requestType)) {
                ((TextView) findViewById(R.id.processinfoConfirm_desc)).setText("\n" + getResources().getString(R.string.appinfoconfirm_desc) + "\n");
            } else if ("systeminforequest".equals(this.requestType)) {
                ((TextView) findViewById(R.id.processinfoConfirm_desc)).setText("\n" + getResources().getString(R.string.sysinfoconfirm_desc) + "\n");
            } else if ("processkillrequest".equals(this.requestType)) {
                // The process name read from the pending request data replaces every "%s" in the
                // description, e.g. "Stop %s?" with "com.x" gives "Stop com.x?".
                String processName = EngineHost.readText(EngineBinder.getOrCreateInstance(null).engineHost.getRequestData());
                ((TextView) findViewById(R.id.processinfoConfirm_desc)).setText("\n" + getResources().getString(R.string.processkillconfirm_desc).replace("%s", processName) + "\n");
            } else if ("voicechatrequest".equals(this.requestType)) {
                ((TextView) findViewById(R.id.processinfoConfirm_desc)).setText("\n" + getResources().getString(R.string.voicechatconfirm_desc) + "\n");
            }
            findViewById(R.id.accept).setOnClickListener(this.clickListener);
            findViewById(R.id.reject).setOnClickListener(this.clickListener);
            // Marks a pending request; leaving the dialog without an answer rejects it.
            responseState = 2;
        }
    }

    public void onResume() {
        super.onResume();
        // Focus moves to accept only while a request is still pending.
        if (responseState == 2) {
            findViewById(R.id.accept).requestFocus();
        }
    }

    public static void clearState() {
        responseState = -1;
    }

    void acceptAccess() {
        Logger.info(logTag, "permitAccess");
        // Permission is enabled before any data is sent, for every type, including unknown ones.
        EngineBinder.getOrCreateInstance(null).setPermissionEnabled(true);
        if ("processinforequest".equals(this.requestType)) {
            EngineBinder.getOrCreateInstance(null).engineHost.sendProcessInfo(EngineBinder.getOrCreateInstance(null).engineHost.getRequestData());
        } else if ("appinforequest".equals(this.requestType)) {
            EngineBinder.getOrCreateInstance(null).engineHost.sendApplicationInfo(EngineBinder.getOrCreateInstance(null).engineHost.getRequestData());
        } else if ("systeminforequest".equals(this.requestType)) {
            EngineBinder.getOrCreateInstance(null).engineHost.sendSystemInfo(EngineBinder.getOrCreateInstance(null).engineHost.getRequestData());
        } else if ("processkillrequest".equals(this.requestType)) {
            EngineBinder.getOrCreateInstance(null).engineHost.sendProcessKill(EngineBinder.getOrCreateInstance(null).engineHost.getRequestData());
        } else if ("voicechatrequest".equals(this.requestType)) {
            EngineBinder.getOrCreateInstance(null).engineHost.acceptVoiceChat(EngineBinder.getOrCreateInstance(null).engineHost.getRequestData());
        }
        // Unlocks the floating view and resets the support status text before the notice and
        // finish.
        FloatingView.setLockState(false);
        SupportSession.setStatusText(getString(R.string.common_support));
        sendSessionNotice();
        finish();
    }

    final void rejectAccess() {
        Logger.info(logTag, "rejectAccess");
        // Reject packets go out only while reconnectFlag is set; the notice and finish below run
        // either way.
        if (EngineBinder.reconnectFlag) {
            if ("processinforequest".equals(this.requestType)) {
                // Each request type has its own pair of sendPacket arguments, and the send result
                // is logged with it.
                Logger.info(logTag, "<send> rcpMobile-rcpMobileProcessInfoResponseReject : " + EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 251));
            } else if ("appinforequest".equals(this.requestType)) {
                Logger.info(logTag, "<send> rcpMobile-rcpMobileApplicationInfoResponseReject : " + EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 252));
            } else if ("systeminforequest".equals(this.requestType)) {
                Logger.info(logTag, "<send> rcpMobile-rcpMobileSystemInfoResponseReject : " + EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 250));
            } else if ("processkillrequest".equals(this.requestType)) {
                Logger.info(logTag, "<send> rcpMobile-rcpMobileProcessKillReject : " + EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 18));
            } else if ("voicechatrequest".equals(this.requestType)) {
                Logger.info(logTag, "<send> rcpChat-rcpVoiceChatReject : " + EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(221, 8));
            }
        }
        sendSessionNotice();
        finish();
    }

    /**
     * Shared by the accept and reject paths. The notice is sent only when no combination is bound
     * and EngineHost.enabled is set (the prompt-hidden report, as ConfirmDialogs.reportPromptHidden).
     */
    static void sendSessionNotice() {
        if (!EngineBinder.peekInstance().isCombinationBound() && EngineHost.enabled) {
            EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 207);
        }
    }

    /**
     * Does not call super, so a short Back press only logs and the dialog stays open.
     */
    public void onBackPressed() {
        Logger.info(logTag, "onBackPressed");
    }

    protected void onPause() {
        super.onPause();
        FloatingView.showFloatingView();
        // onPause also runs after a button's finish(), but clearState has reset the flag by then,
        // so only an unanswered prompt is rejected here.
        if (responseState != -1) {
            rejectAccess();
        }
    }

    public void onStop() {
        super.onStop();
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            // A long Back press is consumed so it cannot dismiss the dialog either.
            case KeyEvent.KEYCODE_BACK:
                Logger.info(logTag, "KEYCODE_BACK");
                break;
            default:
                // Other keys keep the default long-press handling.
                handled = super.onKeyLongPress(keyCode, event);
                break;
        }
        return handled;
    }
}

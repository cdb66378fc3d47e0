package com.raltetix.rs.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

/**
 * Opens the top-level settings screen, using the vendor screen when the vendor check in AppUtils
 * applies.
 */
final class SettingsHandler extends Handler {
    final AgentService agentService;

    SettingsHandler(AgentService service) {
        this.agentService = service;
    }

    public final void handleMessage(Message msg) {
        Logger.debug("AgentService", "settingActivityHandler");
        if (AppUtils.usesVendorSettings()) {
            Intent vendorIntent = new Intent("com.prylos.ybox.apps.common.settings.SETTINGS");
            // This vendor path has no try/catch. Only the standard path below catches failures.
            this.agentService.startActivity(vendorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            try {
                Intent intent = new Intent("android.settings.SETTINGS");
                this.agentService.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                Logger.error("AgentService", Log.getStackTraceString(e));
            }
        }
    }
}

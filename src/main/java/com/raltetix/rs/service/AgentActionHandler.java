package com.raltetix.rs.service;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.applock.DeviceHelper;
import com.raltetix.rs.log.Logger;

/**
 * Turns msg.what into an action. Codes 0–13 open a settings screen or report device state. Other
 * codes are only logged.
 */
final class AgentActionHandler extends Handler {
    final AgentService agentService;

    AgentActionHandler(AgentService service) {
        this.agentService = service;
    }

    public final void handleMessage(Message msg) {
        Logger.debug("AgentService", "" + msg.what);
        switch (msg.what) {
            case 0:
                this.agentService.openSettings("android.settings.WIRELESS_SETTINGS");
                break;
            case 1:
                // Code 1 reports the current device state instead of opening a screen.
                AgentService.sendDeviceState(this.agentService, DeviceHelper.getInstance().getState());
                break;
            case 2:
                this.agentService.openSettings("android.settings.SOUND_SETTINGS");
                break;
            case 3:
                this.agentService.openSettings("android.settings.DISPLAY_SETTINGS");
                break;
            case 4:
                this.agentService.openSettings("android.settings.LOCATION_SOURCE_SETTINGS");
                break;
            case 5:
                this.agentService.openSettings("android.settings.APPLICATION_SETTINGS");
                break;
            case 6:
                this.agentService.openSettings("android.settings.SYNC_SETTINGS");
                break;
            case 7:
                this.agentService.openSettings("android.settings.PRIVACY_SETTINGS");
                break;
            case 8:
                this.agentService.openSettings("android.settings.MEMORY_CARD_SETTINGS");
                break;
            case 9:
                this.agentService.openSettings("android.settings.INPUT_METHOD_SETTINGS");
                break;
            case 10:
                // Codes 10 and 13 go through AgentService helpers rather than a plain settings
                // action.
                AgentService.openAppSettings(this.agentService);
                break;
            case 11:
                this.agentService.openSettings("android.settings.ACCESSIBILITY_SETTINGS");
                break;
            case 12:
                this.agentService.openSettings("android.settings.DATE_SETTINGS");
                break;
            case 13:
                AgentService.openDeviceSettings(this.agentService);
                break;
            default:
                Logger.debug("AgentService", "no action : " + msg.what);

                break;
        }
    }
}

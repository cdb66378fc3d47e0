package com.raltetix.rs.service;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.transfer.FileUploader;
import com.raltetix.rs.transfer.TransferState;

import java.io.File;

/**
 * Second upload slot. It works like FileTransferHandler but uses secondIntent and the second busy
 * flag.
 */
final class SecondFileTransferHandler extends Handler {
    final AgentService agentService;

    SecondFileTransferHandler(AgentService service) {
        this.agentService = service;
    }

    public final void handleMessage(Message msg) {
        if (!TransferState.secondTransferBusy) {
            // secondIntent must carry "filefullname". A missing "id" gives transfer id 0.
            String fileName = this.agentService.secondIntent.getStringExtra("filefullname");
            int transId = this.agentService.secondIntent.getIntExtra("id", 0);
            TransferState.setTransferId(transId);
            FileUploader.upload(new File(fileName), this.agentService.service);
        }
    }
}

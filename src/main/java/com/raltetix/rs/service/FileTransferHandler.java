package com.raltetix.rs.service;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.transfer.FileUploader;
import com.raltetix.rs.transfer.TransferState;

import java.io.File;

/**
 * Starts the first queued upload unless that transfer slot is busy.
 */
final class FileTransferHandler extends Handler {
	final AgentService agentService;

	FileTransferHandler(AgentService service) {
		this.agentService = service;
	}

	public final void handleMessage(Message message) {
		if (!TransferState.firstTransferBusy) {
			// The first intent must carry "filefullname". A missing "id" gives transfer id 0.
			String fileName = agentService.firstIntent.getStringExtra("filefullname");
			int transId = agentService.firstIntent.getIntExtra("id", 0);
			TransferState.setTransferId(transId);
			FileUploader.upload(new File(fileName), agentService.service);
		}
	}
}

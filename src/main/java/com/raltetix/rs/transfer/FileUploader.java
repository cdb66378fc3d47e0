package com.raltetix.rs.transfer;

import android.app.Service;
import android.content.Context;
import android.util.Log;

import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Sends a file to the supporter through the engine, chunk by chunk, on a thread of its own. The
 * file takes the first free upload slot of TransferState and frees it when done. The service that
 * asks for it is the agent that runs the session's actions.
 */
public final class FileUploader extends Thread {
    private static final String TAG = "FileUploader";
    private static final int CHUNK_SIZE = 32 * 1024;

    private final File file;
    private final boolean firstSlot;

    private FileUploader(File file, boolean firstSlot) {
        this.file = file;
        this.firstSlot = firstSlot;
    }

    public static void upload(File file, Service service) {
        boolean firstSlot = !TransferState.firstTransferBusy;
        if (firstSlot) {
            TransferState.firstTransferBusy = true;
        } else {
            TransferState.secondTransferBusy = true;
        }
        new FileUploader(file, firstSlot).start();
    }

    @Override
    public void run() {
        Logger.debug(TAG, "upload " + this.file.getName() + " id " + TransferState.transferId);
        FileInputStream in = null;
        try {
            EngineBinder binder = EngineBinder.getOrCreateInstance((Context) null);
            if (binder == null) {
                Logger.error(TAG, "no engine");
                return;
            }
            in = new FileInputStream(this.file);
            byte[] buffer = new byte[CHUNK_SIZE];
            int read;
            while ((read = in.read(buffer)) > 0) {
                if (!binder.sendPacket(buffer, read)) {
                    Logger.error(TAG, "send failed : " + this.file.getName());
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, Log.getStackTraceString(e));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.error(TAG, Log.getStackTraceString(e));
                }
            }
            if (this.firstSlot) {
                TransferState.firstTransferBusy = false;
            } else {
                TransferState.secondTransferBusy = false;
            }
        }
    }
}

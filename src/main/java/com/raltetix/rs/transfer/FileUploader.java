package com.raltetix.rs.transfer;

import android.app.Service;
import android.util.Log;

import com.raltetix.rs.connection.host.PermissionHost;
import com.raltetix.rs.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Sends a file to the supporter on the engine's ftp channel (PermissionHost), its name first, then
 * chunk by chunk, on a thread of its own. The file takes the first free upload slot of
 * TransferState and frees it when done. The service that asks for it is the agent that runs the
 * session's actions.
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
            in = new FileInputStream(this.file);
            byte[] name = this.file.getName().getBytes("UTF-16LE");
            if (!PermissionHost.sendPacket(PermissionHost.CODE_FILE_NAME, name, name.length)) {
                Logger.error(TAG, "no engine");
                return;
            }
            byte[] buffer = new byte[CHUNK_SIZE];
            int read;
            while ((read = in.read(buffer)) > 0) {
                if (!PermissionHost.sendPacket(PermissionHost.CODE_FILE_DATA, buffer, read)) {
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

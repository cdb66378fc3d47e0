package com.raltetix.srn;

import android.os.Message;

import com.raltetix.rs.log.Logger;
import com.raltetix.rs.log.PacketWriter;

final class SrnCallbackHandler extends SrnHandlerBase {
    final SrnCaller owner;

    @Override
    public final int getResult(byte[] data) {
        return -1234;
    }

    @Override
    public final void handleMessage(byte[] buf) {
        int code = PacketWriter.readInt(buf, 0);
        Logger.info("SrnCaller", "srn.code : " + code);
        boolean handled = true;
        // 4: engine channel data, 7: ftp-channel data; anything else goes to the handler
        switch(code) {
            case 4:
                SrnCaller.sendChannelData(buf, 4);
                break;
            case 7:
                SrnCaller.sendFtpData(buf, 4);
                break;
            default:
                handled = false;
                break;
        }

        if(!handled) {
            Message.obtain(this.owner.handler, code, buf).sendToTarget();
        }
    }

    SrnCallbackHandler(SrnCaller owner) {
        super();
        this.owner = owner;
    }
}

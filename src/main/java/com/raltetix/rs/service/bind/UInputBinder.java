/*
 * Drives a second native library through i. Each command puts an opcode in byte 0, writes values
 * after it with PacketWriter and hands the array to engine.jd2n, counting it sent when jd2n
 * returns more than 0. The engine calls back into je01 and je02, which only log, with je02
 * returning 0. Opcode 0 carries screen values and opcode 1 carries a string. release sends both
 * with zero or null values and then unloads the library.
 */
package com.raltetix.rs.service.bind;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.raltetix.rs.log.Logger;
import com.raltetix.rs.log.PacketWriter;
import com.raltetix.uinput.i;

public final class UInputBinder {
    private static final int BUFFER_SIZE = 64;
    private static final byte OP_BYTE_0 = (byte) 0;
    private static final byte OP_BYTE_1 = (byte) 1;
    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 1;
    /**
     * Static and replaced by the constructor, so release acts on the engine of the most recently
     * created binder.
     */
    private static i engine;
    private final String TAG = "UInputBind";
    private Context context;

    private UInputBinder(Context context) {
        this.context = context;
        engine = new i();
    }

    private boolean loadJni(String libraryName) {
        if (i.load(libraryName) == 0 && engine.jscb(this)) {
            return true;
        }
        return false;
    }

    public final void je01(byte[] packet) {
        Logger.debug("UInputBind", String.format("callback: %d byte received", new Object[]{Integer.valueOf(packet.length)}));
    }

    public final int je02(byte[] packet) {
        Logger.debug("UInputBind", "je02");
        return 0;
    }

    private boolean sendScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        byte[] packet = new byte[12];
        packet[0] = (byte) 0;
        // Opcode 0 carries four writeShort values in order: 1, 65, width, then height.
        return engine.jd2n(packet, PacketWriter.writeShort(displayMetrics.heightPixels, packet, PacketWriter.writeShort(displayMetrics.widthPixels, packet, PacketWriter.writeShort(65, packet, PacketWriter.writeShort(1, packet, 1))))) > 0;
    }

    private static boolean sendBufferSetup() {
        byte[] packet = new byte[512];
        packet[0] = (byte) 1;
        return engine.jd2n(packet, PacketWriter.writeString(packet, 1, null)) > 0;
    }

    /**
     * Sends opcode 0 with four zero shorts where sendScreenSize sends 1, 65 and the size, then the
     * same opcode 1 packet as sendBufferSetup, then unloads; only the second send decides the
     * result.
     */
    public static boolean release() {
        Logger.debug("UInputBind", "release");
        byte[] packet = new byte[12];
        packet[0] = (byte) 0;
        engine.jd2n(packet, PacketWriter.writeShort(0, packet, PacketWriter.writeShort(0, packet, PacketWriter.writeShort(0, packet, PacketWriter.writeShort(0, packet, 1)))));
        byte[] setupPacket = new byte[512];
        setupPacket[0] = (byte) 1;
        boolean sent = engine.jd2n(setupPacket, PacketWriter.writeString(setupPacket, 1, null)) > 0;
        i.unload();
        return sent;
    }
}

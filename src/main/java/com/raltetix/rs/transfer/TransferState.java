package com.raltetix.rs.transfer;

/**
 * State of the file uploads to the supporter: the two upload slots and the current transfer id.
 */
public final class TransferState {
    public static volatile boolean firstTransferBusy;
    public static volatile boolean secondTransferBusy;
    public static volatile int transferId;

    private TransferState() {
    }

    public static void setTransferId(int id) {
        transferId = id;
    }

    /** A new session starts with both slots free. */
    public static void reset() {
        firstTransferBusy = false;
        secondTransferBusy = false;
        transferId = 0;
    }
}

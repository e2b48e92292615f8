// Stand-in for the vendor ad SDK (com.nornera, not served here): a body to send and its kind.
package com.nornera.android.core.private_;

public class TransmissionTask {

    public final byte[] body;
    public final int type;

    public TransmissionTask(byte[] body, int type) {
        this.body = body;
        this.type = type;
    }
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): a transmission that failed.
package com.nornera.android.core.private_;

public class TransmissionError extends Exception {

    public static final int ERROR_INTERNAL_ERROR = 1;
    public static final int ERROR_NOT_SENT = 2;

    private final int errorCode;

    public TransmissionError(String message) {
        super(message);
        errorCode = ERROR_NOT_SENT;
    }

    public TransmissionError(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): a failure that wraps another error.
package com.nornera.android.core.private_;

public class WrappedError extends TransmissionError {

    public WrappedError(Throwable cause) {
        super(cause, ERROR_INTERNAL_ERROR);
    }
}

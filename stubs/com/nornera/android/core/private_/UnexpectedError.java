// Stand-in for the vendor ad SDK (com.nornera, not served here): an error nobody expected.
package com.nornera.android.core.private_;

public class UnexpectedError extends TransmissionError {

    public UnexpectedError(Throwable cause) {
        super(cause, ERROR_INTERNAL_ERROR);
    }
}

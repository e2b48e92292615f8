// Stand-in for the vendor ad SDK (com.nornera, not served here): the device has no network connection.
package com.nornera.android.core.private_;

public class NoConnectionException extends Exception {

    public NoConnectionException() {
        super("No network connection");
    }
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): the outcome of a transmission.
package com.nornera.android.core.private_;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(TransmissionError error);
}

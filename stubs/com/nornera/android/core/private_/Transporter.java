// Stand-in for the vendor ad SDK (com.nornera, not served here): sends transmissions to the SDK's server.
// Nothing is sent here: every transmission ends in a TransmissionError.
package com.nornera.android.core.private_;

import android.content.Context;

public class Transporter {

    private Transporter() {
    }

    public void transmit(TransmissionTask task, HttpRequest request, ResultCallback<byte[]> callback) {
        callback.onError(new TransmissionError("Nothing is sent by this stand-in"));
    }

    public static class TransporterBuilder {

        private Context context;
        private Storage storage;
        private RetryPolicy retryPolicy;

        public TransporterBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public TransporterBuilder setStorage(Storage storage) {
            this.storage = storage;
            return this;
        }

        public TransporterBuilder setRetryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public Transporter build() {
            return new Transporter();
        }
    }
}

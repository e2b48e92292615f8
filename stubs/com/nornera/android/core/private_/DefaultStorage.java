// Stand-in for the vendor ad SDK (com.nornera, not served here): the SDK's default storage.
package com.nornera.android.core.private_;

public class DefaultStorage extends Storage {

    private final Clock clock;

    public DefaultStorage(Clock clock) {
        this.clock = clock;
    }
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): the visit settings as the server sends them.
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.JsonModel;

public class VmConfig extends JsonModel {

    public VmConfig() {
    }

    public VmSettings buildConfig() {
        return new VmSettings();
    }

    public void reset() {
    }
}

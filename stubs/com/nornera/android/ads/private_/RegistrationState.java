// Stand-in for the vendor ad SDK (com.nornera, not served here): where the registration of a URL stands.
package com.nornera.android.ads.private_;

public enum RegistrationState {
    UNREGISTERED, REGISTERING, REGISTERED, FAILURE
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): the visit settings.
package com.nornera.android.location.private_;

public class VmSettings {
}

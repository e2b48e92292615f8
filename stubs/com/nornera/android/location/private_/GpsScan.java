// Stand-in for the vendor ad SDK (com.nornera, not served here): one GPS reading of a visit.
package com.nornera.android.location.private_;

public class GpsScan {
}

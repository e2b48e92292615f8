// Stand-in for the vendor ad SDK (com.nornera, not served here): one Wi-Fi scan of a visit.
package com.nornera.android.location.private_;

public class WifiScan {
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): where transmissions wait; this stand-in
// keeps nothing.
package com.nornera.android.core.private_;

public class Storage {
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): the background jobs of newer Android
// versions; Dispatcher handles those itself.
package com.nornera.android.core.private_;

public class ModernStore {
}

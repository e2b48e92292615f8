// Stand-in for the vendor ad SDK (com.nornera, not served here): anything kept in DependencyProvider.
package com.nornera.android.core.private_;

public interface Service {
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): the components of one SDK module, kept in
// DependencyProvider.
package com.nornera.android.core.private_;

public interface ModuleComponents extends Service {
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): a background job.
package com.nornera.android.core.private_;

public interface Task {

    int getId();
}

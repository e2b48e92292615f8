// Stand-in for the vendor ad SDK (com.nornera, not served here): told when a scheduled task runs or fails.
package com.nornera.android.core.private_;

public interface TaskListener {

    void onExecute();

    void onError(Throwable error);
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): runs a task again and again.
package com.nornera.android.core.private_;

public interface Scheduler {

    void start();

    void setInterval(long interval);

    void stop();
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): schedules the SDK's background jobs.
package com.nornera.android.core.private_;

public interface Sender {

    void apply(int id);

    boolean check(Task task);

    boolean query(int id);
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): what is kept of a background job.
package com.nornera.android.core.private_;

public class TaskRecord {

    public final int id;

    private TaskRecord(int id) {
        this.id = id;
    }

    public static TaskRecord from(Task task) {
        return new TaskRecord(task.getId());
    }
}

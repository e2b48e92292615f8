// Stand-in for the vendor ad SDK (com.nornera, not served here): reports errors; here they go to the log.
package com.nornera.android.core.log;

public interface ErrorLogger {

    void logError(String tag, Throwable error, Object category);

    void logError(String tag, Throwable error, Object category, boolean fatal);
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): the SDK's logger.
package com.nornera.android.core.log;

import com.nornera.android.core.private_.Service;

public interface Logger extends ErrorLogger, Service {

    void log(String tag, Throwable error, Object config);
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): a child that may handle a scale itself.
package com.nornera.android.core.private_;

public interface ScaleAwareView {

    boolean handlesScale(float scale);
}

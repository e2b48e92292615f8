// Stand-in for the vendor ad SDK (com.nornera, not served here): a view that can be scaled.
package com.nornera.android.core.private_;

public interface Zoomable {

    void scaleTo(float scale, float focusX, float focusY);

    float getTotalScaled();
}

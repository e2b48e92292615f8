// Stand-in for the vendor ad SDK (com.nornera, not served here): a child placed at a position in a
// ZoomLayout's content.
package com.nornera.android.core.private_;

public interface PositionedView {

    boolean isScalable();

    float getPositionX();

    float getPositionY();

    float getAnchorX();

    float getAnchorY();
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): a view whose content has its own size.
package com.nornera.android.core.private_;

public interface BoundedView {

    boolean isScaleLimited();

    int getContentWidth();

    int getContentHeight();

    int getOffsetX();

    int getOffsetY();

    boolean isFillEnabled();
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): what an ad shows.
package com.nornera.android.ads.private_;

public class AdContent {

    protected String type;
    protected int orientation;
    protected boolean keepsOrientation;

    public String getType() {
        return type;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean keepsOrientation() {
        return keepsOrientation;
    }
}

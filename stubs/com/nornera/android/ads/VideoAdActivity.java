// Stand-in for the vendor ad SDK (com.nornera, not served here): the activity that shows video ads.
package com.nornera.android.ads;

public class VideoAdActivity extends AdActivity {
}

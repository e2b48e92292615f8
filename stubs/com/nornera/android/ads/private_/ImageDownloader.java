// Stand-in for the vendor ad SDK (com.nornera, not served here): saves an ad's image to the device. No
// image is fetched here: every download ends in onFailure.
package com.nornera.android.ads.private_;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.nornera.android.core.private_.TransmissionError;

public class ImageDownloader {

    public interface Listener {

        void onFailure(TransmissionError transmissionError);

        void onSuccess(String imagePath);
    }

    public static boolean canDownload(Activity activity) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void download(Context context, String imageUrl, Listener listener) {
        listener.onFailure(new TransmissionError("Nothing is downloaded by this stand-in: " + imageUrl));
    }
}

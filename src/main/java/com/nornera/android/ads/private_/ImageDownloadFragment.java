/*
 * Asks the user whether to save an image from a URL and, if the user agrees, requests permission
 * to write storage and downloads the image. The descriptor factory stores the URL under "url" and
 * opens only for a valid HTTP URL. onStart shows a confirmation dialog. A yes starts the
 * permission request and then cancels the dialog, and cancelling, like a no, closes the fragment.
 * The permission result and the download run through static helpers that keep only the activity
 * context, and they report progress and outcome with toasts.
 */
package com.nornera.android.ads.private_;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.nornera.android.ads.R;
import com.nornera.android.core.log.LogTags;
import com.nornera.android.core.permissions.PermissionRequester;
import com.nornera.android.core.permissions.PermissionResult;
import com.nornera.android.core.permissions.PermissionsListener;
import com.nornera.android.core.private_.TransmissionError;
import com.nornera.android.core.util.FragmentFactory;
import com.nornera.android.core.util.Validator;

import java.util.HashMap;

public class ImageDownloadFragment extends BaseAdFragment
{
    private static final String logTag = LogTags.forClass(ImageDownloadFragment.class);

    /**
     * Kept so onStart can tell whether a dialog is already showing.
     */
    private AlertDialog saveDialog;

    public static FragmentDescriptorFactory newFactory(final String url)
    {
        return new FragmentDescriptorFactory()
        {
            @Override
            public FragmentDescriptor createDescriptor()
            {
                Bundle args = new Bundle();
                args.putSerializable("url", url);
                return new FragmentDescriptor(createFragmentFactory(), R.style.Theme_NorneRa_NoActionBar, args);
            }

            @Override
            public boolean canOpen(Context context)
            {
                return Validator.isValidHttpUrl(url);
            }
        };
    }

    private void showSaveDialog(final String url)
    {
        // The activity is captured as the context for the dialog and passed on to the permission
        // and download steps.
        final Context context = getActivity();
        saveDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.ilm_store_image_dialog_title)
                .setMessage(R.string.ilm_store_image_dialog_message)
                .setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        close();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        close();
                    }
                })
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Cancelling fires the cancel listener above, so the fragment closes right
                        // after the request starts. The permission callback and the download then
                        // rely only on the captured context.
                        requestStoragePermission(context, url);
                        dialog.cancel();
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * Being static, the listener created here holds no reference to the fragment, which closes as
     * soon as the dialog is cancelled.
     */
    private static void requestStoragePermission(final Context context, final String url)
    {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        PermissionRequester manager = ServiceLocator.getPermissionRequester();
        // Without a requester no permission is asked, no download starts and no toast is shown.
        if (manager != null)
        {
            manager.request(context, permissions, true, new PermissionsListener()
            {
                @Override
                public void onPermissionRequestCompleted(HashMap<String, PermissionResult> result)
                {
                    PermissionResult writeStoragePermission = result.get(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // A missing entry for the permission is treated like a denial and shows the
                    // not-granted toast.
                    if (writeStoragePermission != null && writeStoragePermission.isAuthorized())
                    {
                        downloadImage(context, url);
                    }
                    else
                    {
                        Toast.makeText(context, R.string.ilm_store_image_toast_not_granted_permission, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    private static void downloadImage(final Context context, final String imageUrl)
    {
        // A short toast announces the start. The listener then shows a long toast for success or
        // failure and does not use the stored image path.
        Toast.makeText(context, R.string.ilm_store_image_toast_downloading, Toast.LENGTH_SHORT).show();
        ImageDownloader.download(context, imageUrl, new ImageDownloader.Listener()
        {
            @Override
            public void onFailure(TransmissionError transmissionError)
            {
                Toast.makeText(context, R.string.ilm_store_image_toast_failure, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String imagePath)
            {
                Toast.makeText(context, R.string.ilm_store_image_toast_successful, Toast.LENGTH_LONG).show();
            }
        });
    }

    private static FragmentFactory createFragmentFactory()
    {
        return new FragmentFactory()
        {
            @Override
            public Fragment create(Activity activity, Bundle args)
            {
                return createFragment(activity, args);
            }

            public ImageDownloadFragment createFragment(Activity activity, Bundle args)
            {
                ImageDownloadFragment fragment = new ImageDownloadFragment();
                fragment.setArguments(args);
                return fragment;
            }
        };
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // When downloading is not possible, no dialog is shown and this method does not close the
        // fragment. A dialog still open from an earlier start is not shown again.
        if (!ImageDownloader.canDownload(getActivity()) || (saveDialog != null && saveDialog.isShowing()))
        {
            return;
        }

        // The URL is the argument the factory stored under "url".
        showSaveDialog(getArguments().getString("url"));
    }

}

// Stand-in for the vendor ad SDK (com.nornera, not served here): the activity that shows an SDK screen; the
// screen's fragment comes from the descriptor it was started with.
package com.nornera.android.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nornera.android.ads.private_.AdActivityBundle;
import com.nornera.android.ads.private_.FragmentDescriptor;

public class AdActivity extends Activity {

    private static FragmentDescriptor pending;

    public static void startActivity(Context context, FragmentDescriptor descriptor) {
        pending = descriptor;
        Intent intent = new Intent(context, AdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, AdActivityBundle bundle) {
        pending = new FragmentDescriptor(bundle.factory, bundle.theme, bundle.args);
        Intent intent = new Intent(context, bundle.activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FragmentDescriptor descriptor = pending;
        pending = null;
        if (descriptor == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        setTheme(descriptor.theme);
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, descriptor.factory.create(this, descriptor.args))
                .commit();
    }
}

/*
 * Settings screen whose buttons send a suggestion email, share the app, open its rating page and
 * open the privacy policy link. The view is built once and reused, with its context taken from the
 * inflater or the container. Taps on the logo are counted, and when the fragment is destroyed
 * after exactly countToRegisterUserAsPushTester taps, the device is tagged through OneSignal and a
 * short message is shown.
 */
package com.fennomex.gams;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.onesignal.OneSignal;
import com.fennomex.gams.utils.AppUtils;

public class SettingsFragment extends Fragment {

	private Button btnSuggestion;
	private Button btnPrivacyPolicy;
	private Button btnRate;
	private Button btnShare;

	private View mView;
	private Context context;

	/**
	 * Counts logo taps over the life of this fragment instance. Only the exact count matters, so
	 * 16 or 18 taps do nothing.
	 */
	private int logoClickCount = 0;
	private final int countToRegisterUserAsPushTester = 17;

	public SettingsFragment() {

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        // The button handlers and onDestroy use this context.
        if (inflater != null) {
            this.context = inflater.getContext();
        } else if (container != null) {
            this.context = container.getContext();
        }

        // The view is built once and reused. On later calls it is detached from an old parent
        // that still holds it.
        if (mView == null) {
			Log.e("Fragment", "Fragment View CREATED!");
			mView = buildView(inflater, container, savedInstanceState);
		} else if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);

		}
		return mView;
	}

	private View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_settings, container, false);
		bindButtons(v);
		return v;
	}

	private void bindButtons(View v) {
		btnSuggestion = v.findViewById(R.id.btnSuggestions);
		btnShare = v.findViewById(R.id.btnShare);
		btnRate = v.findViewById(R.id.btnRate);
		btnPrivacyPolicy = v.findViewById(R.id.btnPrivacyPolicy);

		btnSuggestion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.sendSuggestionEmail(context, context.getString(R.string.email_suggestion_subject));
			}
		});

		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.share(context.getString(R.string.share_dialog_title), context.getString(R.string.share_message), context);
			}
		});

		btnRate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.openRatePage(context);
			}
		});

		btnPrivacyPolicy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The policy address is a string resource, opened with ACTION_VIEW by whichever
				// app handles the link.
				Intent myIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(getString(R.string.privacy_policy_url)));
				startActivity(myIntent);
			}
		});

		ImageView libprologo = v.findViewById(R.id.libprologo);
		libprologo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logoClickCount++;
			}
		});
	}

	@Override
	public void onDestroy() {

		// Tapping the logo exactly this many times tags the device as a push notification tester
		if (logoClickCount == countToRegisterUserAsPushTester) {
			OneSignal.sendTag("testingPushNotifications", "true");
			AppUtils.showMessage(context, "testing...");
		}

		super.onDestroy();
	}
}

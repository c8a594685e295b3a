/*
 * Shows an indeterminate progress dialog while an AdLoader fetches an ad. It then shows the ad and
 * finishes once the ad is closed, or finishes at once if loading fails. The listener is attached
 * before loadAd() is called.
 */
package com.brasafen.orologioparlanteLite;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brasafen.orologioparlanteLite.utils.AdLoader;

public final class ActivityAdverting extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Empty title and indeterminate. It is dismissed in both load outcomes, so it never
		// outlives the load attempt.
		final ProgressDialog progressDialog = ProgressDialog.show(this, "", this.getString(R.string.loading_ad), true);

		final AdLoader ad = new AdLoader(this);

		ad.setAdListener(new AdLoader.AdListener() {
			@Override
			public void onAdClosed() {
				ActivityAdverting.this.finish();
			}

			@Override
			public void onAdLoaded() {
				// On success the activity stays open behind the ad and finishes only in
				// onAdClosed.
				ad.showAd();
				progressDialog.dismiss();
			}

			@Override
			public void onAdFailedToLoad() {
				progressDialog.dismiss();
				ActivityAdverting.this.finish();
			}
		});

		ad.loadAd();
	}
}

package com.brasafen.orologioparlanteLite.utils;

import android.app.Activity;

import standin.AdNetwork;

/**
 * One interstitial ad: a load answers later through the listener, and a shown ad tells when it
 * is closed.
 */
public final class AdLoader implements AdNetwork.Listener {
	public interface AdListener {
		void onAdClosed();

		void onAdLoaded();

		void onAdFailedToLoad();
	}

	private final AdNetwork.Interstitial interstitial;
	private AdListener adListener;

	public AdLoader(Activity activity) {
		interstitial = new AdNetwork.Interstitial(activity, this);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		interstitial.load();
	}

	public void showAd() {
		interstitial.show();
	}

	@Override
	public void onLoaded(boolean loaded) {
		if (loaded)
			adListener.onAdLoaded();
		else
			adListener.onAdFailedToLoad();
	}

	@Override
	public void onClosed() {
		adListener.onAdClosed();
	}
}

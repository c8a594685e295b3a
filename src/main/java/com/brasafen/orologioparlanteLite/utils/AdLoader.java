/*
 * Forwards each call unchanged to one AdNetwork interstitial. Set the listener before loadAd,
 * because the load's answer comes back only through that listener.
 */
package com.brasafen.orologioparlanteLite.utils;

import android.app.Activity;

import standin.AdNetwork;

/**
 * One interstitial ad: a load answers later through the listener, and a shown ad tells when it
 * is closed.
 */
public final class AdLoader {
	/**
	 * Adds nothing to AdNetwork.Listener, so callers can implement a type from this package.
	 */
	public interface AdListener extends AdNetwork.Listener {
	}

	private final AdNetwork.Interstitial interstitial;

	public AdLoader(Activity activity) {
		interstitial = new AdNetwork.Interstitial(activity);
	}

	public void setAdListener(AdListener adListener) {
		interstitial.setListener(adListener);
	}

	public void loadAd() {
		interstitial.load();
	}

	public void showAd() {
		interstitial.show();
	}
}

/*
 * Creating an instance initializes the ad network with the given activity; it keeps no state.
 */
package com.brasafen.orologioparlanteLite.utils;

import android.app.Activity;

import standin.AdNetwork;

/**
 * Initializes the ad network, which loads no ad before that.
 */
public final class AdsHelper {
	public AdsHelper(Activity activity) {
		AdNetwork.initialize(activity);
	}
}

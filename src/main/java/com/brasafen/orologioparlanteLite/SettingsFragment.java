/*
 * Fills the settings screen from R.xml.settings; its values land in the default shared
 * preferences, where AppUtil looks them up.
 */
package com.brasafen.orologioparlanteLite;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

/**
 * The setting that AppUtil.isMuted() reads.
 */
public final class SettingsFragment extends PreferenceFragmentCompat {
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.settings, rootKey);
	}
}

/*
 * Shows the home screen's single toggle, which mirrors whether ServiceSpeaker is running; each tap
 * sends a start to the service, and onResume reads the running state again.
 */
package com.brasafen.orologioparlanteLite;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

/**
 * One toggle: each tap starts ServiceSpeaker, which turns itself on or off.
 */
public final class HomeFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View toggle = inflater.inflate(R.layout.home, container, false);
		// The inflated layout root is itself the toggle, which is why onResume can cast
		// requireView() to ToggleButton.
		toggle.setOnClickListener(view -> view.getContext().startService(new Intent(view.getContext(), ServiceSpeaker.class)));
		return toggle;
	}

	@Override
	public void onResume() {
		// Reads the state on every return to the screen, because the service can be switched from
		// elsewhere while this screen is away.
		super.onResume();
		((ToggleButton) requireView()).setChecked(ServiceSpeaker.Companion.isRunning());
	}
}

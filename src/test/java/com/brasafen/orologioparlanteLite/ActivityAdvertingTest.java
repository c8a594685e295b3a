/*
 * Checks ActivityAdverting's loading dialog and how the activity ends. With Main set up first, an
 * ad loads and the activity finishes only once the ad closes. Without Main, the failed load
 * finishes it straight away.
 */
package com.brasafen.orologioparlanteLite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityAdvertingTest {
	private ActivityAdverting activity;
	private Dialog loading;

	private void load() {
		activity = Robolectric.buildActivity(ActivityAdverting.class).create().get();
		loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// Runs main-looper tasks one at a time until the loading dialog closes. The cap of 100
		// makes a dialog that never closes fail the next assertion instead of hanging the test.
		for (int i = 0; i < 100 && loading.isShowing(); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertFalse(loading.isShowing());
	}

	@Test
	public void showsTheAdOnceMainHasSetUpAdsAndFinishesWhenItCloses() {
		Robolectric.buildActivity(Main.class).setup();
		MainTest.idle();
		load();
		assertFalse(activity.isFinishing());
		MainTest.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failedLoadFinishes() {
		load();
		assertTrue(activity.isFinishing());
	}
}

/*
 * Drives Main through Robolectric. Each test builds the activity, drains the main looper, then
 * checks the drawer, fragments, dialogs, speaker toggle or billing. The helpers keep the order
 * open drawer, settle, click, idle, because drawer moves and fragment commits complete only after
 * posted tasks run. Repeated start() calls in one test share the same shared preferences, which is
 * how the welcome dialog is shown to appear only once.
 */
package com.brasafen.orologioparlanteLite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.time.Duration;

import standin.BillingStore;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private Main main;

	/**
	 * Runs every task due now on the main looper; it is package-visible so the other test classes
	 * can reuse it.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setup() drives create, start and resume; the idle then runs the tasks those steps posted.
	 */
	private void start() {
		main = Robolectric.buildActivity(Main.class).setup().get();
		idle();
	}

	private DrawerLayout drawer() {
		return main.findViewById(R.id.drawerLayout);
	}

	private NavigationView navigation() {
		return main.findViewById(R.id.navigationView);
	}

	// A DrawerLayout under Robolectric finishes moving only when scrolled by hand
	private void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer().computeScroll();
		idle();
	}

	private Fragment shown() {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/**
	 * Finds the menu entry by its title text and clicks the found view's parent. get(0) throws if
	 * no entry carries that title.
	 */
	private void choose(int title) {
		drawer().openDrawer(GravityCompat.START);
		settle();
		ArrayList<View> found = new ArrayList<>();
		navigation().findViewsWithText(found, main.getString(title), View.FIND_VIEWS_WITH_TEXT);
		((View) found.get(0).getParent()).performClick();
		idle();
	}

	@Test
	public void opensOnHomeWithWelcomeOnFirstStartOnly() {
		start();
		Toolbar toolbar = main.findViewById(R.id.toolbar);
		assertEquals(main.getString(R.string.app_name), toolbar.getTitle());
		assertNotNull(toolbar.getNavigationIcon());
		assertTrue(shown() instanceof HomeFragment);
		assertEquals(R.id.nav_home, navigation().getCheckedItem().getItemId());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The latest dialog is the first-run welcome. Resetting lets the second start show that no
		// new dialog appears.
		ShadowDialog.reset();
		start();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void drawerShowsSettingsThenHomeOnceClosed() {
		start();
		choose(R.string.settings);
		// The settings fragment is not in place right after the click; it appears only after the
		// drawer has settled closed.
		assertFalse(shown() instanceof SettingsFragment);
		settle();
		assertTrue(shown() instanceof SettingsFragment);
		choose(R.string.home);
		settle();
		assertTrue(shown() instanceof HomeFragment);
		assertEquals(R.id.nav_home, navigation().getCheckedItem().getItemId());
	}

	@Test
	public void helpShowsDialogAndKeepsCheckedItem() {
		start();
		ShadowDialog.reset();
		choose(R.string.help);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(R.id.nav_home, navigation().getCheckedItem().getItemId());
	}

	@Test
	public void backOpensClosedDrawerAndLeavesFromOpenOne() {
		start();
		// With the drawer closed, back opens it instead of leaving.
		main.onBackPressed();
		settle();
		assertTrue(drawer().isDrawerOpen(GravityCompat.START));
		// android.R.id.home is the toolbar's navigation button, and here it closes the open
		// drawer.
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		settle();
		assertFalse(drawer().isDrawerOpen(GravityCompat.START));
		assertFalse(main.isFinishing());
		// This back opens the drawer again; the next back, pressed while it is open, is expected
		// to finish Main.
		main.onBackPressed();
		settle();
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeShowsTheSpeakerStateAndItsToggleStartsIt() {
		ServiceController<ServiceSpeaker> speaker = Robolectric.buildService(ServiceSpeaker.class).create().startCommand(0, 1);
		start();
		// Destroyed only after start(), so HomeFragment's onResume saw the service running, and
		// the toggle keeps that state until the next resume.
		speaker.destroy();
		CompoundButton toggle = (CompoundButton) shown().requireView();
		assertTrue(toggle.isChecked());
		// The click only requests a start; Robolectric records the intent instead of running the
		// service.
		toggle.performClick();
		assertEquals(ServiceSpeaker.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void removeAdsShowsUnpaidAndBuysNothing() {
		start();
		assertTrue(navigation().getMenu().findItem(R.id.nav_remove_ads).isVisible());
		assertFalse(Main.companion.isEnabled());
		choose(R.string.remove_ads);
		// With the store unpaid nothing is bought, so the only trace is the analytics event, which
		// AnalyticsService writes to the log under the tag Analytics.
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.contains("Buy pro")));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void paidPurchaseThanksAndRestarts() throws Exception {
		// Sets BillingStore's private static paid flag by reflection, so that buy reports the sku
		// as bought. The finally resets it so the static value does not carry into later tests.
		Field paid = BillingStore.class.getDeclaredField("paid");
		paid.setAccessible(true);
		paid.set(null, true);
		try {
			start();
			// choose stays inside the try because its idle runs the posted buy. Resetting the flag
			// any earlier would have the buy answered unpaid.
			choose(R.string.remove_ads);
		} finally {
			paid.set(null, false);
		}
		AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(thanks.isShowing());
		// Confirming the thanks dialog is expected to finish Main and start it again.
		thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
		assertEquals(Main.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}

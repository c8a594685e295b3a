/*
 * Hosts the toolbar, navigation drawer and fragment area. On creation it builds the analytics,
 * utility, billing and ad helpers, shows a welcome dialog on first run, and shows HomeFragment.
 * The drawer toggle, the back stack listener and onBackPressed together decide whether the toolbar
 * shows the drawer icon or a back arrow, and what Back does. The static accessors let the
 * anonymous listeners reach private fields. The static enabled flag is shared by all instances and
 * is written only through Companion.
 */
package com.brasafen.orologioparlanteLite;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.brasafen.orologioparlanteLite.utils.AdsHelper;
import com.brasafen.orologioparlanteLite.utils.Analytics;
import com.brasafen.orologioparlanteLite.utils.AppUtil;
import com.brasafen.orologioparlanteLite.utils.InAppBilling;

import java.util.HashMap;

/**
 * Hosts the drawer. A fragment chosen there is queued in pendingFragment and shown only once the
 * drawer has closed.
 */
public final class Main
		extends AppCompatActivity {
	private Analytics analytics;
	private AppUtil util;
	public InAppBilling inApp;
	// Fragment to show once the drawer has closed
	private Fragment pendingFragment;
	private ActionBarDrawerToggle toggle;
	/**
	 * Starts true. PurchaseCallbacks.showRemoveAdsItem sets it false when remove_ads is not
	 * purchased.
	 */
	private static boolean enabled = true;

	public static final class Companion {
		public final boolean isEnabled() {
			return enabled;
		}

		public final void setEnabled(final boolean z) {
			enabled = z;
		}

		private Companion() {
		}
	}

	public static final Companion companion = new Companion();

	/**
	 * Created lazily on the first lookup and keyed by view id.
	 */
	private HashMap _$_findViewCache;

	/**
	 * Each id is resolved through findViewById once and then served from the map. A null result is
	 * stored, but because get returns null for it, the next call looks it up again.
	 */
	public View _$_findCachedViewById(int i) {
		if (_$_findViewCache == null) {
			_$_findViewCache = new HashMap();
		}
		View view = (View) _$_findViewCache.get(Integer.valueOf(i));
		if (view == null) {
			view = findViewById(i);
			_$_findViewCache.put(Integer.valueOf(i), view);
		}
		return view;
	}

	public static final void setEnabled(final boolean z) {
		companion.setEnabled(z);
	}

	public static final Analytics getAnalytics(final Main main) {
		return main.analytics;
	}

	public static final Fragment getPendingFragment(Main main) {
		return main.pendingFragment;
	}

	public static final ActionBarDrawerToggle getToggle(final Main main) {
		return main.toggle;
	}

	public static final AppUtil getUtil(Main main) {
		return main.util;
	}

	public static final void setPendingFragment(Main main, Fragment fragment) {
		main.pendingFragment = fragment;
	}

	public final InAppBilling getInApp() {
		return inApp;
	}

	@Override
	public void onBackPressed() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// With back stack entries and the drawer open, closeDrawers() handles back. With no entries
		// and the drawer closed, openDrawer(...) handles it. Every other case uses the default back handling.
		if (fragmentManager.getBackStackEntryCount() > 0) {
			// With back stack entries and the drawer closed, control falls through to the default
			// handling below.
			if (((DrawerLayout) _$_findCachedViewById(ViewIds.drawerLayout)).isDrawerOpen((NavigationView) _$_findCachedViewById(ViewIds.navigationView))) {
				((DrawerLayout) _$_findCachedViewById(ViewIds.drawerLayout)).closeDrawers();
				return;
			}
		} else if (!((DrawerLayout) _$_findCachedViewById(ViewIds.drawerLayout)).isDrawerOpen((NavigationView) _$_findCachedViewById(ViewIds.navigationView))) {
			((DrawerLayout) _$_findCachedViewById(ViewIds.drawerLayout)).openDrawer((NavigationView) _$_findCachedViewById(ViewIds.navigationView));
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);

		// Forwarded so the toggle can resync its indicator after a configuration change.
		toggle.onConfigurationChanged(configuration);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.main);
		analytics = new Analytics(this, "Main");
		util = new AppUtil(this);
		inApp = new InAppBilling(this);

		// The instance is not kept; only its constructor's effects matter here.
		new AdsHelper(this);

		if (util.isFirstRun()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setIcon(R.drawable.rate_us_icon);
			builder.setTitle(R.string.welcome_dialog_title);
			builder.setMessage(R.string.welcome_dialog_text);
			builder.setPositiveButton(android.R.string.ok, null);
			builder.show();
		}

		// Set after setContentView, so the callbacks can find the navigation view when they touch
		// the drawer menu.
		inApp.setListener(new PurchaseCallbacks(this));
		setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
		// Both accessibility strings use app_name.
		toggle = new ActionBarDrawerToggle(this, (DrawerLayout) _$_findCachedViewById(ViewIds.drawerLayout), R.string.app_name, R.string.app_name) {
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				Fragment fragment = Main.getPendingFragment(Main.this);
				if (fragment != null)
					Main.getUtil(Main.this).showFragment(fragment, true, true);
				// Cleared whether or not a fragment was pending, so closing the drawer again
				// without a new choice shows nothing.
				Main.setPendingFragment(Main.this, null);
			}
		};
		toggle.setHomeAsUpIndicator(R.drawable.action_back);
		((DrawerLayout) _$_findCachedViewById(ViewIds.drawerLayout)).addDrawerListener(getToggle(this));
		((NavigationView) _$_findCachedViewById(ViewIds.navigationView)).setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {
				((DrawerLayout) Main.this._$_findCachedViewById(ViewIds.drawerLayout)).closeDrawers();
				// An empty fragment is shown first, the chosen one follows when the drawer has closed
				switch (menuItem.getItemId()) {
					// Help and remove ads return false so the drawer does not mark them as the
					// selected item. Home, settings and any other id reach return true.
					case R.id.nav_help:
						Main.getUtil(Main.this).showHelp();
						return false;
					case R.id.nav_home:
						Main.getUtil(Main.this).showFragment(new Fragment(), false, false);
						Main.setPendingFragment(Main.this, new HomeFragment());
						break;
					case R.id.nav_remove_ads:
						Main.getAnalytics(Main.this).logEvent("Buy pro", "From Drawer");
						Main.this.getInApp().purchase("remove_ads");
						return false;
					case R.id.nav_settings:
						Main.getUtil(Main.this).showFragment(new Fragment(), false, false);
						Main.setPendingFragment(Main.this, new SettingsFragment());
						break;
				}
				return true;
			}
		});
		// Runs on every back stack change, so the toggle follows the back stack count on each push and pop.
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public final void onBackStackChanged() {
				ActionBarDrawerToggle drawerToggle = Main.getToggle(Main.this);
				FragmentManager fragmentManager = Main.this.getSupportFragmentManager();
				// With a count of 0 the drawer icon shows. With 1 or more it is disabled, and the
				// back indicator set on the toggle shows instead.
				drawerToggle.setDrawerIndicatorEnabled(fragmentManager.getBackStackEntryCount() <= 0);
			}
		});
		// Same initial state as choosing home from the drawer, with nav_home checked to match.
		util.showFragment(new HomeFragment(), false, false);
		((NavigationView) _$_findCachedViewById(ViewIds.navigationView)).setCheckedItem(R.id.nav_home);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the billing helper created in onCreate.
		inApp.destroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// When the drawer indicator is disabled because the back stack has entries, the toggle
		// does not consume the home click, so it reaches the check below and acts as Back.
		if (toggle.onOptionsItemSelected(menuItem))
			return true;

		if (menuItem != null && menuItem.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	protected void onPostCreate(Bundle bundle) {
		super.onPostCreate(bundle);
		// Runs after the drawer has restored its state, so the indicator matches whether the
		// drawer is open.
		toggle.syncState();
	}
}

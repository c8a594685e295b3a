/*
 * Handles billing events for Main. After a purchase it shows a thank-you dialog whose button
 * restarts Main through RestartOnClickListener. When remove_ads is not owned, it reveals the
 * drawer's remove-ads item and clears Main's static enabled flag.
 */
package com.brasafen.orologioparlanteLite;

import android.app.AlertDialog;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;
import com.brasafen.orologioparlanteLite.utils.InAppBilling;

public final class PurchaseCallbacks implements InAppBilling.InAppListener {
	/**
	 * Read by RestartOnClickListener to finish this activity.
	 */
	final Main main;

	PurchaseCallbacks(Main main) {
		this.main = main;
	}

	@Override
	public void onPurchased() {
		AlertDialog.Builder builder = new AlertDialog.Builder(main);

		builder.setIcon(R.drawable.rate_us_icon);
		builder.setTitle(R.string.thanks_for_purchase_title);
		builder.setMessage(R.string.thanks_for_purchase_message);
		builder.setPositiveButton(android.R.string.ok, new RestartOnClickListener(builder, this));
		// The only way out is the button, so dismissing the dialog always leads to the restart.
		builder.setCancelable(false);
		builder.show();
	}

	@Override
	public void showRemoveAdsItem() {
		if (!main.getInApp().isPurchased("remove_ads")) {
			NavigationView navigationView = (NavigationView) main._$_findCachedViewById(ViewIds.navigationView);
			MenuItem menuItem = navigationView.getMenu().findItem(R.id.nav_remove_ads);
			menuItem.setVisible(true);
			Main.companion.setEnabled(false);
		}
	}
}

/*
 * Keeps the set of owned skus filled from the store's answers: first the owned list sent on
 * connecting, then each completed purchase. isPurchased reads only this set, so it returns false
 * until onConnected has arrived. setListener must be called before any answer comes, because both
 * callbacks call the listener directly.
 */
package com.brasafen.orologioparlanteLite.utils;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import standin.BillingStore;

/**
 * Connects to the billing store when created and keeps what it says is owned. Its answers come
 * later, through the listener.
 */
public final class InAppBilling implements BillingStore.Listener {
	/**
	 * Every callback has an empty default, so a listener overrides only the ones it needs.
	 */
	public interface InAppListener {
		default void onSetupFinished() {
		}

		default void onPurchased() {
		}

		default void showRemoveAdsItem() {
		}
	}

	private final Set<String> owned = new HashSet<>();
	private final BillingStore store;
	private InAppListener listener;

	public InAppBilling(Context context) {
		store = new BillingStore(context, this);
		store.connect();
	}

	public void setListener(InAppListener listener) {
		this.listener = listener;
	}

	public boolean isPurchased(String sku) {
		return owned.contains(sku);
	}

	public void purchase(String sku) {
		store.buy(sku);
	}

	public void destroy() {
		store.disconnect();
	}

	@Override
	public void onConnected(Set<String> ownedSkus) {
		owned.addAll(ownedSkus);
		listener.onSetupFinished();
		listener.showRemoveAdsItem();
	}

	@Override
	public void onBought(String sku) {
		owned.add(sku);
		listener.onPurchased();
	}
}

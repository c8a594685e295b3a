/*
 * Restarts Main when the thank-you dialog's button is pressed. It finishes the Main held by
 * PurchaseCallbacks, then starts a new Main with an intent built from the builder's context.
 */
package com.brasafen.orologioparlanteLite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

final class RestartOnClickListener
		implements DialogInterface.OnClickListener {
	final AlertDialog.Builder builder;
	final PurchaseCallbacks purchaseCallbacks;

	RestartOnClickListener(AlertDialog.Builder builder, PurchaseCallbacks purchaseCallbacks) {
		this.builder = builder;
		this.purchaseCallbacks = purchaseCallbacks;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		purchaseCallbacks.main.finish();
		purchaseCallbacks.main.startActivity(new Intent(builder.getContext(), Main.class));
	}
}

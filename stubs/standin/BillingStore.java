package standin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * Stand-in for the billing store, which can't be had here. It answers later, on the main thread,
 * and unpaid: a purchase ends unbought, so nothing becomes owned. Only test code sets it to paid.
 */
public final class BillingStore {
	public interface Listener {
		void onConnected(Set<String> ownedSkus);

		void onBought(String sku);
	}

	private static boolean paid;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final SharedPreferences purchases;
	private final Listener listener;

	public BillingStore(Context context, Listener listener) {
		purchases = context.getSharedPreferences("billing_store", Context.MODE_PRIVATE);
		this.listener = listener;
	}

	public void connect() {
		handler.post(() -> listener.onConnected(purchases.getAll().keySet()));
	}

	public void buy(String sku) {
		handler.post(() -> {
			if (paid) {
				purchases.edit().putBoolean(sku, true).apply();
				listener.onBought(sku);
			}
		});
	}

	public void disconnect() {
		handler.removeCallbacksAndMessages(null);
	}
}

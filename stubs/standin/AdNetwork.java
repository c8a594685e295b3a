package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad network, which can't be had here. It fails every load until it has been
 * initialized in this app, and has nothing to show, so a shown ad closes at once.
 */
public final class AdNetwork {
	public interface Listener {
		void onAdClosed();

		void onAdLoaded();

		void onAdFailedToLoad();
	}

	private static Context initializedApp;

	public static void initialize(Context context) {
		initializedApp = context.getApplicationContext();
	}

	public static final class Interstitial {
		private final Handler handler = new Handler(Looper.getMainLooper());
		private final Context app;
		private Listener listener;

		public Interstitial(Context context) {
			app = context.getApplicationContext();
		}

		public void setListener(Listener listener) {
			this.listener = listener;
		}

		public void load() {
			handler.post(() -> {
				if (app == initializedApp)
					listener.onAdLoaded();
				else
					listener.onAdFailedToLoad();
			});
		}

		public void show() {
			handler.post(listener::onAdClosed);
		}
	}
}

package standin;

import android.util.Log;

/**
 * Stand-in for the analytics service, which can't be had here: it writes each event to the
 * Android log.
 */
public final class AnalyticsService {
	public static void logEvent(String screen, String category, String action) {
		Log.i("Analytics", screen + ": " + category + ": " + action);
	}
}

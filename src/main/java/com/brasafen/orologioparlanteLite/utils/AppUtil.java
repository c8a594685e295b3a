/*
 * Helpers that share one context and its default shared preferences. showFragment and showHelp
 * need an activity context: the first casts to FragmentActivity, and the second opens a dialog.
 * updateState reads ServiceSpeaker's running state, so it has to be called after that state
 * changes if the widgets are to stay current.
 */
package com.brasafen.orologioparlanteLite.utils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.brasafen.orologioparlanteLite.R;
import com.brasafen.orologioparlanteLite.ServiceSpeaker;
import com.brasafen.orologioparlanteLite.WidgetSpeaker;

public final class AppUtil {
	private final Context context;
	private final SharedPreferences preferences;

	public AppUtil(Context context) {
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Reads and clears the flag in one call. The first call ever returns true, because the default
	 * applies while the key is unset, and every later call returns false. Two calls in one start
	 * therefore lose the true.
	 */
	public boolean isFirstRun() {
		boolean firstRun = preferences.getBoolean("first_run", true);
		preferences.edit().putBoolean("first_run", false).apply();
		return firstRun;
	}

	/**
	 * The OK button has a null listener, so all it does is dismiss the dialog.
	 */
	public void showHelp() {
		new AlertDialog.Builder(context).setTitle(R.string.help).setMessage(R.string.help_text)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * Replaces whatever fragment is in R.id.container. Pass allowStateLoss when the activity may
	 * already have saved its state, where plain commit throws.
	 */
	public void showFragment(Fragment fragment, boolean animate, boolean allowStateLoss) {
		FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
		if (animate)
			transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		transaction.replace(R.id.container, fragment);
		if (allowStateLoss)
			transaction.commitAllowingStateLoss();
		else
			transaction.commit();
	}

	public boolean isMuted() {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Muted only when the ringer is silent or vibrate and mute_on_silent is on, which is its
		// default. For example, vibrate with the setting never saved gives true, and a normal
		// ringer always gives false.
		return audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL && preferences.getBoolean("mute_on_silent", true);
	}

	/**
	 * Shows on every widget whether speaking is on; a tap toggles ServiceSpeaker.
	 */
	public void updateState() {
		boolean running = ServiceSpeaker.Companion.isRunning();
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		views.setTextViewText(R.id.widget, context.getString(running ? R.string.on : R.string.off));
		views.setInt(R.id.widget, "setBackgroundResource", running ? R.color.speaking_on : R.color.speaking_off);
		Intent intent = new Intent(context, ServiceSpeaker.class).setAction("from_widget");
		// From O on, only a foreground service may be started while the app is in the background.
		views.setOnClickPendingIntent(R.id.widget, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? PendingIntent.getForegroundService(context, 0, intent, 0)
				: PendingIntent.getService(context, 0, intent, 0));
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, WidgetSpeaker.class)), views);
	}
}

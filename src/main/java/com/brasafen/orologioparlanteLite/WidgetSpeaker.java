/*
 * Redraws every speaker widget whenever the system asks for an update. The look and the tap action
 * come from AppUtil.updateState, which reads ServiceSpeaker's running state at that moment.
 */
package com.brasafen.orologioparlanteLite;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.brasafen.orologioparlanteLite.utils.AppUtil;

/**
 * The home-screen widget: shows whether speaking is on, and a tap toggles ServiceSpeaker.
 */
public final class WidgetSpeaker extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		new AppUtil(context).updateState();
	}
}

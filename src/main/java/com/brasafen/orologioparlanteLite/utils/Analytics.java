/*
 * Tags every event with the screen fixed at construction, which is null from the one-argument
 * constructor, and passes category and action straight to AnalyticsService.
 */
package com.brasafen.orologioparlanteLite.utils;

import android.content.Context;

import standin.AnalyticsService;

/**
 * Hands events, with the screen when given, to the analytics service.
 */
public final class Analytics {
	private final String screen;

	public Analytics(Context context, String screen) {
		this.screen = screen;
	}

	public Analytics(Context context) {
		this(context, null);
	}

	public void logEvent(String category, String action) {
		AnalyticsService.logEvent(screen, category, action);
	}
}

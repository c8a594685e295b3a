/*
 * Turns raw readings into a single true per covering. For example, with maximum range 5, the
 * readings 0, 1, 5, 0 return true, false, false, true.
 */
package com.brasafen.orologioparlanteLite.utils;

import android.hardware.Sensor;

/**
 * Tells when the proximity sensor has just been covered: a reading below its maximum range
 * after one at or above it. Before any reading it counts as uncovered.
 */
public final class ProximityManager {
	private final Sensor sensor;
	private boolean covered;

	public ProximityManager(Sensor sensor) {
		this.sensor = sensor;
	}

	public boolean shouldSpeak(float distance) {
		boolean wasCovered = covered;
		covered = distance < sensor.getMaximumRange();
		return covered && !wasCovered;
	}
}

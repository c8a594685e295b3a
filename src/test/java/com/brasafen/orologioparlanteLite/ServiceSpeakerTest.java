/*
 * Runs ServiceSpeaker against Robolectric shadows of a proximity sensor with maximum range 5, a
 * placed speaker widget and the text-to-speech engine. Every test begins with the service created
 * and started once. The After method destroys it only if it still reports running, so tests that
 * stop it themselves are not destroyed twice.
 */
package com.brasafen.orologioparlanteLite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ServiceSpeakerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
	private SensorManager sensors;
	private int widget;
	private ServiceController<ServiceSpeaker> controller;

	@Before
	public void start() {
		// Range 5 is the boundary: readings below it count as covered and 5 itself as uncovered,
		// as in ProximityManager.
		shadowOf(sensor).setMaximumRange(5);
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(sensor);
		// The widget is placed before the service starts, so the service has a widget id to draw
		// On onto, as the first test checks.
		widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetSpeaker.class, R.layout.widget);
		controller = Robolectric.buildService(ServiceSpeaker.class).create().startCommand(0, 1);
		MainTest.idle();
	}

	@After
	public void stop() {
		if (ServiceSpeaker.Companion.isRunning())
			controller.destroy();
	}

	private CharSequence widgetText() {
		return ((TextView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget)).getText();
	}

	// Reads distance, and returns what the engine spoke within the next 2 s
	private String spoken(float distance) {
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// Clearing first makes null mean that nothing was spoken for this reading.
		tts.clearLastSpokenText();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {distance}).build());
		// 1999 ms must pass in silence and speech must appear at 2000 ms, which pins the service's
		// speech delay to exactly 2 s. A reading that should not speak returns null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
		assertNull(tts.getLastSpokenText());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		return tts.getLastSpokenText();
	}

	@Test
	public void startRunsInForegroundAndNextStartStops() {
		ServiceSpeaker service = controller.get();
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals("default", notification.getChannelId());
		assertEquals(Main.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("On", widgetText());
		// Starting the service is also expected to open ActivityAdverting.
		assertEquals(ActivityAdverting.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());

		// Replays the intent saved in the notification's first action as the second start command,
		// which is expected to stop the service.
		controller.withIntent(shadowOf(notification.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);
		assertTrue(shadowOf(service).isStoppedBySelf());
		controller.destroy();
		// After destroy, the sensor listener must be gone, speech shut down and the widget redrawn
		// as Off.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		assertTrue(tts.isShutdown());
		assertEquals("Off", widgetText());
	}

	@Test
	public void restartWithNoIntentTurnsOn() {
		controller.destroy();
		controller = Robolectric.buildService(ServiceSpeaker.class).create();
		// A null intent, as Android passes when it restarts a sticky service, must still turn
		// speaking on.
		controller.get().onStartCommand(null, 0, 1);
		assertTrue(ServiceSpeaker.Companion.isRunning());
	}

	@Test
	public void coveringSpeaksTheTimeOncePerCoveringUnlessMuted() {
		// The reading 0 covers the sensor and speaks; 1 is still covered, and 5 uncovers. In
		// silent mode a fresh covering at 0 stays muted. Once mute_on_silent is off, the next
		// covering speaks again.
		assertTrue(spoken(0).startsWith("It is "));
		assertNull(spoken(1));
		assertNull(spoken(5));
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		assertNull(spoken(0));
		assertNull(spoken(5));
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("mute_on_silent", false).commit();
		assertNotNull(spoken(0));
	}

	@Test
	public void widgetTapStartsSpeakerFromWidget() {
		// Clicking the widget fires its pending intent, which Robolectric records as a started
		// service carrying the from_widget action.
		shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).performClick();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ServiceSpeaker.class.getName(), started.getComponent().getClassName());
		assertEquals("from_widget", started.getAction());
	}
}

/*
 * Queues speech on the main looper. Each speak cancels any text still waiting and posts the new
 * one delay milliseconds later (0 until setDelay is called). shutdown cancels pending text before
 * releasing the engine.
 */
package com.brasafen.orologioparlanteLite.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

/**
 * Speaks a text after a delay; a new text replaces one still waiting.
 */
public final class TtsEngine {
	private final TextToSpeech tts;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int delay;

	public TtsEngine(Context context) {
		tts = new TextToSpeech(context, null);
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void speak(String text) {
		// Passing null clears every task on this handler; it is private, so all of those tasks are
		// earlier speak calls.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(() -> tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "time"), delay);
	}

	public void shutdown() {
		handler.removeCallbacksAndMessages(null);
		tts.shutdown();
	}
}

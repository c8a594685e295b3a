/*
 * Builds the spoken sentence by formatting the current time in the device's 12- or 24-hour format
 * and inserting it into the time_sentence string resource.
 */
package com.brasafen.orologioparlanteLite.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.brasafen.orologioparlanteLite.R;

import java.util.Date;

/**
 * The sentence spoken: the current time in the phone's time format.
 */
public final class TextMaker {
	private final Context context;

	public TextMaker(Context context) {
		this.context = context;
	}

	public String makeText() {
		return context.getString(R.string.time_sentence, DateFormat.getTimeFormat(context).format(new Date()));
	}
}

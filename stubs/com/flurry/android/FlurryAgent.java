/*
 * Stand-in for the Flurry analytics SDK, which is not rebuilt here: it sends nothing and only logs
 * the start and end of a session, with the calls that MainActivity makes.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	static final String TAG = "FlurryAgent";
	private static boolean logEnabled = true;
	private static int logLevel = Log.INFO;

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		log("session started: " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		log("session ended: " + context.getClass().getSimpleName());
	}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	/** No event is sent, so there are none to log. */
	public static void setLogEvents(boolean logEvents) {
	}

	public static void setLogLevel(int level) {
		logLevel = level;
	}

	private static void log(String text) {
		if (logEnabled) {
			Log.println(logLevel, TAG, text);
		}
	}
}

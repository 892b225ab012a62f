/*
 * Stand-in for Vitamio's set-up: the native decoder is not rebuilt here, so there is nothing to
 * unpack, and initialising only records that it was done.
 */
package io.vov.vitamio;

import android.content.Context;

public final class Vitamio {
	private static boolean initialized;

	private Vitamio() {
	}

	public static boolean isInitialized(Context context) {
		return initialized;
	}

	public static boolean initialize(Context context) {
		initialized = true;
		return true;
	}
}

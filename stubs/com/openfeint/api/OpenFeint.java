/*
 * Stand-in for the OpenFeint sign-in and leaderboard service (com.openfeint), which can't be had
 * here: no network. Logging in needs the settings given at initialization.
 */
package com.openfeint.api;

import android.content.Context;

public class OpenFeint {

	private static OpenFeintSettings sSettings;

	public static void initializeWithoutLoggingIn(final Context pContext, final OpenFeintSettings pSettings,
			final OpenFeintDelegate pDelegate) {
		sSettings = pSettings;
	}

	public static void login() {
		if (sSettings == null) {
			throw new IllegalStateException("OpenFeint is not initialized");
		}
	}
}

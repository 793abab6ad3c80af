/* Stand-in for the OpenFeint dashboard (com.openfeint): there is no screen of its own to open. */
package com.openfeint.api.ui;

public class Dashboard {

	public static void open() {
	}
}

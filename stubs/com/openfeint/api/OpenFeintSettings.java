/* Stand-in for the OpenFeint service's settings (com.openfeint): no server reads them here. */
package com.openfeint.api;

public class OpenFeintSettings {

	public OpenFeintSettings(final String pName, final String pKey, final String pSecret, final String pID) {
	}
}

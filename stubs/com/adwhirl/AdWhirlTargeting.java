/* Stand-in for the AdWhirl ad service (com.adwhirl): no ad is asked for, test or real. */
package com.adwhirl;

public class AdWhirlTargeting {

	public static void setTestMode(final boolean pTestMode) {
	}
}

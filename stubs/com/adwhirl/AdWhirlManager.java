/* Stand-in for the AdWhirl ad service (com.adwhirl): no ad configuration is fetched, so none expires. */
package com.adwhirl;

public class AdWhirlManager {

	public static void setConfigExpireTimeout(final long pTimeoutMilliseconds) {
	}
}

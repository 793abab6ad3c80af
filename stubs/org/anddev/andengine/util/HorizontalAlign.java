/* Stand-in for the game engine's text and menu alignment (org.anddev.andengine). */
package org.anddev.andengine.util;

public enum HorizontalAlign {
	LEFT,
	/**
	 * No RIGHT value, unlike the engine's enum.
	 */
	CENTER
}

/*
 * Stand-in for the game engine's resolution policy (org.anddev.andengine). Nothing is drawn, so
 * the render view just fills its layout and the ratio is not applied.
 */
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}

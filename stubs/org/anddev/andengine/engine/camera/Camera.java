/* Stand-in for the game engine's camera (org.anddev.andengine): the size of the scene on screen. */
package org.anddev.andengine.engine.camera;

public class Camera {

	private final float mWidth;
	private final float mHeight;

	/**
	 * pX and pY are dropped, unlike the engine's camera, which keeps them as its corner.
	 */
	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}
}

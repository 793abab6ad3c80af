/*
 * Stand-in for the game engine's sprite (org.anddev.andengine): a rectangle the size of its
 * texture region, or as set, that can be a touch area. Nothing is drawn.
 */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObject;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends Shape {

	private final TextureRegion mTextureRegion;
	private final BufferObject mVertexBuffer = new BufferObject();
	private float mWidth;
	private float mHeight;

	public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion) {
		super(pX, pY);
		mTextureRegion = pTextureRegion;
		mWidth = pTextureRegion.getWidth();
		mHeight = pTextureRegion.getHeight();
	}

	public float getWidth() {
		return mWidth;
	}

	public void setWidth(final float pWidth) {
		mWidth = pWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setHeight(final float pHeight) {
		mHeight = pHeight;
	}

	/** The scale changes only how the sprite is drawn, and nothing is drawn here. */
	public void setScale(final float pScale) {
	}

	/**
	 * Tests only the plain rectangle, while the engine's sprite tests its outline after scale and
	 * rotation.
	 */
	public boolean contains(final float pX, final float pY) {
		return pX >= getX() && pX < getX() + mWidth && pY >= getY() && pY < getY() + mHeight;
	}

	public BufferObject getVertexBuffer() {
		return mVertexBuffer;
	}

	/** Returns whether the touch was taken; a plain sprite takes none. */
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		return false;
	}
}

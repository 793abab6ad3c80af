/*
 * Stand-in for the game engine's positioned entity (org.anddev.andengine): its place, whether it
 * shows, and the modifiers that move it as the scene updates.
 */
package org.anddev.andengine.entity.shape;

import java.util.ArrayList;

import org.anddev.andengine.entity.shape.modifier.MoveModifier;

public abstract class Shape implements IShape {

	private final ArrayList<MoveModifier> mShapeModifiers = new ArrayList<MoveModifier>();
	private float mX;
	private float mY;
	private boolean mVisible = true;

	protected Shape(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public void addShapeModifier(final MoveModifier pShapeModifier) {
		mShapeModifiers.add(pShapeModifier);
	}

	public void clearShapeModifiers() {
		mShapeModifiers.clear();
	}

	/** Rewinds the modifiers kept after finishing, so that they play again. */
	public void resetShapeModifiers() {
		for (final MoveModifier shapeModifier : mShapeModifiers) {
			shapeModifier.reset();
		}
	}

	public void onUpdate(final float pSecondsElapsed) {
		for (final MoveModifier shapeModifier : new ArrayList<MoveModifier>(mShapeModifiers)) {
			shapeModifier.onUpdate(pSecondsElapsed, this);
			if (shapeModifier.isFinished() && shapeModifier.isRemoveWhenFinished()) {
				mShapeModifiers.remove(shapeModifier);
			}
		}
	}
}

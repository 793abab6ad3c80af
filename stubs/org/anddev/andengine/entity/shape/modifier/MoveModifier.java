/*
 * Stand-in for the game engine's move modifier (org.anddev.andengine): moves its shape from one
 * point to another over a duration, ends exactly on the target and then tells its listener once.
 */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.ease.IEaseFunction;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Interpolates between the from and to points by the ease function's fraction of the clamped
 * elapsed time. The owning shape's update drives it each frame and drops it once finished unless
 * it is kept, and reset rewinds it to play again.
 */
public class MoveModifier implements IModifier<IShape> {

	private final float mDuration;
	private final float mFromX;
	private final float mToX;
	private final float mFromY;
	private final float mToY;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;
	private boolean mFinished;
	private boolean mRemoveWhenFinished = true;
	private IModifierListener<IShape> mModifierListener;

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY,
			final float pToY) {
		this(pDuration, pFromX, pToX, pFromY, pToY, IEaseFunction.LINEAR);
	}

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY,
			final float pToY, final IEaseFunction pEaseFunction) {
		mDuration = pDuration;
		mFromX = pFromX;
		mToX = pToX;
		mFromY = pFromY;
		mToY = pToY;
		mEaseFunction = pEaseFunction;
	}

	public boolean isFinished() {
		return mFinished;
	}

	public boolean isRemoveWhenFinished() {
		return mRemoveWhenFinished;
	}

	public void setRemoveWhenFinished(final boolean pRemoveWhenFinished) {
		mRemoveWhenFinished = pRemoveWhenFinished;
	}

	public void setModifierListener(final IModifierListener<IShape> pModifierListener) {
		mModifierListener = pModifierListener;
	}

	public void reset() {
		mSecondsElapsed = 0;
		mFinished = false;
	}

	public void onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if (mFinished) {
			return;
		}
		mSecondsElapsed = Math.min(mSecondsElapsed + pSecondsElapsed, mDuration);
		if (mSecondsElapsed < mDuration) {
			final float percentage = mEaseFunction.getPercentageDone(mSecondsElapsed, mDuration);
			pShape.setPosition(mFromX + (mToX - mFromX) * percentage, mFromY + (mToY - mFromY) * percentage);
			return;
		}
		pShape.setPosition(mToX, mToY);
		mFinished = true;
		if (mModifierListener != null) {
			mModifierListener.onModifierFinished(this, pShape);
		}
	}
}

/* Stand-in for the game engine's ease function (org.anddev.andengine): how far along a move is. */
package org.anddev.andengine.entity.shape.modifier.ease;

public interface IEaseFunction {

	IEaseFunction LINEAR = new IEaseFunction() {
		@Override
		public float getPercentageDone(final float pSecondsElapsed, final float pDuration) {
			return pSecondsElapsed / pDuration;
		}
	};

	float getPercentageDone(float pSecondsElapsed, float pDuration);
}

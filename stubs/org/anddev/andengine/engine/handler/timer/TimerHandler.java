/*
 * Stand-in for the game engine's timer (org.anddev.andengine): calls its callback each time the
 * interval has passed in the scene's updates. The game's timers all reset themselves.
 */
package org.anddev.andengine.engine.handler.timer;

public class TimerHandler {

	private final float mTimerSeconds;
	private final ITimerCallback mTimerCallback;
	private float mSecondsElapsed;

	/**
	 * pAutoReset is ignored, so every handler repeats; the engine fires a handler made with false
	 * only once.
	 */
	public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback) {
		mTimerSeconds = pTimerSeconds;
		mTimerCallback = pTimerCallback;
	}

	public void onUpdate(final float pSecondsElapsed) {
		mSecondsElapsed += pSecondsElapsed;
		while (mSecondsElapsed >= mTimerSeconds) {
			mSecondsElapsed -= mTimerSeconds;
			mTimerCallback.onTimePassed(this);
		}
	}
}

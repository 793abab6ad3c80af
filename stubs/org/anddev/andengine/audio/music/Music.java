/* Stand-in for the game engine's music (org.anddev.andengine): no sound comes out; it knows whether it plays. */
package org.anddev.andengine.audio.music;

public class Music {

	private boolean mPlaying;

	/** Plays nothing, so there is nothing to loop. */
	public void setLooping(final boolean pLooping) {
	}

	public void play() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}
}

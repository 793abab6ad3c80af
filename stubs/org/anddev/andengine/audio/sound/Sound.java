/* Stand-in for the game engine's sound (org.anddev.andengine): there is no audio device, so it plays silently. */
package org.anddev.andengine.audio.sound;

public class Sound {

	public void play() {
	}
}

/* Stand-in for the game engine's sound manager (org.anddev.andengine): there is no audio device here. */
package org.anddev.andengine.audio.sound;

public class SoundManager {
}

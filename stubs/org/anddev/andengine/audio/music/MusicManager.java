/* Stand-in for the game engine's music manager (org.anddev.andengine): there is no audio device here. */
package org.anddev.andengine.audio.music;

public class MusicManager {
}

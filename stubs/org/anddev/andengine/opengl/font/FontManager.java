/* Stand-in for the game engine's font manager (org.anddev.andengine): there is no GL to load into. */
package org.anddev.andengine.opengl.font;

public class FontManager {

	public void loadFont(final Font pFont) {
	}
}

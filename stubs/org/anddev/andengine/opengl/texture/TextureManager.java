/* Stand-in for the game engine's texture manager (org.anddev.andengine): there is no GL to load into. */
package org.anddev.andengine.opengl.texture;

public class TextureManager {

	public void loadTexture(final Texture pTexture) {
	}

	public void loadTextures(final Texture... pTextures) {
	}
}

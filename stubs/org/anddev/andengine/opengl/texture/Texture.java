/* Stand-in for the game engine's texture atlas (org.anddev.andengine): nothing is uploaded. */
package org.anddev.andengine.opengl.texture;

public class Texture {

	/**
	 * The size and options are dropped.
	 */
	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
	}
}

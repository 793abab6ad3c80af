/*
 * Stand-in for the game engine's texture region factory (org.anddev.andengine): each region takes
 * the true pixel size of its image, read from the resource or asset, which must be there.
 */
package org.anddev.andengine.opengl.texture.region;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.Texture;

public class TextureRegionFactory {

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/**
	 * The texture and position are ignored: unlike the engine's factory, this one does not place
	 * the image on the texture and keeps only its size.
	 */
	public static TextureRegion createFromResource(final Texture pTexture, final Context pContext,
			final int pDrawableResourceID, final int pTexturePositionX, final int pTexturePositionY) {
		return createFromStream(pContext.getResources().openRawResource(pDrawableResourceID),
				pContext.getResources().getResourceName(pDrawableResourceID));
	}

	public static TextureRegion createFromAsset(final Texture pTexture, final Context pContext,
			final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		final String path = sAssetBasePath + pAssetPath;
		try {
			return createFromStream(pContext.getAssets().open(path), path);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Missing asset: " + path, e);
		}
	}

	private static TextureRegion createFromStream(final InputStream pInputStream, final String pName) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(pInputStream, null, options);
			pInputStream.close();
		} catch (final IOException e) {
			throw new IllegalArgumentException("Unreadable image: " + pName, e);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IllegalArgumentException("Not an image: " + pName);
		}
		return new TextureRegion(options.outWidth, options.outHeight);
	}
}

/* Stand-in for the game engine's layer (org.anddev.andengine): one level of a scene's entities. */
package org.anddev.andengine.entity.layer;

import java.util.ArrayList;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;

public class Layer {

	private final ArrayList<Shape> mEntities = new ArrayList<Shape>();

	public void addEntity(final Shape pEntity) {
		mEntities.add(pEntity);
	}

	public void removeEntity(final Shape pEntity) {
		mEntities.remove(pEntity);
	}

	/** The layer's own touch areas: the game registers every area on the scene, so it holds none. */
	public void unregisterTouchArea(final Sprite pTouchArea) {
	}

	/** Runs the modifiers of each entity; a listener may add or remove entities meanwhile. */
	public void onUpdate(final float pSecondsElapsed) {
		for (final Shape entity : new ArrayList<Shape>(mEntities)) {
			entity.onUpdate(pSecondsElapsed);
		}
	}
}

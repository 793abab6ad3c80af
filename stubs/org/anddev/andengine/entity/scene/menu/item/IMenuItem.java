/* Stand-in for the game engine's menu item type (org.anddev.andengine). */
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.shape.modifier.MoveModifier;

public interface IMenuItem {

	int getID();

	float getWidth();

	float getHeight();

	void addShapeModifier(MoveModifier pShapeModifier);
}

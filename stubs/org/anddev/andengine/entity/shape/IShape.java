/* Stand-in for the game engine's shape type (org.anddev.andengine): what a modifier moves. */
package org.anddev.andengine.entity.shape;

public interface IShape {

	void setPosition(float pX, float pY);
}

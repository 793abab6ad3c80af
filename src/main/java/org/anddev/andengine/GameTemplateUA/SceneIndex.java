/*
 * Names the scenes the activity can switch to; M_None matches neither.
 */
package org.anddev.andengine.GameTemplateUA;

public enum SceneIndex {
	M_None,
	M_Title,
	M_Game
}

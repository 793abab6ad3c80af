/* Stand-in for the game engine's modifier type (org.anddev.andengine) and its listener. */
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {

	interface IModifierListener<T> {
		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}

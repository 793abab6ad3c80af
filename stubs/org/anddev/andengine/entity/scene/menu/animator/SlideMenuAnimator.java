/*
 * Stand-in for the game engine's slide menu animator (org.anddev.andengine): what a subclass that
 * builds the items' slides needs. The slides themselves, and so the alignment, are the subclass's.
 */
package org.anddev.andengine.entity.scene.menu.animator;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.modifier.ease.IEaseFunction;
import org.anddev.andengine.util.HorizontalAlign;

public abstract class SlideMenuAnimator {

	protected final IEaseFunction mEaseFunction = IEaseFunction.LINEAR;
	protected final float mMenuItemSpacing;

	/**
	 * The alignment is dropped here, unlike the engine's animator, which keeps it for placing the
	 * items, and the ease is always linear.
	 */
	public SlideMenuAnimator(final HorizontalAlign pHorizontalAlign, final float pMenuItemSpacing) {
		mMenuItemSpacing = pMenuItemSpacing;
	}

	protected float getMaximumWidth(final ArrayList<IMenuItem> pMenuItems) {
		float maximumWidth = 0;
		for (final IMenuItem menuItem : pMenuItems) {
			maximumWidth = Math.max(maximumWidth, menuItem.getWidth());
		}
		return maximumWidth;
	}

	/** The items' heights with the spacing between each two. */
	protected float getOverallHeight(final ArrayList<IMenuItem> pMenuItems) {
		float overallHeight = 0;
		for (final IMenuItem menuItem : pMenuItems) {
			overallHeight += menuItem.getHeight() + mMenuItemSpacing;
		}
		return pMenuItems.isEmpty() ? 0 : overallHeight - mMenuItemSpacing;
	}

	public abstract void buildAnimations(ArrayList<IMenuItem> pMenuItems, float pCameraWidth, float pCameraHeight);
}

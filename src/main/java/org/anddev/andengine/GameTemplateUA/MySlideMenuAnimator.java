/*
 * Slides each menu item in from just off the left edge, over one second, to a position set by one
 * of nine alignments, and stacks the items downward in list order. SetPosition must be called
 * before the menu builds its animations, because a switch on a null alignment throws
 * NullPointerException. SetOffset shifts every target position.
 */
package org.anddev.andengine.GameTemplateUA;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.menu.animator.SlideMenuAnimator;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ease.IEaseFunction;
import org.anddev.andengine.util.HorizontalAlign;

//Class: 影像特效
public class MySlideMenuAnimator extends SlideMenuAnimator {

	// ===========================================================
	// Fields
	// ===========================================================

	private float offsetY = 0;
	/**
	 * Added to every target position; offsetY also carries the running stack height and grows by
	 * each item's height plus spacing as animations are built.
	 */
	private float offsetX = 0;
	private SlideAlign myAlign;
	
	public enum SlideAlign
	{
		M_Left,
		M_LeftDown,
		M_LeftUp,
		M_Center,
		M_CenterDown,
		M_CenterUp,
		M_Right,
		M_RightDown,
		M_RightUp
	}

	// ===========================================================
	// Constructors
	// ===========================================================
	public MySlideMenuAnimator(final HorizontalAlign pHorizontalAlign,final float pMenuItemSpacing) {
		super(pHorizontalAlign, pMenuItemSpacing);
	}

	// =========================================================== 
	// Getter & Setter
	// ===========================================================
	
	public void SetPosition(SlideAlign pos)
	{
		myAlign = pos;
	}
	
	public void SetOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	// ===========================================================
	// Implemented Methods
	// ===========================================================
	@Override
	public void buildAnimations(final ArrayList<IMenuItem> pMenuItems,final float pCameraWidth, final float pCameraHeight) {
		final IEaseFunction easeFunction = this.mEaseFunction;
		final float maximumWidth = this.getMaximumWidth(pMenuItems);
		final float overallHeight = this.getOverallHeight(pMenuItems);
		// totle height

		float positionX = 0;
		// Left variants keep positionX at 0 and Up variants keep positionY at 0; the other
		// variants centre the whole block or align it right or bottom, using the widest item and
		// the total height.
		float positionY = 0;

		/* Right now this works like the line-layout. */
		final int menuItemCount = pMenuItems.size();
		// Example with an 800x480 camera, M_Center, items 200 wide and 50 tall, spacing 10 and
		// overall height H: the first item ends at x 300 and y (480 - H) / 2, and the second ends
		// 60 further down.
		for (int i = 0; i < menuItemCount; i++) {
			final IMenuItem menuItem = pMenuItems.get(i);

			switch (myAlign) {
			case M_Left: {
				positionY = (pCameraHeight - overallHeight)
						/ 2;
				break;
			}
			case M_Center: {
				positionX = (pCameraWidth - maximumWidth)
						/ 2;
				positionY = (pCameraHeight - overallHeight)
						/ 2;
				break;
			}

			case M_CenterDown: {
				positionX = (pCameraWidth - maximumWidth)
						/ 2;
				positionY = pCameraHeight - overallHeight;
				break;
			}
			case M_CenterUp: {
				positionX = (pCameraWidth - maximumWidth)
						/ 2;
				break;
			}
			case M_LeftDown: {
				positionY = pCameraHeight - overallHeight;
				break;
			}
			case M_LeftUp:
				break;

			case M_Right: {
				positionX = pCameraWidth - maximumWidth;
				positionY = (pCameraHeight - overallHeight)
						/ 2;
				break;
			}
			case M_RightDown: {
				positionX = pCameraWidth - maximumWidth;
				positionY = pCameraHeight - overallHeight;
				break;
			}
			case M_RightUp: {
				positionX = pCameraWidth - maximumWidth;
				break;
			}

			default:
				break;
			}

			final float duration = 1f;
			// Each item starts at x -maximumWidth so that even the widest item begins off screen;
			// y is the same at the start and the end, so the motion is horizontal only.
			final MoveModifier moveModifier = new MoveModifier(duration,
					-maximumWidth, offsetX + positionX, offsetY + positionY,
					offsetY + positionY, easeFunction);
			moveModifier.setRemoveWhenFinished(false);

			menuItem.addShapeModifier(moveModifier);

			offsetY += menuItem.getHeight() + this.mMenuItemSpacing;
		}
	}
}

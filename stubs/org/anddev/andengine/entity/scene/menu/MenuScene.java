/*
 * Stand-in for the game engine's menu scene (org.anddev.andengine): shown as a child scene, its
 * items slide in by their animator, and a tap on an item goes to the click listener.
 */
package org.anddev.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.animator.SlideMenuAnimator;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene {

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX,
				float pMenuItemLocalY);
	}

	private final Camera mCamera;
	private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private SlideMenuAnimator mMenuAnimator;
	private IOnMenuItemClickListener mOnMenuItemClickListener;

	public MenuScene(final Camera pCamera) {
		super(1);
		mCamera = pCamera;
	}

	public void addMenuItem(final SpriteMenuItem pMenuItem) {
		mMenuItems.add(pMenuItem);
		getTopLayer().addEntity(pMenuItem);
	}

	public void setMenuAnimator(final SlideMenuAnimator pMenuAnimator) {
		mMenuAnimator = pMenuAnimator;
	}

	public void buildAnimations() {
		mMenuAnimator.buildAnimations(mMenuItems, mCamera.getWidth(), mCamera.getHeight());
	}

	/** The background changes only what is drawn, and nothing is drawn here. */
	public void setBackgroundEnabled(final boolean pBackgroundEnabled) {
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	/** Closes the menu on its parent scene and rewinds the items' slides for the next time. */
	public void back() {
		mParentScene.clearChildScene();
		for (final IMenuItem menuItem : mMenuItems) {
			((Sprite) menuItem).resetShapeModifiers();
		}
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		for (final IMenuItem menuItem : mMenuItems) {
			final Sprite sprite = (Sprite) menuItem;
			if (sprite.contains(x, y)) {
				// Unlike the engine's MenuScene, which marks the touched item selected on down and
				// calls the listener on up only when one is set, this stub selects no item and
				// calls the listener without checking that one is set.
				return pSceneTouchEvent.getAction() != TouchEvent.ACTION_UP
						|| mOnMenuItemClickListener.onMenuItemClicked(this, menuItem, x - sprite.getX(), y - sprite.getY());
			}
		}
		return false;
	}
}

/*
 * Stand-in for the game engine's layout activity (org.anddev.andengine): the content comes from
 * the game's layout, and the render view in it hands its touches to the engine.
 */
package org.anddev.andengine.ui.activity;

import android.view.MotionEvent;
import android.view.View;

public abstract class LayoutGameActivity extends BaseGameActivity {

	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onSetContentView() {
		setContentView(getLayoutID());
		findViewById(getRenderSurfaceViewID()).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View pView, final MotionEvent pEvent) {
				return mEngine.onTouch(pView, pEvent);
			}
		});
	}
}

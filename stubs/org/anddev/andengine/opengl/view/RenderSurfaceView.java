/*
 * Stand-in for the game engine's render view (org.anddev.andengine): a plain view that the layout
 * inflates. It draws nothing; LayoutGameActivity hands its touches to the engine.
 */
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RenderSurfaceView extends View {

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}
}

/*
 * Stand-in for the AdWhirl ad bar (com.adwhirl), which can't be had here: a plain layout that
 * shows no ad, so no ad event ever reaches the game's AdWhirlInterface.
 */
package com.adwhirl;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdWhirlLayout extends RelativeLayout {

	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}

	public AdWhirlLayout(final Activity pActivity, final String pKey) {
		super(pActivity);
	}

	public void setAdWhirlInterface(final AdWhirlInterface pAdWhirlInterface) {
	}
}

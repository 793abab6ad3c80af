/* Stand-in for the game engine's changeable text (org.anddev.andengine): keeps at most maxLength characters. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class ChangeableText extends Shape {

	private final int mMaxLength;
	private String mText;

	/**
	 * The font and alignment are unused here, as nothing is drawn.
	 */
	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText,
			final HorizontalAlign pHorizontalAlign, final int pMaxLength) {
		super(pX, pY);
		mMaxLength = pMaxLength;
		setText(pText);
	}

	public void setText(final String pText) {
		mText = pText.length() > mMaxLength ? pText.substring(0, mMaxLength) : pText;
	}
}

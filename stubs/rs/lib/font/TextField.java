// rs.lib engine stand-in.
package rs.lib.font;

import android.graphics.Canvas;
import android.graphics.Paint;

import rs.lib.pixi.DisplayObject;

public class TextField extends DisplayObject {
	private final FontStyle myStyle;
	private String myText = "";
	private float myMaxWidth = Float.MAX_VALUE;

	public TextField(FontStyle style) { myStyle = style; measure(); }

	public void setText(String text) {
		myText = text == null ? "" : text;
		measure();
	}

	public String getText() { return myText; }

	public void setMaxWidth(float w) {
		myMaxWidth = w;
		measure();
	}

	private void measure() {
		// Estimates width from character count, where a real text field measures its glyphs.
		myWidth = Math.min(myMaxWidth, myText.length() * myStyle.size * 0.55f);
		myHeight = myStyle.size * 1.25f;
	}

	@Override
	protected void paint(Canvas c, Paint p, float alpha) {
		p.setColor(myColor | 0xff000000);
		p.setAlpha(Math.round(255 * alpha));
		p.setTextSize(myStyle.size);
		c.drawText(myText, 0, myStyle.size, p);
	}
}

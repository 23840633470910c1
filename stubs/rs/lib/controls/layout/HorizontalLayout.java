// Stand-in for the rs.lib engine.
package rs.lib.controls.layout;

import java.util.List;

import rs.lib.pixi.DisplayObject;

public class HorizontalLayout extends Layout {
	private int myVerticalAlign;

	public void setVerticalAlign(int align) { myVerticalAlign = align; }

	@Override
	public float[] apply(List<DisplayObject> children) {
		List<DisplayObject> list = visible(children);
		float h = 0;
		for (DisplayObject c : list) h = Math.max(h, c.getHeight() * c.getScale());
		float x = myPaddingLeft;
		for (DisplayObject c : list) {
			float free = h - c.getHeight() * c.getScale();
			c.setX(x);
			c.setY(myPaddingTop + (myVerticalAlign == 2 ? free / 2 : myVerticalAlign == 3 ? free : 0));
			x += c.getWidth() * c.getScale() + myGap;
		}
		if (!list.isEmpty()) x -= myGap;
		return new float[]{x + myPaddingRight, myPaddingTop + h + myPaddingBottom};
	}
}

// Stand-in for the rs.lib engine.
package rs.lib.controls.layout;

import java.util.List;

import rs.lib.pixi.DisplayObject;

public class VerticalLayout extends Layout {
	private int myHorizontalAlign;

	public void setHorizontalAlign(int align) { myHorizontalAlign = align; }

	@Override
	public float[] apply(List<DisplayObject> children) {
		List<DisplayObject> list = visible(children);
		float w = 0;
		for (DisplayObject c : list) w = Math.max(w, c.getWidth() * c.getScale());
		float y = myPaddingTop;
		for (DisplayObject c : list) {
			float free = w - c.getWidth() * c.getScale();
			c.setY(y);
			c.setX(myPaddingLeft + (myHorizontalAlign == 2 ? free / 2 : myHorizontalAlign == 3 ? free : 0));
			y += c.getHeight() * c.getScale() + myGap;
		}
		if (!list.isEmpty()) y -= myGap;
		return new float[]{myPaddingLeft + w + myPaddingRight, y + myPaddingBottom};
	}
}

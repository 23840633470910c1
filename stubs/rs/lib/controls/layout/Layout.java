// rs.lib engine stand-in.
package rs.lib.controls.layout;

import java.util.List;

import rs.lib.pixi.DisplayObject;

public abstract class Layout {
	protected float myGap, myPaddingLeft, myPaddingRight, myPaddingTop, myPaddingBottom;
	protected int myAlign;
	private final boolean myIsRow;

	protected Layout(boolean row) { myIsRow = row; }
	public void setGap(float v) { myGap = v; }
	public void setPaddingLeft(float v) { myPaddingLeft = v; }
	public void setPaddingRight(float v) { myPaddingRight = v; }
	public void setPaddingTop(float v) { myPaddingTop = v; }
	public void setPaddingBottom(float v) { myPaddingBottom = v; }

	// Places the visible children in a row or a column, aligned across it (2 centre, 3 end, else start); returns {width, height}.
	public float[] apply(List<DisplayObject> children) {
		float across = 0, start = myIsRow ? myPaddingLeft : myPaddingTop, along = start;
		for (DisplayObject c : children) {
			if (c.isVisible()) across = Math.max(across, size(c, !myIsRow));
		}
		for (DisplayObject c : children) {
			if (!c.isVisible()) continue;
			float free = across - size(c, !myIsRow);
			float a = (myIsRow ? myPaddingTop : myPaddingLeft) + (myAlign == 2 ? free / 2 : myAlign == 3 ? free : 0);
			c.setX(myIsRow ? along : a);
			c.setY(myIsRow ? a : along);
			along += size(c, myIsRow) + myGap;
		}
		if (along > start) along -= myGap;
		if (myIsRow) return new float[]{along + myPaddingRight, myPaddingTop + across + myPaddingBottom};
		return new float[]{myPaddingLeft + across + myPaddingRight, along + myPaddingBottom};
	}

	private static float size(DisplayObject c, boolean width) { return (width ? c.getWidth() : c.getHeight()) * c.getScale(); }
}

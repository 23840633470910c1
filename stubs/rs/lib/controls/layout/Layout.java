// Stand-in for the rs.lib engine.
package rs.lib.controls.layout;

import java.util.ArrayList;
import java.util.List;

import rs.lib.pixi.DisplayObject;

public abstract class Layout {
	protected float myGap, myPaddingLeft, myPaddingRight, myPaddingTop, myPaddingBottom;

	public void setGap(float v) { myGap = v; }
	public void setPaddingLeft(float v) { myPaddingLeft = v; }
	public void setPaddingRight(float v) { myPaddingRight = v; }
	public void setPaddingTop(float v) { myPaddingTop = v; }
	public void setPaddingBottom(float v) { myPaddingBottom = v; }
	// {width, height}
	public abstract float[] apply(List<DisplayObject> children);

	protected static List<DisplayObject> visible(List<DisplayObject> children) {
		ArrayList<DisplayObject> list = new ArrayList<>();
		for (DisplayObject c : children) {
			if (c.isVisible()) list.add(c);
		}
		return list;
	}
}

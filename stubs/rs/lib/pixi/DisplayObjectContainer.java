// rs.lib engine stand-in.
package rs.lib.pixi;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class DisplayObjectContainer extends DisplayObject {
	public List<DisplayObject> children = new ArrayList<>();
	private boolean myHasColor;

	public DisplayObjectContainer() { myWidth = Float.NaN; myHeight = Float.NaN; }

	public void addChild(DisplayObject child) { addChildAt(child, children.size()); }

	public void addChildAt(DisplayObject child, int index) {
		if (child.parent != null) child.parent.removeChild(child);
		children.add(Math.min(index, children.size()), child);
		child.parent = this;
		child.doAdded();
		if (stage != null) child.setStage(stage);
	}

	public void removeChild(DisplayObject child) {
		if (!children.remove(child)) return;
		child.setStage(null);
		child.parent = null;
		child.doRemoved();
	}

	public DisplayObject getChildByName(String name) {
		for (DisplayObject c : children) {
			if (name.equals(c.name)) return c;
		}
		return null;
	}

	@Override
	public float getWidth() { return Float.isNaN(myWidth) ? bounds()[0] : myWidth; }

	@Override
	public float getHeight() { return Float.isNaN(myHeight) ? bounds()[1] : myHeight; }

	@Override
	public void setColor(int color) {
		super.setColor(color);
		myHasColor = true;
	}

	@Override
	public boolean hitTest(float x, float y) {
		if (hitArea != null || !Float.isNaN(myWidth)) return super.hitTest(x, y);
		for (DisplayObject c : children) {
			if (c.isVisible() && c.hitTest((x - c.myX) / c.myScale + c.myPivotX, (y - c.myY) / c.myScale + c.myPivotY)) return true;
		}
		return false;
	}

	// {width, height} of the visible children's bounds
	private float[] bounds() {
		float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
		for (DisplayObject c : children) {
			float w = c.getWidth() * c.myScale, h = c.getHeight() * c.myScale;
			if (!c.isVisible() || w <= 0 || h <= 0) continue;
			float x = c.myX - c.myPivotX * c.myScale, y = c.myY - c.myPivotY * c.myScale;
			l = Math.min(l, x);
			t = Math.min(t, y);
			r = Math.max(r, x + w);
			b = Math.max(b, y + h);
		}
		return r < l ? new float[2] : new float[]{r - l, b - t};
	}

	@Override
	void disposeChildren() {
		doBeforeChildrenDispose();
		for (DisplayObject c : new ArrayList<>(children)) c.dispose();
	}

	@Override
	void setStage(Stage s) {
		if (s != null) super.setStage(s);
		for (DisplayObject c : new ArrayList<>(children)) c.setStage(s);
		if (s == null) super.setStage(null);
	}

	@Override
	protected void paint(Canvas c, Paint p, float alpha) {
		if (myHasColor) super.paint(c, p, alpha);
		for (DisplayObject child : new ArrayList<>(children)) {
			if (child.isVisible()) child.draw(c, p, alpha);
		}
	}
}

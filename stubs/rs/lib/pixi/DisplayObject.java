// rs.lib engine stand-in.
package rs.lib.pixi;

import android.graphics.Canvas;
import android.graphics.Paint;

import rs.lib.RsSystemContext;
import rs.lib.event.Signal;
import rs.lib.thread.RsThreadController;

public class DisplayObject {
	public String name;
	public DisplayObjectContainer parent;
	public Stage stage;
	public Signal onMotion = new Signal();
	public Rectangle hitArea;
	public boolean touchTransparent;
	protected float myX, myY, myWidth, myHeight, myPivotX, myPivotY, myScale = 1;
	protected int myColor = 0xffffff;
	private float myAlpha = 1, myRotation;
	private float[] myColorTransform;
	private boolean myIsVisible = true, myIsInteractive, myIsDisposed;

	public void setX(float x) { myX = x; }
	public float getX() { return myX; }
	public void setY(float y) { myY = y; }
	public float getY() { return myY; }
	public void setWidth(float w) { myWidth = w; }
	public float getWidth() { return myWidth; }
	public void setHeight(float h) { myHeight = h; }
	public float getHeight() { return myHeight; }
	public void setScale(float s) { myScale = s; }
	public float getScale() { return myScale; }
	public void setPivotX(float x) { myPivotX = x; }
	public void setPivotY(float y) { myPivotY = y; }
	public void setRotation(float radians) { myRotation = radians; }
	public void setAlpha(float a) { myAlpha = a; }
	public float getAlpha() { return myAlpha; }
	public void setColor(int color) { myColor = color; }
	public void setColorLight(int color) {}
	public void setVisible(boolean b) { myIsVisible = b; }
	public boolean isVisible() { return myIsVisible; }
	public void setInteractive(boolean b) { myIsInteractive = b; }
	public boolean isInteractive() { return myIsInteractive; }

	public float[] requestColorTransform() {
		if (myColorTransform == null) myColorTransform = new float[20];
		return myColorTransform;
	}

	/**
	 * Does nothing here, so values written into the requested color transform never change
	 * drawing, unlike a real color transform.
	 */
	public void applyColorTransform() {}
	public RsThreadController getThreadController() { return RsSystemContext.geti().mainThreadController; }

	public boolean hitTest(float x, float y) {
		if (hitArea != null) return hitArea.contains(x, y);
		return x >= 0 && y >= 0 && x < getWidth() && y < getHeight();
	}

	public boolean isHit() {
		if (stage == null) return false;
		float[] p = toLocal(stage.touchX, stage.touchY);
		return hitTest(p[0], p[1]);
	}

	public void dispose() {
		disposeChildren();
		doDispose();
		myIsDisposed = true;
	}

	public boolean isDisposed() { return myIsDisposed; }
	protected void doDispose() {}
	protected void doBeforeChildrenDispose() {}
	protected void doAdded() {}
	protected void doRemoved() {}
	protected void doStageAdded() {}
	protected void doStageRemoved() {}
	void disposeChildren() {}

	void setStage(Stage s) {
		if (stage == s) return;
		if (s == null) {
			doStageRemoved();
			stage = null;
		} else {
			stage = s;
			doStageAdded();
		}
	}

	float[] toLocal(float x, float y) {
		if (parent != null) {
			float[] p = parent.toLocal(x, y);
			x = p[0];
			y = p[1];
		}
		return new float[]{(x - myX) / myScale + myPivotX, (y - myY) / myScale + myPivotY};
	}

	void draw(Canvas c, Paint p, float alpha) {
		c.save();
		c.translate(myX, myY);
		c.rotate((float) Math.toDegrees(myRotation));
		c.scale(myScale, myScale);
		c.translate(-myPivotX, -myPivotY);
		paint(c, p, alpha * myAlpha);
		c.restore();
	}

	protected void paint(Canvas c, Paint p, float alpha) {
		if (!(myWidth > 0 && myHeight > 0)) return;
		p.setColor(myColor | 0xff000000);
		p.setAlpha(Math.round(255 * alpha));
		c.drawRect(0, 0, myWidth, myHeight, p);
	}
}

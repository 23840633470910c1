// rs.lib engine stand-in.
package rs.lib.actor;

import android.os.SystemClock;

import rs.lib.Projector2d;
import rs.lib.RsDirection;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.script.Script;
import rs.lib.time.Ticker;

public class Actor2d extends DisplayObjectContainer {
	public Projector2d projector;
	public float xSpeed, zSpeed;
	protected Script myScript;
	protected float myZ;
	private float myWorldX;
	private int myDirection = RsDirection.RIGHT;
	private boolean myIsZOrderUpdateEnabled;
	private final DisplayObjectContainer myContainer;
	private final Ticker myTicker = getThreadController().getTicker();
	private long myLastMs;
	private final EventListener myTick = e -> {
		float dt = myTicker.getLastMs() - myLastMs;
		myLastMs = myTicker.getLastMs();
		tick(dt);
	};

	public Actor2d(DisplayObjectContainer container) { myContainer = container; addChild(container); }

	public DisplayObjectContainer getContainer() { return myContainer; }

	public void runScript(Script script) {
		myScript = script;
		if (script.getTicker() == null) script.setTicker(myTicker);
		script.setPlay(true);
		script.start();
	}

	public void tick(float dt) {
		if (xSpeed == 0 && zSpeed == 0) return;
		myWorldX += xSpeed * dt;
		if (zSpeed != 0) setZ(myZ + zSpeed * dt);
		else update();
	}

	public void setDirection(int direction) { myDirection = direction; }
	public int getDirection() { return myDirection; }
	public float getDirectionSign() { return RsDirection.getSign(myDirection); }
	public float getZScale() { return projector == null ? 1 : projector.getScale(myZ); }
	public float getZ() { return myZ; }

	public void setZ(float z) {
		myZ = z;
		update();
		if (!myIsZOrderUpdateEnabled || parent == null) return;
		parent.children.remove(this);
		int i = 0;
		while (i < parent.children.size() && !isNearer(parent.children.get(i))) i++;
		parent.children.add(i, this);
	}

	private boolean isNearer(DisplayObject d) {
		return d instanceof Actor2d && ((Actor2d) d).myIsZOrderUpdateEnabled && ((Actor2d) d).myZ < myZ;
	}

	@Override
	public float getX() { return myWorldX; }

	@Override
	public void setX(float x) {
		myWorldX = x;
		update();
	}

	public float getScreenX() { return super.getX(); }
	public void setScreenX(float x) { super.setX(x); }
	public void setScreenY(float y) { super.setY(y); }
	public void setZOrderUpdateEnabled(boolean b) { myIsZOrderUpdateEnabled = b; }

	private void update() {
		if (projector == null) {
			super.setX(myWorldX);
			return;
		}
		super.setX(projector.projectX(myWorldX, myZ));
		super.setY(projector.projectY(myZ));
		myContainer.setScale(getZScale());
	}

	@Override
	protected void doStageAdded() {
		super.doStageAdded();
		myLastMs = SystemClock.uptimeMillis();
		myTicker.onTick.add(myTick);
	}

	@Override
	protected void doStageRemoved() {
		myTicker.onTick.remove(myTick);
		super.doStageRemoved();
	}
}

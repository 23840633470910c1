// rs.lib engine stand-in.
package rs.lib.controls;

import rs.lib.pixi.DisplayObjectContainer;

public class RsControl extends DisplayObjectContainer {
	private boolean myIsInitialised;
	private boolean myIsInvalid = true;

	public void init() {
		if (myIsInitialised) return;
		myIsInitialised = true;
		doInit();
	}

	protected void doInit() {}
	public void invalidate() { myIsInvalid = true; }

	public void apply() {
		if (!myIsInvalid) return;
		myIsInvalid = false;
		doLayout();
	}

	protected void doLayout() {}

	public void setSize(float w, float h) {
		setWidth(w);
		setHeight(h);
	}

	@Override
	public void setWidth(float w) {
		super.setWidth(w);
		invalidate();
	}

	@Override
	public void setHeight(float h) {
		super.setHeight(h);
		invalidate();
	}
}

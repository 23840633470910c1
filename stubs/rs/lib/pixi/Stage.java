// rs.lib engine stand-in.
package rs.lib.pixi;

import rs.lib.controls.UiManager;

public class Stage extends DisplayObjectContainer {
	float touchX, touchY;
	private final UiManager myUiManager = new UiManager();

	public Stage() {
		stage = this;
		myWidth = 0;
		myHeight = 0;
	}

	public boolean isPortraitOrientation() { return myHeight >= myWidth; }
	public UiManager getUiManager() { return myUiManager; }
}

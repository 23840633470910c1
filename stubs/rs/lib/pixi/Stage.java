// Stand-in for the engine (rs.lib): root of the display tree, sized by its StageView.
package rs.lib.pixi;

import rs.lib.controls.UiManager;

public class Stage extends DisplayObjectContainer {
    float touchX;
    float touchY;
    private final UiManager myUiManager = new UiManager();

    public Stage() {
        stage = this;
        myWidth = 0;
        myHeight = 0;
    }

    public boolean isPortraitOrientation() { return myHeight >= myWidth; }

    public UiManager getUiManager() { return myUiManager; }
}

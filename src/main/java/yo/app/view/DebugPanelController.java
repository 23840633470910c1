package yo.app.view;

import yo.app.App;

/**
 * The debug panel; this build shows none.
 */
public class DebugPanelController {
	public DebugPanelController(App app) {
	}

	public void afterPreload() {
	}

	public void dispose() {
	}
}

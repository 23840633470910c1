package yo.app.view.screen;

import rs.lib.controls.RsControl;

/**
 * The forecast panel's place in the top HUD; the server stand-in gives no forecast to fill it.
 */
public class ForecastPanelController {
	private RsControl myView;

	public RsControl requestView() {
		if (myView == null) {
			myView = new RsControl();
			// no touch handling of its own: touches go on to the top HUD's swipe
			myView.touchTransparent = true;
			myView.name = "forecast-panel";
		}
		return myView;
	}
}

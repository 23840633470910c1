package yo.app.view.screen;

import rs.lib.controls.RsControl;

/**
 * The time bar's place in the top HUD.
 */
public class TimeBarController {
	private RsControl myView;

	public RsControl requestView() {
		if (myView == null) {
			myView = new RsControl();
			// no touch handling of its own: touches go on to the top HUD's swipe
			myView.touchTransparent = true;
			myView.name = "time-bar";
		}
		return myView;
	}
}

/*
 * Holds a `TimeIndicator` view created lazily from the app model's current moment. `getView`
 * returns null until `requestView` has run once, and later calls return the same instance. Unlike
 * the refresh switch controller, this controller calls no init after creation.
 */
package yo.app.view.screen;

import rs.lib.animator.ObjectAnimator;

import yo.app.App;
import yo.app.model.AppModel;
import yo.lib.ui.TimeIndicator;

public class TimeIndicatorController {
	
	private App myApp;
	private TimeIndicator myView;
	private ObjectAnimator myYAnimator;
	private ObjectAnimator myAlphaAnimator;
	private boolean myIsTransparent = false;
	private float myTargetX = Float.NaN;
	private float myTargetY = Float.NaN;
	private ObjectAnimator myXAnimator;
	private float myTargetAlpha = 1;
	
	public TimeIndicatorController(App app) {
		myApp = app;
	}
	
	private TimeIndicator createView () {
		AppModel model = myApp.getModel();
		// The indicator is given the moment object that the moment model holds at the time of
		// creation.
		myView = new TimeIndicator(model.getMomentModel().moment);
		return myView;
	}
	
	public void dispose() {
		if (myView == null) return;
	}
	
	public TimeIndicator getView () {
		return myView;
	}
	
	public TimeIndicator requestView() {
		if (myView == null) {
			myView = createView();
		}
		return myView;
	}
}

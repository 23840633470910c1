/*
 * Tracks whether the moment model has left live time and exposes that as isVisible, invalidating
 * the host screen whenever it flips. The button view is created on request, and its action calls
 * goLive on the moment. Interactivity set before the view exists is stored and applied when
 * createView runs.
 */
package yo.app.view.screen;

import rs.lib.controls.RsButton;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.locale.RsLocale;

import yo.lib.model.location.moment.MomentModel;

public class LiveButtonController {
	
	private RsButton myView;
	/**
	 * Starts false, so a moment that is already live at construction causes no invalidation.
	 */
	private boolean myIsVisible;
	AppScreen myHost;
	
	public LiveButtonController(AppScreen app) {
		myHost = app;
		app.getApp().getModel().getMomentModel().moment.onChange.add(onModelMomentChange);
		updateLiveButton();
	}

	public void dispose() {
		myHost.getApp().getModel().getMomentModel().moment.onChange.remove(onModelMomentChange);
	}
	
	public RsButton createView () {
		RsButton b = new RsButton();
		b.name = "yo-live-button";
		b.touchTransparent = true;
		b.init();
		b.getLabel().setText(RsLocale.get("LIVE"));
		b.onAction.add(onLiveAction);
		myView = b;
		myView.setInteractive(myInitInteractive);
		return b;
	}
	
	final void updateLiveButton() {
		MomentModel momentModel = myHost.getApp().getModel().getMomentModel();
		// Visible exactly when the moment is not live.
		boolean isVisible = !momentModel.moment.isLive();
		
		if (myIsVisible != isVisible) {
			myIsVisible = isVisible;
			myHost.invalidate();
		}
		
	}
	
	private EventListener onModelMomentChange = new EventListener() {
		
		public void onEvent(Event e) {
			updateLiveButton();
		}
	};
	
	private EventListener onLiveAction = new EventListener() {
		
		public void onEvent(Event e) {
			myHost.getApp().getModel().getMomentModel().moment.goLive();
		}
	};
	
	public boolean isVisible () {
		return myIsVisible;
	}
	
	public RsButton getView() {
		return myView;
	}
	
	public RsButton requestView() {
		if (myView == null) {
			myView = createView();
		}
		return myView;
	}

	/**
	 * Interactivity applied by createView; setInteractive updates it while no view exists.
	 */
	private boolean myInitInteractive = true;
	
	public void setInteractive(boolean v) {
		if (myView == null) {
			myInitInteractive = v;
		}
		else {
			myView.setInteractive(v);
		}
	}
}

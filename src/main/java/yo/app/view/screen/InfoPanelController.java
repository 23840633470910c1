/*
 * Maintains the info panel on the app screen: a vertical container that holds the weather state
 * panel while that panel is visible, plus a landscape error line when the current landscape has a
 * load or content error. It follows the stage's current landscape by moving its content-error
 * listener on every landscape change. It also reacts to weather panel visibility and size changes
 * and to top HUD swipe scrolling. Most paths end in validateVisibility, which hides the container
 * when it is empty or the tutorial is incomplete. dispose detaches every listener the constructor
 * added.
 */
package yo.app.view.screen;

import com.google.android.gms.analytics.HitBuilders;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsFlowContainer;
import rs.lib.controls.UiManager;
import rs.lib.controls.layout.VerticalLayout;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.util.RsUtil;

import yo.app.model.AppModel;
import yo.host.Host;
import yo.host.model.options.OptionsGeneral;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.Landscape;
import yo.lib.ui.weather.WeatherStatePanel;

public class InfoPanelController {
	AppScreen myHost;
	/**
	 * Container for the info panel content.
	 * Hidden if nothing to show.
	 */
	public RsControl view;
	/**
	 * The weather state panel showing currently set weather. 
	 */
	WeatherStatePanel myWeatherStatePanel;
	/**
	 * Text field showing error if landscape being currently set has failed to load.
	 */
	private TextField myLandscapeErrorTxt;

	Landscape myTrackedLandscape;

	public InfoPanelController (AppScreen appScreenController) {
		myHost = appScreenController;
		AppModel model = myHost.getApp().getModel();
		UiManager uiManager = myHost.stage.getUiManager();
		float s = uiManager.dpiScale;
		
		VerticalLayout l = new VerticalLayout();
		l.setHorizontalAlign(5);
		l.setPaddingLeft(16 * s);
		l.setPaddingRight(16 * s);
		l.setPaddingTop(8 * s);
		l.setPaddingBottom(8 * s);
		RsFlowContainer container = new RsFlowContainer(l);
		container.name = "info-panel";
		view = container;
		
		MomentModel momentModel = model.getMomentModel();
		myWeatherStatePanel = new WeatherStatePanel(momentModel);
		myWeatherStatePanel.update();
		myWeatherStatePanel.showWeatherExpiredWarning = true;
		// The weather state is editable only when an app activity exists, because the tap handler
		// opens location properties through it.
		boolean allowEditMoment = myHost.getApp().getAdapter().getAppActivity() != null;

		myWeatherStatePanel.setEditable(allowEditMoment);
		if (allowEditMoment) {
			myWeatherStatePanel.onAction.add(onWeatherStateAction);
		}
		myWeatherStatePanel.onVisibleChange.add(onWeatherStatePanelVisibleChange);
		myWeatherStatePanel.onResize.add(onWeatherStatePanelResizeChange);
		// The panel starts in the container only if it is already visible; later visibility
		// changes go through onWeatherStatePanelVisibleChange.
		DisplayUtil.nest(container, myWeatherStatePanel, myWeatherStatePanel.isVisible());
		
		YoStage yostage = myHost.yostage;
		yostage.onLandscapeChange.add(onLandscapeChange);
		
		// Kept so that dispose and the next landscape change can detach the content-error listener
		// from the landscape it was added to.
		myTrackedLandscape = yostage.getLandscape();
		myTrackedLandscape.onContentErrorChange.add(onLandscapeContentErrorChange);

		myHost.getTopHud().getSwipeController().onScrollX.add(onTopHudSwipeScroll);

		updateLandscapeErrorTxt();
		
		validateVisibility();
	}

	private EventListener onLandscapeChange = new EventListener() {
		
		public void onEvent(Event e) {
			// The event carries the previous landscape; its listener is removed before the new
			// landscape is subscribed, so only the current landscape notifies this panel.
			Landscape landscape = (Landscape)e.get("oldLandscape");
			landscape.onContentErrorChange.remove(onLandscapeContentErrorChange);
			landscape = myHost.yostage.getLandscape();
			myTrackedLandscape = landscape;
			landscape.onContentErrorChange.add(onLandscapeContentErrorChange);
			updateLandscapeErrorTxt();
		}
	};
	
	EventListener onLandscapeContentErrorChange = new EventListener () {
		public void onEvent(Event event) {
			updateLandscapeErrorTxt();
		}
		
	};
	
	private EventListener onWeatherStateAction = new EventListener() {

		public void onEvent(Event e) {
			RsUtil.runLater(new Runnable() {
				public void run() {
					Host.geti().getTracker().send(new HitBuilders.EventBuilder().
							setCategory("Action").
							setAction("locationProperties").
							setLabel("tap weather state").
							build());
					myHost.getApp().getAdapter().getAppActivity().openLocationProperties();
				}
			});
		}
	};
	
	private EventListener onWeatherStatePanelVisibleChange = new EventListener() {
		
		public void onEvent(Event e) {
			// Index 0 keeps the weather panel above the error text when it reappears.
			DisplayUtil.nest(view, myWeatherStatePanel, myWeatherStatePanel.isVisible(), 0);
			validateVisibility();
		}
	};
	
	private EventListener onWeatherStatePanelResizeChange = new EventListener() {
		
		public void onEvent(Event e) {
			invalidate();
		}
	};
	
	public void dispose() {
		myHost.yostage.onLandscapeChange.remove(onLandscapeChange);
		if (myTrackedLandscape != null) {
			myTrackedLandscape.onContentErrorChange.remove(onLandscapeContentErrorChange);
		}
		myWeatherStatePanel.onVisibleChange.remove(onWeatherStatePanelVisibleChange);
		myWeatherStatePanel.onResize.remove(onWeatherStatePanelResizeChange);
		myWeatherStatePanel.dispose();
		myWeatherStatePanel = null;
		myHost.getTopHud().getSwipeController().onScrollX.remove(onTopHudSwipeScroll);
	}
	
	private EventListener onTopHudSwipeScroll = new EventListener() {
		
		public void onEvent(Event e) {
			validateVisibility();
		}
	};
	
	final void updateLandscapeErrorTxt() {
		YoStage yostage = myHost.yostage;
		// A stage-level landscape error takes precedence; the landscape's own content error is
		// checked only when there is none.
		Exception error = yostage.getLandscapeError();
		if (error == null)  {
			error = yostage.getLandscape().getContentError();
		}
		boolean hasError = error != null;
		boolean hasErrorTxt = myLandscapeErrorTxt != null && myLandscapeErrorTxt.parent != null;
		
		// Acts only when having an error differs from having the text in the container, e.g. no
		// error and no text returns at once.
		if (hasErrorTxt == hasError) return;
		
		RsControl container = view;
		TextField txt = myLandscapeErrorTxt;
		if (hasError) {
			// The text field is built once and reused after later removals.
			if (txt == null) {
				UiManager uiManager = myHost.stage.getUiManager();
				txt = new TextField(uiManager.theme.getMediumFontStyle());
				myLandscapeErrorTxt = txt;
			}
			container.addChild(txt);
			
			// Both the label and the error message go through RsLocale, so the message is used as
			// a localization key.
			txt.setText(RsLocale.get("Landscape") + ": " + RsLocale.get(error.getMessage()));
		}
		else {
			if (txt != null) {
				container.removeChild(txt);
			}
		}
		invalidate();
	}
	
	private void validateVisibility() {
		// Hidden when the container has no children or the tutorial is incomplete, e.g. an empty
		// panel stays hidden even after the tutorial.
		boolean allow = view.children.size() != 0 && OptionsGeneral.isTutorialComplete();
		view.setVisible(allow);
	}
	
	final void invalidate() {
		view.invalidate();
		// Invalidates the host screen as well as the panel, then rechecks visibility because the
		// children may have changed.
		myHost.invalidate();
		validateVisibility();
	}
}

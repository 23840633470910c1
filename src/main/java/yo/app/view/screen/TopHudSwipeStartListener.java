/*
 * Begins a `TopHud` swipe. It sets the swiping flag, records the starting phase and decides
 * whether this swipe should also drive the inspector folder morph. It blocks input on the forecast
 * panel and time bar until the finish listener restores it, then dispatches `onSwipeStart`.
 */
package yo.app.view.screen;

import rs.lib.DeviceProfile;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.app.view.InspectorFolderController;
import yo.host.model.options.OptionsInspector;

class TopHudSwipeStartListener implements EventListener {
	private final TopHud topHud;
	/**
	 * Interprets hud swipe as intention to show/hide inspector menu.
	 */
	TopHudSwipeStartListener(TopHud topHud) {
		this.topHud = topHud;
	}
	@Override
	public void onEvent(Event event) {
		boolean targetIsFirst;
		boolean morphing;
		topHud.myIsSwiping = true;
		topHud.myStartPhase = topHud.convertYToPhase(topHud.getY());
		targetIsFirst = topHud.mySwipeController.getSelectedIndex() == 0;
		Boolean isPortrait = topHud.myScreen.stage.isPortraitOrientation();
		InspectorFolderController inspectorController = topHud.myScreen.getInspectorFolderController();
		// True when the HUD starts collapsed, which means the swipe will expand it. This is the
		// direction passed to `startManualMorphing`.
		morphing = !targetIsFirst;
		boolean isLandscapePhone = DeviceProfile.isPhone && !isPortrait;
		// The folder follows the swipe only when the device is not a phone in landscape and the
		// folder is already morphing or the inspector option is visible.
		topHud.myIsInspectorMorphing = !isLandscapePhone && (inspectorController.isMorphing() || OptionsInspector.isVisible());
		if (topHud.myIsInspectorMorphing) {
			if (!morphing) {
				inspectorController.getTemperatureIndicator().setExpandable(false);
			}
			// The folder starts from fully open (1) or closed (0). A morph already in progress
			// overrides this with its current phase, so the drag continues from where that morph
			// was.
			topHud.myInspectorFolderStartPhase = inspectorController.getView().isOpen() ? 1 : 0;
			if (inspectorController.isMorphing()) {
				topHud.myInspectorFolderStartPhase = inspectorController.getMorphingPhase();
			}
			inspectorController.startManualMorphing(morphing);
		}
		topHud.myScreen.getForecastPanelController().requestView().setInteractive(false);
		topHud.myScreen.getTimeBarController().requestView().setInteractive(false);
		topHud.onSwipeStart.dispatch(null);
	}
}

/*
 * Completes a `TopHud` swipe. It settles any inspector folder morph the swipe drove, then saves
 * the resulting expanded or collapsed state in UI options and records the swipe direction. Finally
 * it re-enables input on the forecast panel and time bar, clears the swiping flag and dispatches
 * `onSwipeFinish`.
 */
package yo.app.view.screen;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.app.view.InspectorFolderController;
import yo.host.model.options.OptionsGeneral;
import yo.host.model.options.OptionsUi;

class TopHudSwipeFinishListener implements EventListener {
	private final TopHud topHud;
	/**
	 * Interprets hud swipe as intention to show/hide inspector menu.
	 */
	TopHudSwipeFinishListener(TopHud topHud) {
		this.topHud = topHud;
	}
	@Override
	public void onEvent(Event event) {
		InspectorFolderController inspectorController;
		if (topHud.myIsInspectorMorphing) {
			topHud.myIsInspectorMorphing = false;
			inspectorController = topHud.myScreen.getInspectorFolderController();
			float phase = inspectorController.getMorphingPhase();
			// A morph left at either end is already complete. Otherwise it animates to the nearer
			// end, so a phase of 0.6 animates with true and 0.4 with false.
			if (phase == 0 || phase == 1) {
				inspectorController.finishManualMorphing();
			} else {
				inspectorController.startMorphingAnimation(phase > 0.5);
			}
		}
		boolean isFullHud = topHud.mySwipeController.getSelectedIndex() == 0;
		// Options, invalidation and the direction mark change only when the HUD actually switched
		// state, so a swipe that returns to the same page records nothing.
		if (OptionsUi.isFullHud() != isFullHud) {
			OptionsUi.setFullHud(isFullHud);
			topHud.myScreen.invalidate();
			if (isFullHud) {
				OptionsGeneral.markHudSwipedDown();			
			}
			else {
				OptionsGeneral.markHudSwipedUp();
			}
		}
		topHud.myScreen.getForecastPanelController().requestView().setInteractive(true);
		topHud.myScreen.getTimeBarController().requestView().setInteractive(true);
		topHud.myIsSwiping = false;
		topHud.onSwipeFinish.dispatch(null);
	}
}

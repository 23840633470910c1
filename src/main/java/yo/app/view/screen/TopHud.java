/*
 * Lets the user drag the top HUD vertically between two positions through a vertical
 * `SwipeController`: page 0 is expanded and page 1 collapsed. Each cell is one top height tall.
 * The controller's scroll value becomes the control's y and a phase from 1 (expanded) to 0
 * (collapsed). Three package listeners handle swipe start, scroll and finish, and they share the
 * swiping flag, start phases and inspector morphing flag through package-visible fields. When a
 * swipe drives the inspector folder, the change in phase since the swipe started moves the
 * folder's morphing phase.
 */
package yo.app.view.screen;

import rs.lib.controls.RsControl;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.ui.SwipeController;

import yo.app.view.InspectorFolderController;

public class TopHud extends RsControl {
	/**
	 * Dispatched with no payload by the start and finish listeners.
	 */
	public Signal onSwipeStart;
	public Signal onSwipeFinish;
	protected SwipeController mySwipeController;
	boolean myIsInspectorMorphing;
	final AppScreen myScreen;
	boolean myIsSwiping = false;
	private final EventListener handleSwipeStart = new TopHudSwipeStartListener(this);
	private EventListener handleSwipeScrollX = new TopHudSwipeScrollListener(this);
	private EventListener handleSwipeFinish = new TopHudSwipeFinishListener(this);
	private float myPhase = 0;
	float myStartPhase = 0;
	float myInspectorFolderStartPhase = 0;

	public TopHud(AppScreen screen) {
		onSwipeStart = new Signal();
		onSwipeFinish = new Signal();
		myScreen = screen;
		setInteractive(true);
		
		mySwipeController = new SwipeController();
		mySwipeController.setOrientation("vertical");
		mySwipeController.onDragStart.add(handleSwipeStart);
		mySwipeController.onScrollX.add(handleSwipeScrollX);
		mySwipeController.onFinish.add(handleSwipeFinish);
		// Two cells with one per page give exactly two positions. The width of 400 holds until
		// `setTopHeight` supplies the real height.
		mySwipeController.setPageCellCount(1);
		mySwipeController.setCellCount(2);
		mySwipeController.setCellWidth(400);
		mySwipeController.setEdgeWidth(0);
		mySwipeController.setSideGap(0);
		mySwipeController.cancelOnVerticalDrag = false;
		mySwipeController.startTouchListening(this);
	}
	
	protected void doDispose () {
		mySwipeController.onDragStart.remove(handleSwipeStart);
		mySwipeController.onScrollX.remove(handleSwipeScrollX);
		mySwipeController.onFinish.remove(handleSwipeFinish);
		mySwipeController.stopTouchListening();
	}

	public boolean hitTest(float x, float y) {
		return super.hitTest(x, y);
	}

	public void setTopHeight(float v) {
		// Reconfigures only when the height changes, and `updateScrollX` then reapplies the
		// current position under the new cell size.
		if (mySwipeController.getCellWidth() != v) {
			mySwipeController.setCellWidth(v);
			mySwipeController.updateScrollX();
		}
	}

	final void reflectScrollY(float y) {
		// Position is floored to a whole pixel, but the phase is computed from the unfloored y.
		super.setY((float)Math.floor(y));
		myPhase = convertYToPhase(y);
		if (myIsInspectorMorphing) {
			// The folder moves by as much as the HUD phase has changed since the swipe began. For
			// example, start phase 1, folder start 1 and current phase 0.6 give a folder phase of
			// 0.6. The result is clamped to 0..1.
			float phase = myInspectorFolderStartPhase + myPhase - myStartPhase;
			phase = Math.min(1, Math.max(0, phase));
			InspectorFolderController inspectorFolderController = myScreen.getInspectorFolderController();
			inspectorFolderController.setMorphingPhase(phase);
		}
	}

	public void revealSwipe() {
		mySwipeController.manualSwipeToPage(0f);
	}
	
	public SwipeController getSwipeController() {
		return mySwipeController;
	}
	
	final float convertYToPhase(float y) {
		// Upward offset as a fraction of cell height, inverted. With height 400, y = -100 gives
		// 0.75, y = 0 or above gives 1, and y = -400 or below gives 0.
		return 1 - Math.min(1, Math.max(0, -y/mySwipeController.getCellWidth()));
	}
	
	public boolean isSwiping() {
		return myIsSwiping;
	}
	
	public boolean isExpanded() {
		return mySwipeController.getSelectedIndex() == 0;
	}
}

package yo.app.view;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.pixi.Stage;
import rs.lib.pixi.UiState;

import yo.app.App;

/**
 * Finds a downward drag on the stage (not on the HUD's controls); its distance is in dp.
 */
public class StageTouchController {
	private static final float SLOP = 8;
	public Signal onVerticalSwipeStart = new Signal();
	public Signal onVerticalSwipeProgress = new Signal();
	public Signal onVerticalSwipeEnd = new Signal();
	private final App myApp;
	private final Stage myStage;
	private boolean myIsDown, myIsVerticalDragged;
	private float myStartX, myStartY, myDistance;

	private final EventListener onMotion = new EventListener() {
		public void onEvent(Event event) {
			RsMotionEvent e = (RsMotionEvent) event;
			float s = myStage.getUiManager().dpiScale;
			if (e.type == UiState.TYPE_BEGIN) {
				myIsDown = !isHit(myApp.getView().screen.getHud());
				myStartX = e.x;
				myStartY = e.y;
				return;
			}
			if (!myIsDown) return;
			if (e.type == UiState.TYPE_END) {
				myIsDown = false;
				if (!myIsVerticalDragged) return;
				myIsVerticalDragged = false;
				onVerticalSwipeEnd.dispatch(null);
				return;
			}
			float dy = (e.y - myStartY) / s, dx = (e.x - myStartX) / s;
			if (!myIsVerticalDragged) {
				if (Math.abs(dx) < SLOP && Math.abs(dy) < SLOP) return;
				myIsDown = dy > Math.abs(dx);
				if (!myIsDown) return;
				myIsVerticalDragged = true;
				onVerticalSwipeStart.dispatch(null);
			}
			myDistance = Math.max(0, dy);
			onVerticalSwipeProgress.dispatch(null);
		}
	};

	public StageTouchController(App app, Stage stage) {
		myApp = app;
		myStage = stage;
	}

	private static boolean isHit(DisplayObjectContainer container) {
		for (DisplayObject d : container.children) {
			if (!d.isVisible()) continue;
			if (d.isInteractive() && d.isHit() || d instanceof DisplayObjectContainer && isHit((DisplayObjectContainer) d)) return true;
		}
		return false;
	}

	public void start() {
		myStage.onMotion.add(onMotion);
	}

	public void dispose() {
		myStage.onMotion.remove(onMotion);
	}

	public boolean isVerticalDragged() {
		return myIsVerticalDragged;
	}

	public float getVerticalSwipeDistance() {
		return myDistance;
	}
}

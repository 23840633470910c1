/*
 * Turns vertical swipes reported by the stage touch controller into feedback on a `RefreshSwitch`:
 * fade, icon alpha and rotation grow with the drag distance. Releasing at or beyond
 * `ACTION_DISTANCE` logs an analytics event and asks the app to update the weather. The controller
 * also places the view at a base location plus a y shift. It animates y over 400 ms while the view
 * is shown, not being dragged and not fully transparent; otherwise it jumps. The view counts as
 * visible once a target x is known. The constructor subscribes to the swipe signals, and `dispose`
 * removes them.
 */
package yo.app.view.screen;

import rs.lib.RsSystemContext;
import rs.lib.animator.Animator;
import rs.lib.animator.ObjectAnimator;
import rs.lib.controls.RsControl;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.Sprite;
import rs.lib.util.MathUtil;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import yo.app.view.StageTouchController;
import yo.host.Host;
import yo.lib.YoLibrary;

public class RefreshSwitchController {
	/**
	 * Release threshold for `action`. It is also the distance at which the rotation,
	 * distance*PI/ACTION_DISTANCE, reaches PI.
	 */
	private static final float ACTION_DISTANCE = 60;
	RefreshSwitch myView;
	private boolean myIsVisible;
	private float myTargetX;
	private float myTargetY;
	private ObjectAnimator myYAnimator;
	private float myBaseX;
	float myBaseY;
	float myYShift;
	float myDistance;
	/**
	 * Dropping the animator at the end makes the next animated move build a fresh one. The
	 * per-tick visibility check is removed through the main thread queue.
	 */
	private Animator.AnimatorListener yAnimatorListener = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animation) {
			
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			myYAnimator = null;
			RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
				public void run() {
					myHost.getApp().glThreadController.getOnTickSignal().remove(alphaTick);
				};
			});
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			
		}
	};
	AppScreen myHost;
	/**
	 * Added for each animated move; rechecks visibility on every tick until the y animation ends.
	 */
	EventListener alphaTick = new EventListener() {
		@Override
		public void onEvent(Event event) {
			updateVisible();
		}
	};
	
	/**
	 * A new swipe resets the view to distance 0.
	 */
	private EventListener onVerticalSwipeStart = new EventListener() {
		@Override
		public void onEvent(Event event) {
			reflectDistanceInView(0);
		}
	};
	private EventListener onVerticalSwipeEnd = new EventListener() {
		@Override
		public void onEvent(Event event) {
			// Release at or past the threshold triggers the refresh; a shorter pull resets the
			// feedback to distance 0.
			if (myDistance >= ACTION_DISTANCE) {
				action();
			}
			else {
				reflectDistanceInView(0);
			}
		}
	};
	private EventListener onVerticalSwipeProgress = new EventListener() {
		@Override
		public void onEvent(Event event) {
			myDistance = getStageTouchController().getVerticalSwipeDistance();
			reflectDistanceInView(myDistance);
		}
	};
	
	public RefreshSwitchController(AppScreen host) {
		// NaN marks values as unset. Because NaN never compares equal, the first `setBaseLocation`
		// and `updateTarget` always pass their equality checks, and `updateVisible` hides the view
		// until a target x exists.
		myBaseX = myBaseY = myYShift = Float.NaN;
		myDistance = Float.NaN;
		myTargetX = myTargetY = Float.NaN;
		myHost = host;
		StageTouchController c = getStageTouchController();
		c.onVerticalSwipeStart.add(onVerticalSwipeStart);
		c.onVerticalSwipeProgress.add(onVerticalSwipeProgress);
		c.onVerticalSwipeEnd.add(onVerticalSwipeEnd);
	}

	public void dispose() {
		StageTouchController c = getStageTouchController();
		c.onVerticalSwipeStart.remove(onVerticalSwipeStart);
		c.onVerticalSwipeProgress.remove(onVerticalSwipeProgress);
		c.onVerticalSwipeEnd.remove(onVerticalSwipeEnd);
	}
	
	public RefreshSwitch createView() {
		myView = new RefreshSwitch();
		myView.circle = new Sprite(YoLibrary.getThreadInstance().uiAtlas.createTexture("refresh-circle"));
		myView.icon = new Sprite(YoLibrary.getThreadInstance().uiAtlas.createTexture("refresh-icon"));
		return myView;
	}
	
	/**
	 * Changes the view only when the computed visibility differs from the cached flag. `myView`
	 * must already exist.
	 */
	final void updateVisible() {
		boolean isVisible = !Float.isNaN(myTargetX); 
		if (isVisible == myIsVisible) return;
		myIsVisible = isVisible;
		myView.setVisible(isVisible);
	}
	
	public boolean isVisible() {
		return myIsVisible;
	}
	
	public void setBaseLocation(float x, float y) {
		if (myBaseX == x && myBaseY == y) return;
		myBaseX = x;
		myBaseY = y;
		updateTarget();
	}
	
	final void updateTarget() {
		float x, y;
		x = myBaseX;
		y = myBaseY + myYShift;
		if (myTargetX == x && myTargetY == y) return;
		myTargetX = x;
		myTargetY = y;
		
		StageTouchController c = getStageTouchController();
		// Jumps straight to the target when the view is hidden, being dragged, or fully
		// transparent. Only a visible, idle view gets the animated move.
		if (!(myIsVisible && !c.isVerticalDragged() && myView.getAlpha() != 0)) {
			myView.setX(myTargetX);
			myView.setY(myTargetY);
			updateVisible();
			return;
		}

		// One animator is reused across moves, and its listener is attached only once, when the
		// animator is created.
		ObjectAnimator a = myYAnimator;
		if (a == null) {
			 a = ObjectAnimator.ofFloat(myView, "y");
			 a.setDuration(400L);
			 myYAnimator = a;
			 a.addListener(yAnimatorListener);
		}
		
		a.setFloatValues(y);
		
		// A running animation is cancelled and restarted, so the view heads for the newest target
		// y from wherever it currently is.
		if (a.isRunning()) {
			a.cancel();
		}
		a.start();
		myHost.getApp().glThreadController.getOnTickSignal().add(alphaTick);
	}
	
	/**
	 * View alpha follows the distance between 5 and `ACTION_DISTANCE` on a 0 to 1 scale, and the
	 * icon on a 0 to 0.7 scale times the scheme text alpha. The icon switches to full scheme alpha
	 * once the distance exceeds the threshold. Rotation is linear in distance, so 30 gives PI/2.
	 * The view must be on a stage for the scheme lookup.
	 */
	protected void reflectDistanceInView(float distance) {
		float v, max;
		v = MathUtil.linearReflection(distance, 5, ACTION_DISTANCE, 0, 1);
		myView.setAlpha(v);
		max = 0.7f;
		v = MathUtil.linearReflection(distance, 5, ACTION_DISTANCE, 0, max);
		if (distance > ACTION_DISTANCE) v = 1;
		float a = myView.stage.getUiManager().getSchemeFloat("textAlpha");
		myView.icon.setAlpha(v * a);
		myView.setRotation((float)(distance * Math.PI/ACTION_DISTANCE));
	}

	public RsControl getView() {
		return myView;
	}
	
	/**
	 * `createView` alone does not call init, so callers that need a ready view use this method,
	 * which creates and initialises it once.
	 */
	public RsControl requestView() {
		if (myView == null) {
			myView = createView();
			myView.init();
		}
		return myView;
	}
	
	final StageTouchController getStageTouchController() {
		return myHost.getApp().getView().screen.getStageTouchController();
	}

	/**
	 * The analytics hit is queued onto the main thread, while the weather update is requested
	 * directly on the calling thread.
	 */
	final void action () {
		RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
			@Override
			public void run() {
				Tracker tracker = Host.geti().getTracker();
	            tracker.send(new HitBuilders.EventBuilder()
	                    .setCategory("Action")
	                    .setAction("updateWeather")
	                    .setLabel("pull")
	                    .build());
			};
		});
		myHost.getApp().updateWeather();
	}
}

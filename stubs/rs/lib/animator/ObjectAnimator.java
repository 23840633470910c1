// rs.lib engine stand-in: animates a float property through its setter/getter on the main ticker.
package rs.lib.animator;

import android.os.SystemClock;

import java.util.ArrayList;

import rs.lib.RsSystemContext;
import rs.lib.event.EventListener;
import rs.lib.time.Ticker;

public class ObjectAnimator extends Animator {
	private final Object myTarget;
	private final String myProperty;
	private float[] myValues;
	private long myDuration = 300, myStartMs;
	private float myFrom;
	private boolean myIsRunning;
	private final Ticker myTicker = RsSystemContext.geti().mainThreadController.getTicker();
	private final EventListener myTick = e -> {
		float t = Math.min(1, (myTicker.getLastMs() - myStartMs) / (float) Math.max(1, myDuration));
		call("set", myFrom + (myValues[myValues.length - 1] - myFrom) * (float) (0.5 - Math.cos(t * Math.PI) / 2));
		if (t < 1) return;
		stop();
		for (AnimatorListener l : new ArrayList<>(myListeners)) l.onAnimationEnd(this);
	};

	private ObjectAnimator(Object target, String property, float[] values) {
		myTarget = target;
		myProperty = Character.toUpperCase(property.charAt(0)) + property.substring(1);
		myValues = values;
	}

	public static ObjectAnimator ofFloat(Object target, String property, float... values) {
		return new ObjectAnimator(target, property, values);
	}

	public void setDuration(long ms) { myDuration = ms; }
	public void setFloatValues(float... values) { myValues = values; }
	public boolean isRunning() { return myIsRunning; }

	public void start() {
		stop();
		myFrom = myValues.length > 1 ? myValues[0] : (Float) call("get", null);
		myStartMs = SystemClock.uptimeMillis();
		myIsRunning = true;
		myTicker.onTick.add(myTick);
		for (AnimatorListener l : new ArrayList<>(myListeners)) l.onAnimationStart(this);
	}

	public void cancel() {
		if (!myIsRunning) return;
		stop();
		for (AnimatorListener l : new ArrayList<>(myListeners)) l.onAnimationCancel(this);
		for (AnimatorListener l : new ArrayList<>(myListeners)) l.onAnimationEnd(this);
	}

	private void stop() {
		myIsRunning = false;
		myTicker.onTick.remove(myTick);
	}

	private Object call(String prefix, Float value) {
		try {
			if (value == null) return myTarget.getClass().getMethod(prefix + myProperty).invoke(myTarget);
			return myTarget.getClass().getMethod(prefix + myProperty, float.class).invoke(myTarget, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(prefix + myProperty, e);
		}
	}
}

// Stand-in for the rs.lib engine.
package rs.lib.animator;

import android.os.SystemClock;

import java.lang.reflect.Method;
import java.util.ArrayList;

import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.time.Ticker;

public class ObjectAnimator extends Animator {
	private final Object myTarget;
	private final String myProperty;
	private float[] myValues;
	private long myDuration = 300;
	private float myFrom, myElapsed;
	private long myLastMs;
	private boolean myIsRunning;
	private final Ticker myTicker = RsSystemContext.geti().mainThreadController.getTicker();
	private final EventListener myTick = e -> {
		myElapsed += myTicker.getLastMs() - myLastMs;
		myLastMs = myTicker.getLastMs();
		float t = myDuration <= 0 ? 1 : Math.min(1, myElapsed / myDuration);
		float to = myValues[myValues.length - 1];
		call("set", (float) (myFrom + (to - myFrom) * (0.5 - Math.cos(t * Math.PI) / 2)));
		if (t < 1) return;
		stop();
		for (AnimatorListener l : new ArrayList<>(myListeners)) l.onAnimationEnd(ObjectAnimator.this);
	};

	private ObjectAnimator(Object target, String property) {
		myTarget = target;
		myProperty = Character.toUpperCase(property.charAt(0)) + property.substring(1);
	}

	public static ObjectAnimator ofFloat(Object target, String property, float... values) {
		ObjectAnimator a = new ObjectAnimator(target, property);
		a.myValues = values;
		return a;
	}

	public void setDuration(long ms) { myDuration = ms; }
	public void setFloatValues(float... values) { myValues = values; }

	@Override
	public boolean isRunning() { return myIsRunning; }

	@Override
	public void start() {
		if (myIsRunning) stop();
		myFrom = myValues.length > 1 ? myValues[0] : (Float) call("get", null);
		myElapsed = 0;
		myLastMs = SystemClock.uptimeMillis();
		myIsRunning = true;
		myTicker.onTick.add(myTick);
		for (AnimatorListener l : new ArrayList<>(myListeners)) l.onAnimationStart(this);
	}

	@Override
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
			Method m = myTarget.getClass().getMethod(prefix + myProperty, float.class);
			return m.invoke(myTarget, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(prefix + myProperty, e);
		}
	}
}

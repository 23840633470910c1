// rs.lib engine stand-in: subclasses override doStart()/doTick(dt ms) and call finish().
package rs.lib.script;

import android.os.SystemClock;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.time.Ticker;

public class Script {
	public Signal onFinishSignal = new Signal();
	public Callback onFinishCallback;
	private Ticker myTicker, mySubscribedTicker;
	private boolean myIsPlay = true, myIsRunning, myIsCancelled;
	private long myLastMs;
	private final EventListener myTick = e -> {
		long dt = myTicker.getLastMs() - myLastMs;
		myLastMs += dt;
		if (myIsRunning) doTick(dt);
	};

	public static abstract class Callback {
		public void run() {}
		public void onEvent(Script script) { if (!script.isCancelled()) run(); }
	}

	public void setTicker(Ticker ticker) {
		myTicker = ticker;
		update();
	}

	public Ticker getTicker() { return myTicker; }

	public void setPlay(boolean b) {
		myIsPlay = b;
		update();
	}

	public void start() {
		if (myIsRunning) return;
		myIsRunning = true;
		myIsCancelled = false;
		update();
		doStart();
	}

	public void cancel() {
		if (!myIsRunning) return;
		myIsCancelled = true;
		doCancel();
		finish();
	}

	public void finish() {
		if (!myIsRunning) return;
		myIsRunning = false;
		update();
		doFinish();
		Event e = new Event("finish");
		e.setTarget(this);
		onFinishSignal.dispatch(e);
		if (onFinishCallback != null) onFinishCallback.onEvent(this);
	}

	public boolean isRunning() { return myIsRunning; }
	public boolean isCancelled() { return myIsCancelled; }
	protected void doStart() {}
	protected void doTick(float dt) {}
	protected void doCancel() {}
	protected void doFinish() {}

	private void update() {
		Ticker wanted = myIsRunning && myIsPlay ? myTicker : null;
		if (wanted == mySubscribedTicker) return;
		if (mySubscribedTicker != null) mySubscribedTicker.onTick.remove(myTick);
		mySubscribedTicker = wanted;
		if (wanted == null) return;
		myLastMs = SystemClock.uptimeMillis();
		wanted.onTick.add(myTick);
	}
}

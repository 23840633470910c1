// rs.lib engine stand-in: main-Looper frames on SystemClock.uptimeMillis while it has listeners.
package rs.lib.time;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import rs.lib.event.EventListener;
import rs.lib.event.Signal;

public class Ticker {
	public static final long FRAME_MS = 16;
	private final Handler myHandler = new Handler(Looper.getMainLooper());
	private long myLastMs = SystemClock.uptimeMillis();

	public final Signal onTick = new Signal() {
		@Override
		public void add(EventListener l) {
			super.add(l);
			if (!myHandler.hasCallbacks(myFrame)) {
				myLastMs = SystemClock.uptimeMillis();
				myHandler.postDelayed(myFrame, FRAME_MS);
			}
		}
	};

	private final Runnable myFrame = () -> {
		myLastMs = SystemClock.uptimeMillis();
		onTick.dispatch(null);
		if (onTick.hasListeners() && !myHandler.hasCallbacks(this.myFrame)) myHandler.postDelayed(this.myFrame, FRAME_MS);
	};

	public long getLastMs() { return myLastMs; }
}

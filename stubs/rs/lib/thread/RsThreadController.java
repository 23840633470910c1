// rs.lib engine stand-in.
package rs.lib.thread;

import android.os.Handler;
import android.os.Looper;

import rs.lib.event.Signal;
import rs.lib.time.Ticker;

public class RsThreadController {
	private final Handler myHandler = new Handler(Looper.getMainLooper());
	private final Ticker myTicker = new Ticker();
	private final Deferrer myDeferrer = new Deferrer();

	public void queueEvent(Runnable r) { myHandler.post(r); }
	public Signal getOnTickSignal() { return myTicker.onTick; }
	public Ticker getTicker() { return myTicker; }
	public Deferrer getDeferrer() { return myDeferrer; }
}

// rs.lib engine stand-in: subclasses override doStart() and end with done() or errorFinish(e).
package rs.lib.task;

import rs.lib.event.Signal;

public class Task {
	public Signal onFinishSignal = new Signal();
	public Callback onFinishCallback;
	CompositeTask myParent;
	private boolean myIsRunning, myIsCancelled;
	private Exception myError;

	public interface Callback {
		void run();
	}

	public void start() {
		if (myIsRunning) return;
		myIsRunning = true;
		myIsCancelled = false;
		myError = null;
		doStart();
	}

	public void cancel() {
		if (!myIsRunning) return;
		myIsCancelled = true;
		doCancel();
		done();
	}

	public boolean isRunning() { return myIsRunning; }
	public boolean isCancelled() { return myIsCancelled; }
	public Exception getError() { return myError; }
	protected void doStart() { done(); }
	protected void doCancel() {}

	protected void errorFinish(Exception e) {
		myError = e;
		done();
	}

	protected void done() {
		if (!myIsRunning) return;
		myIsRunning = false;
		TaskEvent e = new TaskEvent(this);
		e.hold();
		onFinishSignal.dispatch(e);
		e.release();
	}

	void complete() {
		if (onFinishCallback != null) onFinishCallback.run();
		if (myParent != null) myParent.childDone(this);
	}
}

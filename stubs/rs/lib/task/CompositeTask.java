// rs.lib engine stand-in.
package rs.lib.task;

import java.util.ArrayList;

public class CompositeTask extends Task {
	private final ArrayList<Task> myChildren = new ArrayList<>();
	private int myPending;
	private Exception myChildError;

	public void add(Task task) {
		myChildren.add(task);
		task.myParent = this;
		if (isRunning()) {
			myPending++;
			task.start();
		}
	}

	@Override
	protected void doStart() {
		myChildError = null;
		myPending = myChildren.size();
		if (myPending == 0) done();
		for (Task t : new ArrayList<>(myChildren)) t.start();
	}

	@Override
	protected void doCancel() {
		for (Task t : new ArrayList<>(myChildren)) t.cancel();
	}

	void childDone(Task task) {
		if (!isRunning()) return;
		if (myChildError == null) myChildError = task.getError();
		if (--myPending > 0) return;
		if (myChildError != null) errorFinish(myChildError);
		else done();
	}
}

// rs.lib engine stand-in.
package rs.lib.task;

import rs.lib.event.Event;

public class TaskEvent extends Event {
	private final Task myTask;
	private int myHolds;

	TaskEvent(Task task) {
		super("finish");
		myTask = task;
		setTarget(task);
	}

	public void hold() { myHolds++; }

	public void release() {
		if (myHolds > 0 && --myHolds == 0) myTask.complete();
	}
}

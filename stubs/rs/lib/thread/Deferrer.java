// rs.lib engine stand-in.
package rs.lib.thread;

import java.util.ArrayList;

public class Deferrer {
	private final ArrayList<Runnable> myActions = new ArrayList<>();

	public void add(Runnable r) { myActions.add(r); }

	public void apply() {
		while (!myActions.isEmpty()) myActions.remove(0).run();
	}
}

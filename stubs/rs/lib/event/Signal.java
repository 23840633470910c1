// rs.lib engine stand-in.
package rs.lib.event;

import java.util.ArrayList;

public class Signal {
	private final ArrayList<EventListener> myListeners = new ArrayList<>();

	public void add(EventListener l) {
		if (!myListeners.contains(l)) myListeners.add(l);
	}

	public void remove(EventListener l) { myListeners.remove(l); }
	public boolean hasListeners() { return !myListeners.isEmpty(); }

	public void dispatch(Event e) {
		for (EventListener l : new ArrayList<>(myListeners)) {
			if (myListeners.contains(l)) l.onEvent(e);
		}
	}
}

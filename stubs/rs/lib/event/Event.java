// rs.lib engine stand-in.
package rs.lib.event;

import java.util.HashMap;

public class Event {
	private Object myTarget;
	private HashMap<String, Object> myData;

	public Event() {}
	/**
	 * Drops the type, which a real event keeps.
	 */
	public Event(String type) {}
	public Object getTarget() { return myTarget; }
	public void setTarget(Object target) { myTarget = target; }
	public Object get(String key) { return myData == null ? null : myData.get(key); }

	public void set(String key, Object value) {
		if (myData == null) myData = new HashMap<>();
		myData.put(key, value);
	}
}

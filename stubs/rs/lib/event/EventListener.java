// rs.lib engine stand-in.
package rs.lib.event;

public interface EventListener {
	void onEvent(Event e);
}

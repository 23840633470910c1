// Stand-in for the rs.lib engine.
package rs.lib.event;

public interface EventListener {
	void onEvent(Event e);
}

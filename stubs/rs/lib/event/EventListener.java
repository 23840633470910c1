// Stand-in for the engine (rs.lib): event listener.
package rs.lib.event;

public interface EventListener {
    void onEvent(Event e);
}

// Stand-in for the engine (rs.lib): event carrying a change description.
package rs.lib.event;

public class DeltaEvent extends Event {
    public Object delta;

    public DeltaEvent(String type, Object delta) {
        super(type);
        this.delta = delta;
    }
}

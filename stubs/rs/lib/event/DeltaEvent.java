// rs.lib engine stand-in.
package rs.lib.event;

public class DeltaEvent extends Event {
	public Object delta;

	public DeltaEvent(String type, Object delta) { super(type); this.delta = delta; }
}

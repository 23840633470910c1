// Stand-in for the rs.lib engine.
package rs.lib.event;

public class DeltaEvent extends Event {
	public Object delta;

	public DeltaEvent(String type, Object delta) {
		super(type);
		this.delta = delta;
	}
}

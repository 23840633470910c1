// rs.lib engine stand-in.
package rs.lib.actor;

import rs.lib.event.Event;

public class Actor2dEvent extends Event {
	public Actor2d actor;

	public Actor2dEvent(String type, Actor2d actor) { super(type); this.actor = actor; }

	@Override
	public Object getTarget() { return actor; }
}

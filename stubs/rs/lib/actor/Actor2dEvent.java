// Stand-in for the engine (rs.lib): event about an actor; its target is the actor.
package rs.lib.actor;

import rs.lib.event.Event;

public class Actor2dEvent extends Event {
    public Actor2d actor;

    public Actor2dEvent(String type, Actor2d actor) {
        super(type);
        this.actor = actor;
    }

    @Override
    public Object getTarget() { return actor; }
}

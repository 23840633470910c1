/*
 * Adapts a generic event callback to Creature.onMotion by casting each event to RsMotionEvent.
 */
package yo.lib.town.creature;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.RsMotionEvent;

class MotionListener implements EventListener {

    final Creature creature;

    MotionListener(Creature creature) {
        this.creature = creature;
    }

    @Override
    public void onEvent(Event e) {
        creature.onMotion((RsMotionEvent) e);
    }
}

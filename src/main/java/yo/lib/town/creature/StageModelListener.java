/*
 * Adapts a generic event callback to Creature.onStageModelChange by casting each event to
 * DeltaEvent.
 */
package yo.lib.town.creature;

import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

class StageModelListener implements EventListener {

    final Creature creature;

    StageModelListener(Creature creature) {
        this.creature = creature;
    }

    @Override
    public void onEvent(Event e) {
        creature.onStageModelChange((DeltaEvent) e);
    }
}

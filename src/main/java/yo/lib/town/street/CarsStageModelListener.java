package yo.lib.town.street;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * Reschedules the car spawns when the stage model changes.
 */
class CarsStageModelListener implements EventListener {
    private final CarsController myHost;

    CarsStageModelListener(CarsController host) {
        myHost = host;
    }

    public void onEvent(Event e) {
        // Any stage model change reschedules the spawns; the event itself is not read.
        myHost.scheduleSpawn();
    }
}

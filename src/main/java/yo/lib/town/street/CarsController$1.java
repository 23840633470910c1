package yo.lib.town.street;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * Reschedules the car spawns when the stage model changes.
 */
class CarsController$1 implements EventListener {
    private final CarsController myHost;

    CarsController$1(CarsController host) {
        myHost = host;
    }

    public void onEvent(Event e) {
        myHost.scheduleSpawn();
    }
}

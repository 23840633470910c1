package yo.lib.town.street;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * Spawns a car entering at a lane end on each spawn event.
 */
class CarsSpawnListener implements EventListener {
    private final CarsController myHost;

    CarsSpawnListener(CarsController host) {
        myHost = host;
    }

    public void onEvent(Event e) {
        // Every spawn event enters a car at a lane end, whatever the event's value.
        myHost.spawn(true);
    }
}

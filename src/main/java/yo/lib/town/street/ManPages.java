package yo.lib.town.street;

import yo.lib.town.man.Man;
import yo.lib.town.man.ManRouteScript;

/**
 * The street life's projection manager and scene view: a man's page is his place on the street.
 * spawnNext sends an exited man on a new route from a street entrance; removePage takes him off
 * the street.
 */
public class ManPages {
    private final StreetLife myHost;

    ManPages(StreetLife host) {
        myHost = host;
    }

    /**
     * Always returns true. The man is moved to a random street entrance and given a new route
     * starting from it.
     */
    public boolean spawnNext(Man man) {
        MenController controller = myHost.getMenController();
        StreetLocation start = controller.randomiseStreetEntrance();
        man.selectStreetLocation(start);
        man.runScript(new ManRouteScript(man, controller.randomiseRoute(start, controller.randomiseRouteFinish(man, start))));
        return true;
    }

    /**
     * The manager serves as its own scene view.
     */
    public ManPages getSceneView() {
        return this;
    }

    public void removePage(Man man) {
        // Taking a man's page off the street disposes the man.
        man.dispose();
    }
}

/*
 * Builds a walking route as a list of locations: the start, one point at each crossing passed,
 * then the finish. A breadth-first search over the roads records, for each road reached, the
 * crossing it was reached through. Walking those records back from the finish road gives the
 * crossings in order. Car streets are never entered, and any NaN x is filled in from its avenue at
 * the end.
 */
package yo.lib.town.man;

import java.util.ArrayList;
import java.util.HashMap;

import yo.lib.town.car.CarStreet;
import yo.lib.town.street.Avenue;
import yo.lib.town.street.Intersection;
import yo.lib.town.street.Road;
import yo.lib.town.street.StreetLife;
import yo.lib.town.street.StreetLocation;

/**
 * Routes a man from start to finish over the walkable roads, through the fewest crossings.
 */
public class ManStreetRouter {
    private final StreetLife myHost;

    public ManStreetRouter(StreetLife host) {
        myHost = host;
    }

    public ArrayList buildRoute(StreetLocation start, StreetLocation finish) {
        ArrayList<StreetLocation> route = new ArrayList<StreetLocation>();
        // Breadth-first over roads, remembering the crossing each road was reached through.
        HashMap<Road, Intersection> via = new HashMap<Road, Intersection>();
        ArrayList<Road> queue = new ArrayList<Road>();
        queue.add(start.road);
        // Mapping the start road to null marks it as visited and ends the walk back there. If the
        // finish road is never reached, or is the start road, the route is just [start, finish].
        via.put(start.road, null);
        for (int i = 0; i < queue.size() && !via.containsKey(finish.road); i++) {
            Road road = queue.get(i);
            for (Object o : road.intersections) {
                Road next = ((Intersection) o).getOther(road);
                if (!(next instanceof CarStreet) && !via.containsKey(next)) {
                    via.put(next, (Intersection) o);
                    queue.add(next);
                }
            }
        }
        route.add(finish);
        for (Road road = finish.road; via.get(road) != null; road = via.get(road).getOther(road)) {
            Intersection it = via.get(road);
            StreetLocation p = new StreetLocation();
            p.road = road;
            p.x = it.x;
            p.z = it.z;
            route.add(0, p);
        }
        route.add(0, start);
        for (StreetLocation p : route) {
            // Only avenue locations may have a NaN x. Crossing points copy x from their crossing,
            // and their direction is 0, so they sit on the avenue centreline.
            if (Float.isNaN(p.x)) p.x = ((Avenue) p.road).getXForZ(p.z, p.direction);
        }
        return route;
    }
}

package yo.lib.town.man;

import java.util.ArrayList;
import java.util.List;

import rs.lib.script.Script;
import rs.lib.util.RandomUtil;

import yo.lib.town.cafe.CafeChairLocation;
import yo.lib.town.creature.StreetWalkScript;
import yo.lib.town.street.DoorwayLocation;
import yo.lib.town.street.MenController;
import yo.lib.town.street.StreetLife;
import yo.lib.town.street.StreetLocation;

/**
 * Walks a man through the route: he comes out of a start door, sits a while at a finish chair
 * and walks on to a street end, goes in at a finish door, or exits at a road end.
 */
public class ManRouteScript extends Script {
    private static final float DOOR_MS = 1000;
    private static final int WALK = 0, OUT = 1, SIT = 2, IN = 3;
    private final Man myMan;
    private List<StreetLocation> myRoute;
    /**
     * Index 0 is the start he already stands on, so walking begins at the second point.
     */
    private int myIndex = 1;
    private int myPhase = WALK;
    private float myWaitMs;

    /**
     * The route needs at least one point. With only the start, he goes straight to the finish
     * branch.
     */
    public ManRouteScript(Man man, ArrayList route) {
        myMan = man;
        myRoute = route;
        // The finish chair is kept for him from now on.
        if (getLast() instanceof CafeChairLocation) getLast().man = man;
    }

    private StreetLocation getLast() {
        return myRoute.get(myRoute.size() - 1);
    }

    @Override
    protected void doStart() {
        StreetLocation first = myRoute.get(0);
        // Only a man who is not yet on the street is placed at the start; a man already there
        // keeps his place.
        if (!myMan.getStreetLife().isChild(myMan)) myMan.selectStreetLocation(first);
        StreetWalkScript.hold(myMan);
        if (first instanceof DoorwayLocation) {
            first.man = myMan;
            myPhase = OUT;
            myWaitMs = DOOR_MS;
        }
    }

    @Override
    protected void doTick(float dt) {
        // A pending wait is counted down first, and the phase work runs on the tick it runs out.
        if (myWaitMs > 0 && (myWaitMs -= dt) > 0) return;
        StreetLocation last = getLast();
        if (myPhase == OUT) {
            // The start doorway stays held while he comes out and is freed when the door time
            // passes.
            myRoute.get(0).man = null;
            myPhase = WALK;
        } else if (myPhase == SIT) {
            last.man = null;
            MenController controller = myMan.getStreetLife().getMenController();
            // After sitting, a new route is drawn from the chair. The return makes walking start
            // on the next tick.
            myRoute = controller.randomiseRoute(last, controller.randomiseRouteFinish(myMan, last, true));
            myIndex = 1;
            myPhase = WALK;
            return;
        } else if (myPhase == IN) {
            last.man = null;
            finish();
            myMan.dispose();
            return;
        }
        if (myIndex < myRoute.size()) {
            StreetLocation p = myRoute.get(myIndex);
            // He moves on to the next point only once walk reports that the current one is
            // reached.
            if (StreetWalkScript.walk(myMan, p.x, p.z, dt)) myIndex++;
        } else if (last instanceof CafeChairLocation && myMan.requireSit) {
            myMan.setDirection(last.direction);
            StreetWalkScript.hold(myMan);
            myPhase = SIT;
            myWaitMs = RandomUtil.range(((CafeChairLocation) last).cafe.stayRange);
        } else if (last instanceof DoorwayLocation) {
            // The doorway is held for him while he goes in and is freed when the door time passes.
            last.man = myMan;
            myPhase = IN;
            myWaitMs = DOOR_MS;
        } else {
            finish();
            myMan.exited();
            // An exit listener may have sent him on; otherwise he leaves the street.
            if (!myMan.isDisposed() && (myMan.getScript() == null || !myMan.getScript().isRunning())) myMan.dispose();
        }
    }
}

/*
 * Keeps the street populated with walking men sized to the local hour, and seats men in the cafe.
 * The current count goes to a UnitSpawnController whenever a man is added or removed.
 * scheduleSpawn gives that spawner the expected count from the hour table and the average life,
 * and each spawn event it fires calls spawn. spawn sends a man to a cafe chair, gives him a car
 * ride to a doorway, or walks him along a route from a random start to a random finish built by
 * ManStreetRouter. Call start after construction; every stage-model change reschedules both the
 * spawner and the next cafe arrival.
 */
package yo.lib.town.street;

import java.util.ArrayList;

import rs.lib.D;
import rs.lib.IntegerInterpolator;
import rs.lib.InterpolatorPoint;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.time.Ticker;
import rs.lib.util.RandomUtil;

import yo.lib.stage.model.YoStageModel;
import yo.lib.town.cafe.Cafe;
import yo.lib.town.cafe.CafeChairLocation;
import yo.lib.town.man.CarRideToDoorScript;
import yo.lib.town.man.ClassicManFactory;
import yo.lib.town.man.Man;
import yo.lib.town.man.ManHeartsController;
import yo.lib.town.man.ManRouteScript;
import yo.lib.town.man.ManStreetRouter;

public class MenController {
    /**
     * Average unit life handed to the spawner each time scheduleSpawn runs.
     */
    private static final long AVERAGE_MAN_LIFE = 20000;
    private static final IntegerInterpolator ourDensityInterpolator;
    private final EventListener onStageModelChange = new EventListener() {
        public void onEvent(Event e) {
            scheduleCafeEntrance();
            scheduleSpawn();
        }
    };
    private final EventListener onSpawn = new EventListener() {
        public void onEvent(Event event) {
            SpawnEvent e = (SpawnEvent) event;
            boolean fromEntrance = true;
            // A spawn starts from an entrance only when the event value is 1 and a 2.5% roll
            // succeeds; any other spawn places the man somewhere along a road.
            if (e.getValue() != 1 || Math.random() >= 0.025d) {
                fromEntrance = false;
            }
            spawn(fromEntrance);
        }
    };
    EventListener onManExit = new EventListener() {
        public void onEvent(Event event) {
            Man p = (Man) event.getTarget();
            // Detach first, so this listener runs once for each time createRandomMan registered
            // it.
            p.onExit.remove(this);
            // Projection-profile men are offered to the projection manager for reuse; the man is
            // removed from the scene view only if he is not one of them or spawnNext returns
            // false.
            if (!p.profileProjection || !myHost.projectionManager.spawnNext(p)) {
                myHost.bt.getSceneView().removePage(p);
            }
        }
    };
    private ArrayList myMen = new ArrayList();
    /**
     * Ticker time in ms at which the next cafe arrival is due; it stays -1 until
     * scheduleCafeEntrance finds a cafe.
     */
    private float myCafeEntranceTime = -1.0f;
    StreetLife myHost;
    private ManStreetRouter myRouter;
    private ClassicManFactory myFactory;
    private Ticker myTicker;
    private UnitSpawnController mySpawnController;

    static {
        // Maps local hour to expected men: 1 at midnight, 2 at 7, 8 from 8 to 9, 5 at 18, 8 at 19,
        // then 4, 3 and 2 at 21, 22 and 23.
        ourDensityInterpolator = new IntegerInterpolator(new InterpolatorPoint[]{new InterpolatorPoint(0.0f, 1), new InterpolatorPoint(7.0f, 2), new InterpolatorPoint(8.0f, 8), new InterpolatorPoint(9.0f, 8), new InterpolatorPoint(18.0f, 5), new InterpolatorPoint(19.0f, 8), new InterpolatorPoint(21.0f, 4), new InterpolatorPoint(22.0f, 3), new InterpolatorPoint(23.0f, 2)});
    }

    public MenController(StreetLife streetLife) {
        this.myHost = streetLife;
        this.myRouter = new ManStreetRouter(this.myHost);
        this.myFactory = new ClassicManFactory(this.myHost.getCreatureContext());
        this.myTicker = this.myHost.getLandscape().getStageModel().ticker;
        this.mySpawnController = new UnitSpawnController(this.myTicker);
        this.mySpawnController.onSpawn.add(this.onSpawn);
        this.myHost.getLandscape().getStageModel().onChange.add(this.onStageModelChange);
    }

    /**
     * Unhooks both listeners and nulls the factory and spawner; later calls that reach either
     * field throw NullPointerException, and men in myMen are left where they are.
     */
    public void dispose() {
        this.myHost.getLandscape().getStageModel().onChange.remove(this.onStageModelChange);
        this.myFactory.dispose();
        this.myFactory = null;
        this.mySpawnController.onSpawn.remove(this.onSpawn);
        this.mySpawnController.dispose();
        this.mySpawnController = null;
    }

    public void start() {
        // Fills the scene at once before the spawner takes over gradual arrivals.
        saturate();
        scheduleSpawn();
        scheduleCafeEntrance();
    }

    public void afterAdded(Man man) {
        this.myMen.add(man);
        onCountChange();
    }

    /**
     * An unknown man is logged and the list is left as it is.
     */
    public void afterRemoved(Man man) {
        int index = this.myMen.indexOf(man);
        if (index == -1) {
            D.severe("Man.dispose(), man not found in StreetLife.men");
            return;
        }
        this.myMen.remove(index);
        onCountChange();
    }

    private void onCountChange() {
        // Every add or remove pushes the new live count to the spawner.
        this.mySpawnController.setUnitCount(this.myMen.size());
    }

    private void saturate() {
        // Without a provided temperature nothing is pre-filled; findExpectedCount would return 0
        // anyway.
        if (this.myHost.getLandscape().getStageModel().getWeather().temperature.isProvided()) {
            saturateCafe();
            // Only the shortfall is spawned; if more men already exist the count is negative and
            // the loop does not run.
            int count = findExpectedCount() - this.myMen.size();
            for (int i = 0; i < count; i++) {
                spawn(false);
            }
        }
    }

    private void saturateCafe() {
        Cafe cafe = this.myHost.getCafe();
        if (cafe != null && cafe.isOpen() && cafe.isGoodWeather()) {
            int n;
            // Expected occupied chairs: density times chair count, randomised by range2, shifted
            // by 0.5, clamped to [0, chairCount] and floored. If range2 returns 1.7, f is 2.2 and
            // n is 2.
            float density = cafe.findCurrentExpectedDensity() * cafe.getChairCount();
            float f = RandomUtil.range2(density - 0.75f, 0.75f + density) + 0.5f;
            if (f < 0) {
                f = 0.0f;
            }
            if (cafe.getChairCount() < f) {
                f = cafe.getChairCount();
            }
            n = (int) Math.floor(f);
            // At most three men are seated here: a pair from getChairPair when n is at least 2,
            // then one more random chair if anything remains.
            if (n >= 2) {
                CafeChairLocation[] pair = cafe.getChairPair();
                spawnManInChair(pair[0]);
                spawnManInChair(pair[1]);
                n -= 2;
            }
            if (n != 0) {
                spawnManInChair(cafe.randomiseChair(true));
            }
        }
    }

    private void cafeEntrance() {
        Cafe cafe = this.myHost.getCafe();
        if (cafe != null && cafe.isOpen() && cafe.isGoodWeather()) {
            // The chair may be null, in which case no one arrives this time.
            CafeChairLocation cc = cafe.randomiseChair(true);
            if (cc != null) {
                Man man = createChairMan();
                ManStreetRouter router = this.myHost.getMenController().myRouter;
                // The man walks from a random entrance to the chair.
                ArrayList route = router.buildRoute(this.myHost.getMenController().randomiseEntrance(man), cc);
                ManRouteScript script = new ManRouteScript(man, route);
                man.runScript(script);
            }
        }
    }

    private void scheduleCafeEntrance() {
        Cafe cafe = this.myHost.getCafe();
        if (cafe != null) {
            // Interval = stay-range centre / (density × chairs): density 0.5, 4 chairs and a 60000
            // centre give 30000 ms after the last tick. A density of 0 makes the time infinite, so
            // no cafe arrival comes due.
            this.myCafeEntranceTime = ((1.0f / cafe.findCurrentExpectedDensity()) * cafe.stayRange.getCenter()) / cafe.getChairCount();
            this.myCafeEntranceTime += this.myTicker.getLastMs();
        }
    }

    private void spawnManInChair(CafeChairLocation cl) {
        createChairMan().selectStreetLocation(cl);
    }

    private Man createChairMan() {
        Man man = this.myFactory.createForType(6);
        // requireSit is set before randomise so the randomised man is one who sits.
        man.requireSit = true;
        man.randomise();
        return man;
    }

    final void scheduleSpawn() {
        // Re-reads the hour table, so the spawner follows time and date changes.
        int count = findExpectedCount();
        this.mySpawnController.setAverageUnitLife(AVERAGE_MAN_LIFE);
        this.mySpawnController.setExpectedUnitCount(count);
        this.mySpawnController.schedule();
    }

    public void spawn(boolean spawnFromEntrance) {
        int type = 4;
        boolean streetEntrance = false;
        boolean streetFinish = true;
        // A cafe arrival happens only for entrance spawns once the due time has passed, and it
        // sets the next due time.
        if (spawnFromEntrance && this.myHost.getCafe() != null && this.myCafeEntranceTime < this.myTicker.getLastMs()) {
            cafeEntrance();
            scheduleCafeEntrance();
        } else if (spawnFromEntrance && Math.random() < 0.1d && this.myHost.haveDoorways()) {
            spawnManWithCarRide();
        } else {
            YoStageModel stageModel = this.myHost.getLandscape().getStageModel();
            float localRealHour = stageModel.moment.getLocalRealHour();
            float temperature = stageModel.getWeather().feelsLikeTemperature.safeValue;
            // Before 7, after 21, or a feels-like temperature below -30 (NaN counts as not below)
            // sends a type 3 man.
            boolean isAwfulWeather = localRealHour < 7.0f || localRealHour > 21.0f || (!Float.isNaN(temperature) && temperature < -30.0f);
            if (isAwfulWeather) {
                type = 3;
                streetFinish = false;
            } else if (localRealHour > 8.0f && localRealHour < 9.0f) {
                if (Math.random() >= 0.5d) {
                    type = 1;
                    streetFinish = false;
                }
            } else if (localRealHour > 14.0f && localRealHour < 16.0f && Math.random() < 0.5d) {
                streetEntrance = true;
                streetFinish = false;
            } else {
                type = 1;
                streetFinish = false;
            }
            // On notable date 3 each man has a half chance of becoming type 5, overriding the
            // choice above.
            if (stageModel.getDay().isNotableDate(3) && Math.random() < 0.5d) {
                type = 5;
            }
            Man man = randomise(type);
            // On notable date 2 half the men get a hearts controller, started at once.
            if (stageModel.getDay().isNotableDate(2) && Math.random() < 0.5d) {
                ManHeartsController c = new ManHeartsController(man);
                man.setHeartsController(c);
                c.start();
            }
            // Entrance spawns start at an edge or doorway; others start somewhere along a road.
            StreetLocation start = spawnFromEntrance ? randomiseEntrance(man, streetEntrance) : randomiseSpawnLocation(man);
            ArrayList route = this.myRouter.buildRoute(start, randomiseRouteFinish(man, start, streetFinish));
            man.runScript(new ManRouteScript(man, route));
        }
    }

    public void spawnManWithCarRide() {
        Man man = randomise(1);
        // Random doorway index in [0, size), e.g. size 4 and random 0.6 give index 2.
        DoorwayLocation d = (DoorwayLocation) this.myHost.getDoorwayLocations().get((int) (this.myHost.getDoorwayLocations().size() * Math.random()));
        // The direction of the car's lane, 1 or 2 with equal chance.
        int direction = Math.random() < 0.5d ? 1 : 2;
        CarRideToDoorScript s = new CarRideToDoorScript(man, d, direction);
        s.setPlay(true);
        s.setTicker(this.myHost.getLandscape().getStageModel().ticker);
        s.start();
    }

    public Man createRandomMan() {
        Man man = this.myFactory.createAnyone();
        man.randomise();
        // Only men made here get onManExit, so only they are removed or recycled on exit.
        man.onExit.add(this.onManExit);
        return man;
    }

    public Man randomise(int id) {
        Man man = this.myFactory.createForType(id);
        man.randomise();
        return man;
    }

    public Street randomiseStreet() {
        // manStreetIndices holds indices into streets; one is picked uniformly.
        int value = (Integer) this.myHost.manStreetIndices.get((int) (Math.random() * this.myHost.manStreetIndices.size()));
        return (Street) this.myHost.streets.get(value);
    }

    public StreetLocation randomiseStreetLocation(Street road) {
        if (road == null) {
            road = randomiseStreet();
        }
        StreetLocation loc = new StreetLocation();
        loc.road = road;
        // x is uniform across the street's length and z uniform between z2 and z1.
        loc.x = road.x1 + (((float) Math.random()) * (road.x2 - road.x1));
        loc.z = road.z2 + (((float) Math.random()) * (road.z1 - road.z2));
        // Walking direction is 1 or 2 with equal chance.
        loc.direction = Math.random() < 0.5d ? 1 : 2;
        return loc;
    }

    public StreetLocation randomiseAvenueLocation(Avenue avenue) {
        return randomiseAvenueLocation(avenue, 0);
    }

    public StreetLocation randomiseAvenueLocation(Avenue avenue, int direction) {
        if (avenue == null) {
            avenue = (Avenue) this.myHost.avenues.get((int) (this.myHost.avenues.size() * Math.random()));
        }
        StreetLocation loc = new StreetLocation();
        loc.road = avenue;
        loc.z = avenue.z2 + (((float) Math.random()) * (avenue.z1 - avenue.z2));
        // A z that lands on a crossing street is moved off it, to street.z1 + 1 or street.z2 - 1
        // at random.
        Street street = this.myHost.findStreetForZ(loc.z);
        if (street != null) {
            if (Math.random() < 0.5d) {
                loc.z = street.z1 + 1.0f;
            } else {
                loc.z = street.z2 - 1.0f;
            }
        }
        // With direction 0, direction and x keep StreetLocation's defaults; only a given direction
        // sets x from the avenue's line.
        if (direction != 0) {
            loc.direction = direction;
            loc.x = avenue.getXForZ(loc.z, loc.direction);
        }
        return loc;
    }

    public StreetLocation randomiseStreetEntrance() {
        return randomiseStreetEntrance(null);
    }

    public StreetLocation randomiseStreetEntrance(Street road) {
        return randomiseStreetEntrance(road, -1);
    }

    public StreetLocation randomiseStreetEntrance(Street road, int anchor) {
        if (road == null) {
            road = randomiseStreet();
        }
        StreetLocation loc = new StreetLocation();
        loc.road = road;
        // Anchor -1 picks an end at random; end 1 starts at x1 walking direction 2, end 2 at x2
        // walking direction 1.
        loc.anchor = anchor == -1 ? Math.random() < 0.5d ? 1 : 2 : anchor;
        if (loc.anchor == 1) {
            loc.x = road.x1;
            loc.direction = 2;
        } else {
            loc.x = road.x2;
            loc.direction = 1;
        }
        // 1 - random lies in (0, 1], so z falls in (z2, z1].
        loc.z = road.z2 + ((1.0f - ((float) Math.random())) * (road.z1 - road.z2));
        return loc;
    }

    public StreetLocation randomiseAvenueEntrance() {
        return randomiseAvenueEntrance(null);
    }

    public StreetLocation randomiseAvenueEntrance(Avenue avenue) {
        // Returns null when avenue entrances are off; callers must handle that.
        if (!this.myHost.avenueEntranceEnabled) {
            return null;
        }
        if (avenue == null) {
            avenue = (Avenue) this.myHost.avenues.get((int) (this.myHost.avenues.size() * Math.random()));
        }
        StreetLocation loc = new StreetLocation();
        loc.road = avenue;
        loc.anchor = 2;
        // Avenue entrances always start at the z2 end with anchor 2 and direction 3.
        loc.direction = 3;
        loc.z = avenue.z2;
        loc.x = avenue.getXForZ(loc.z, loc.direction);
        return loc;
    }

    public StreetLocation randomiseSpawnLocation(Man p) {
        float r;
        StreetLocation loc = null;
        if (p.profileProjection) {
            loc = randomiseStreetLocation(null);
        } else {
            r = (float) Math.random();
            // Half the men start on a street and half on an avenue; streets are used alone when
            // there are no avenues.
            if (r < 0.5f || p.profileProjection || this.myHost.avenues.size() == 0) {
                loc = randomiseStreetLocation(null);
            } else if (r < 1.0f) {
                loc = randomiseAvenueLocation(null);
            }
        }
        return loc;
    }

    public StreetLocation randomiseEntrance(Man p) {
        return randomiseEntrance(p, false);
    }

    public StreetLocation randomiseEntrance(Man p, boolean streetEntrance) {
        StreetLocation loc;
        if (p.profileProjection) {
            loc = randomiseStreetLocation(null);
        } else {
            float f;
            float fStreetCutoff = 0.5f;
            f = 0.75f;
            // Default split: below 0.5 a street end, 0.5–0.75 an avenue, 0.75–1 a doorway. With
            // streetEntrance or no doorways it is 0.7 street and 0.3 avenue, and with avenues off
            // every roll goes to a street.
            if (streetEntrance || !this.myHost.haveDoorways()) {
                fStreetCutoff = 0.7f;
                f = 1.0f;
            }
            if (!this.myHost.avenueEntranceEnabled) {
                fStreetCutoff = f;
            }
            float r = (float) Math.random();
            if (r < fStreetCutoff) {
                loc = randomiseStreetEntrance();
            } else if (r < f) {
                loc = randomiseAvenueEntrance();
                // An avenue entrance that is switched off falls back to a street end.
                if (loc == null) {
                    loc = randomiseStreetEntrance();
                }
            } else if (r < 1.0f) {
                DoorwayLocation doorway = this.myHost.randomiseDoorway();
                loc = doorway;
                // A busy doorway is swapped for a street end.
                if (doorway.isBusy()) {
                    loc = randomiseStreetEntrance();
                }
            } else {
                loc = null;
            }
        }
        return loc;
    }

    public ArrayList randomiseCasualRouteForEntrance(Man p) {
        StreetLocation start = randomiseEntrance(p);
        return this.myRouter.buildRoute(start, randomiseRouteFinish(p, start));
    }

    public ArrayList randomiseRoute(StreetLocation start, StreetLocation finish) {
        return this.myRouter.buildRoute(start, finish);
    }

    public StreetLocation randomiseRouteFinish(Man p, StreetLocation start) {
        return randomiseRouteFinish(p, start, false);
    }

    public StreetLocation randomiseRouteFinish(Man p, StreetLocation start, boolean streetFinish) {
        // Projection men must start on a Street, because they finish at that street's opposite
        // end.
        if (p.profileProjection && !(start.road instanceof Street)) {
            throw new RuntimeException("start.road is not Street for profileProjection");
        }
        Street street;
        StreetLocation loc = null;
        int anchor;
        if (p.profileProjection) {
            // leave through the end opposite to the start anchor
            if (start.anchor == -1) {
                anchor = Math.random() < 0.5d ? 1 : 2;
            } else {
                anchor = start.anchor == 1 ? 2 : 1;
            }
            if (!(start.road instanceof Street)) {
                D.severe("road is not Street");
            }
            loc = randomiseStreetEntrance((Street) start.road, anchor);
        } else {
            float fStreetCutoff = 0.5f;
            float f = 0.75f;
            // Same roll split as randomiseEntrance; streetFinish removes the doorway share.
            if (streetFinish || p.profileProjection || !this.myHost.haveDoorways()) {
                fStreetCutoff = 0.7f;
                f = 1.0f;
            }
            if (!this.myHost.avenueEntranceEnabled || p.profileProjection) {
                fStreetCutoff = f;
            }
            float r = (float) Math.random();
            if (r < fStreetCutoff) {
                int randomStreetIndex = (Integer) this.myHost.manStreetIndices.get((int) (Math.random() * this.myHost.manStreetIndices.size()));
                street = (Street) this.myHost.roads.get(randomStreetIndex);
                int randomAnchor = Math.random() < 0.5d ? 1 : 2;
                // If the roll picks the very end the man started from, the anchor is flipped so he
                // leaves by the other end.
                if (start == null || start.road != street || start.anchor != randomAnchor) {
                    anchor = randomAnchor;
                } else if (start.anchor == 1) {
                    anchor = 2;
                } else {
                    anchor = 1;
                }
                loc = randomiseStreetEntrance(street, anchor);
            } else if (r < f) {
                int randomAvenueIndex = (int) (this.myHost.avenues.size() * Math.random());
                Avenue avenue = (Avenue) this.myHost.avenues.get(randomAvenueIndex);
                // The starting avenue is swapped for the next one in the list, wrapping at the
                // end; with one avenue it is the same again.
                if (start != null && start.road == avenue) {
                    avenue = (Avenue) this.myHost.avenues.get((randomAvenueIndex + 1) % this.myHost.avenues.size());
                }
                loc = randomiseAvenueEntrance(avenue);
            } else if (r < 1.0f) {
                DoorwayLocation d;
                // A man who started at a doorway passes it to randomiseDoorway; others pass null.
                if (start instanceof DoorwayLocation) {
                    d = (DoorwayLocation) start;
                } else {
                    d = null;
                }
                loc = this.myHost.randomiseDoorway(d);
            }
        }
        return loc;
    }

    public UnitSpawnController getSpawnController() {
        return this.mySpawnController;
    }

    private int findExpectedCount() {
        int count = 0;
        YoStageModel stageModel = this.myHost.getLandscape().getStageModel();
        if (stageModel.getWeather().temperature.isProvided()) {
            // Count follows the hour table only when a temperature is provided, and is doubled on
            // notable date 3, e.g. 8 at 8:30 becomes 16.
            count = (Integer) ourDensityInterpolator.get(stageModel.moment.getLocalRealHour());
            if (stageModel.getDay().isNotableDate(3)) {
                return count * 2;
            }
        }
        return count;
    }

    public ClassicManFactory getFactory() {
        return this.myFactory;
    }
}

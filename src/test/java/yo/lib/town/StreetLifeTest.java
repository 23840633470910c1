/*
 * Drives a loaded town's street life under Robolectric: units spawning and leaving by hour,
 * weather and notable date, car rides to doorways, the balcony man, key-driven special events, tap
 * sounds and the cat's startle, relighting by depth, routing across streets and avenues, and
 * UnitSpawnController's pacing. load sets time and weather on a fresh model, disposes any earlier
 * stage, loads a TownLandscape on the StageView's stage and idles once. Helpers then count what is
 * directly on the street's content container and wait by advancing the main looper's clock.
 */
package yo.lib.town;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rs.lib.RsSystemContext;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.StageView;
import rs.lib.sound.RsSoundPool;

import yo.lib.landscape.town.TownLandscape;
import yo.lib.model.location.moment.Moment;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.LandscapeLoadTask;
import yo.lib.stage.model.YoStageModel;
import yo.lib.town.car.Car;
import yo.lib.town.cat.Cat;
import yo.lib.town.creature.Creature;
import yo.lib.town.dog.Dog;
import yo.lib.town.cafe.Cafe;
import yo.lib.town.man.Man;
import yo.lib.town.man.ManStreetRouter;
import yo.lib.town.street.Avenue;
import yo.lib.town.street.DoorwayLocation;
import yo.lib.town.street.MenController;
import yo.lib.town.street.StreetLife;
import yo.lib.town.street.StreetLocation;
import yo.lib.town.street.UnitSpawnController;

@RunWith(RobolectricTestRunner.class)
public class StreetLifeTest {
    /**
     * One Moment serves every load in a test, so a later setTime reaches the live model.
     */
    Moment moment = new Moment();
    YoStageModel model;
    TownLandscape town;
    StreetLife street;
    YoStage stage;
    /**
     * A real StageView, so taps go through its onTouchEvent; each loaded stage is added to its
     * stage.
     */
    StageView view = new StageView(RuntimeEnvironment.getApplication());

    static long time(int month, int date, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(2026, month, date, hour, 0, 0);
        return c.getTimeInMillis();
    }

    void load(long time, float temperature) {
        moment.setTime(time);
        model = new YoStageModel(moment);
        // Sounds played go to its played list, which the tap test reads back.
        model.soundManager = new RsSoundPool();
        // Both temperatures are set directly; NaN is passed where the weather should be unknown,
        // under which a noon street ends with no walkers.
        model.getWeather().temperature.safeValue = temperature;
        model.getWeather().feelsLikeTemperature.safeValue = temperature;
        // The ticker is shared by all tests: an earlier town would keep ticking.
        if (stage != null) stage.dispose();
        stage = new YoStage(model);
        view.getStage().addChild(stage);
        town = new TownLandscape();
        new LandscapeLoadTask(stage, town).start();
        // Zero advances no time but runs what is already due.
        idle(0);
        stage.setLandscape(town);
        street = town.streetLife;
    }

    @After
    public void dispose() {
        if (stage != null) stage.dispose();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static boolean waitFor(int seconds, BooleanSupplier condition) {
        // Steps one second at a time up to the limit and stops early once the condition holds; the
        // last check decides the result, so zero seconds checks only once.
        for (int i = 0; i < seconds && !condition.getAsBoolean(); i++) idle(1000);
        return condition.getAsBoolean();
    }

    <T> List<T> on(Class<T> type) {
        List<T> list = new ArrayList<T>();
        // Only direct children of the content container count; anything nested deeper is not seen.
        for (DisplayObject d : street.getContentDob().children) {
            if (type.isInstance(d)) list.add(type.cast(d));
        }
        return list;
    }

    int walkers() {
        int n = 0;
        // Men with profileProjection set are left out; only the others count as walkers.
        for (Man m : on(Man.class)) n += m.profileProjection ? 0 : 1;
        return n;
    }

    /**
     * Reads a private list by reflection to compare the controller's own bookkeeping with the
     * screen; a misspelt name throws NoSuchFieldException.
     */
    static int kept(Object controller, String field) throws Exception {
        Field f = controller.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return ((List) f.get(controller)).size();
    }

    @Test
    public void streetFillsAndEmptiesByItself() throws Exception {
        load(time(Calendar.JUNE, 10, 12), 20);
        List<Man> first = on(Man.class);
        List<Car> cars = on(Car.class);
        // June noon at 20 degrees is seeded with 7 walkers and 3 cars.
        assertEquals(7, walkers());
        assertEquals(3, cars.size());
        int menSum = 0, carSum = 0;
        // Ten minutes in ten-second steps; at every step each controller's list must match what is
        // on screen.
        for (int i = 0; i < 60; i++) {
            idle(10000);
            assertEquals(kept(street.getMenController(), "myMen"), on(Man.class).size());
            assertEquals(kept(street.getCarsController(), "myCars"), on(Car.class).size());
            menSum += walkers();
            carSum += on(Car.class).size();
        }
        first.addAll((List) cars);
        // Every unit seeded at load must by now have left, been disposed and detached.
        for (DisplayObject d : first) assertTrue(d.isDisposed() && d.parent == null);
        // Kept near the hour's 7 men and 3 cars.
        assertTrue(menSum > 4 * 60 && carSum > 1.8 * 60);
        // Calling afterRemoved on units that were never added must leave the lists still matching
        // the screen.
        street.getMenController().afterRemoved(street.getMenController().randomise(1));
        street.getCarsController().afterRemoved(street.getCarsController().getFactory().randomise());
        assertEquals(kept(street.getMenController(), "myMen"), on(Man.class).size());
        assertEquals(kept(street.getCarsController(), "myCars"), on(Car.class).size());
    }

    @Test
    public void carBringsManToDoor() {
        load(time(Calendar.JUNE, 10, 3), Float.NaN);
        int cars = on(Car.class).size();
        street.getMenController().spawnManWithCarRide();
        assertEquals(cars + 1, on(Car.class).size());
        // The ride's car arrives first; exactly one man then stands on the street.
        assertTrue(waitFor(30, () -> on(Man.class).size() == 1));
        Man man = on(Man.class).get(0);
        assertTrue(waitFor(30, () -> street.getDoorwayLocations().stream().anyMatch(d -> d.man == man)));
        // Once at a doorway the man is disposed within five seconds.
        assertTrue(waitFor(5, man::isDisposed));
    }

    @Test
    public void balconyManComesAndGoes() {
        load(time(Calendar.JUNE, 10, 3), Float.NaN);
        DisplayObject balcony = town.houseLine1.children.get(6).getContentDob();
        List<DisplayObject> shown = ((rs.lib.pixi.DisplayObjectContainer) balcony).children;
        // A balcony man appears by himself within ten minutes and leaves within half a minute.
        assertTrue(waitFor(601, () -> shown.size() == 1));
        assertTrue(waitFor(30, shown::isEmpty));
        // "r" brings a man out; a second "r" while he is there adds nobody.
        town.specialEvent("r");
        Man man = (Man) shown.get(0);
        town.specialEvent("r");
        assertEquals(1, shown.size());
        assertTrue(waitFor(30, man::isDisposed));
    }

    @Test
    public void keysSpawnWalkerDogWalkerAndCar() {
        load(time(Calendar.JUNE, 10, 3), Float.NaN);
        int cars = on(Car.class).size();
        // "q" spawns one walker, "w" a man with a dog, "e" a car.
        town.specialEvent("q");
        assertEquals(1, walkers());
        town.specialEvent("w");
        assertEquals(2, on(Man.class).size());
        assertEquals(1, on(Dog.class).size());
        town.specialEvent("e");
        assertEquals(cars + 1, on(Car.class).size());
    }

    @Test
    public void tapPlaysSoundByPlaceAndStartlesCat() {
        load(time(Calendar.JUNE, 10, 5), Float.NaN);
        assertTrue(waitFor(125, () -> on(Cat.class).size() > 0));
        Cat cat = on(Cat.class).get(0);
        float speed = cat.getSpeed();
        tap(cat);
        // Tapping the cat triples its speed.
        assertEquals(3 * speed, cat.getSpeed(), 1e-6);
        town.specialEvent("w");
        tap(on(Dog.class).get(0));
        List<RsSoundPool.Sound> played = new ArrayList<RsSoundPool.Sound>();
        for (RsSoundPool.Sound sound : model.soundManager.played) {
            // Keeps cat and dog sounds in play order, dropping all others.
            if (sound.path.matches("yolib/(cat|dog).*")) played.add(sound);
        }
        assertEquals("yolib/cat-01", played.get(0).path);
        assertTrue(played.get(1).path.startsWith("yolib/dog-0"));
        Creature[] tapped = {cat, on(Dog.class).get(0)};
        for (int i = 0; i < 2; i++) {
            Creature c = tapped[i];
            // Expected volume is (i + 1) * 0.4 * (identityVolumeZ / z)^2 capped at 1: the cat's
            // base is 0.4, the dog's 0.8, so a dog at twice identityVolumeZ plays at 0.2.
            float v = (i + 1) * 0.4f * street.identityVolumeZ * street.identityVolumeZ / (c.getZ() * c.getZ());
            assertEquals(Math.min(1, v), played.get(i).volume, 1e-4);
            // Pan spreads screen x over 1200 from -1 to 1 and clamps: x = 900 gives 0.5.
            assertEquals(Math.max(-1, Math.min(1, c.getScreenX() / 1200 * 2 - 1)), played.get(i).pan, 1e-4);
        }
        // a car waiting off the street's end doesn't move the pan
        town.specialEvent("e");
        tap(tapped[1]);
        // The dog's second tap, after a car is added, must pan as its first did.
        assertEquals(played.get(1).pan, model.soundManager.played.get(model.soundManager.played.size() - 1).pan, 1e-4);
    }

    void tap(Creature c) {
        tap(view, c);
    }

    /** Presses and releases the stage's view at the creature's place */
    public static void tap(android.view.View view, Creature c) {
        // Starts from the creature's screen x and plain y, then each parent scales and offsets,
        // giving coordinates on the view.
        float x = c.getScreenX(), y = c.getY();
        for (DisplayObject p = c.parent; p != null; p = p.parent) {
            x = p.getX() + x * p.getScale();
            y = p.getY() + y * p.getScale();
        }
        // Down and up at the same point with zero down and event times make a single tap.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void lightChangeRelightsEachCreatureByDepth() {
        load(time(Calendar.JUNE, 10, 12), 20);
        town.specialEvent("w");
        moment.setTime(time(Calendar.JUNE, 10, 23));
        List<Creature> all = on(Creature.class);
        assertTrue(all.size() > 5);
        for (Creature c : all) {
            float[] m = new float[20];
            // Each creature's transform must equal the model's at its depth in meters, z divided
            // by pixelsPerMeter, after the change to 23:00.
            model.findColorTransform(m, c.getZ() / town.pixelsPerMeter);
            assertArrayEquals(m, c.requestColorTransform(), 1e-6f);
        }
        // At night light is near 0.3, so the first creature's red scale sits near it.
        assertEquals(0.3f, all.get(0).requestColorTransform()[0], 0.05f);
    }

    @Test
    public void menSeededByHourAndNotableDate() {
        load(time(Calendar.OCTOBER, 31, 12), 20);
        // Halloween noon seeds 14 walkers, twice June noon's 7; June 8:00 seeds 8.
        assertEquals(14, walkers());
        load(time(Calendar.JUNE, 10, 8), 20);
        assertEquals(8, walkers());
        load(time(Calendar.JUNE, 10, 12), Float.NaN);
        // With unknown weather the noon street has no walkers a minute later.
        idle(60000);
        assertEquals(0, walkers());
    }

    @Test
    public void dogWalkersOnlyInWalkHours() {
        load(time(Calendar.JUNE, 10, 5), Float.NaN);
        // At 5:00 no dog appears within 130 seconds; at noon one appears within 125.
        assertFalse(waitFor(130, () -> on(Dog.class).size() > 0));
        moment.setTime(time(Calendar.JUNE, 10, 12));
        assertTrue(waitFor(125, () -> on(Dog.class).size() > 0));
    }

    boolean children() {
        // Children are men whose names start with girl or boy.
        return on(Man.class).stream().anyMatch(m -> m.name.matches("(girl|boy).*"));
    }

    @Test
    public void awfulWeatherSendsNoChildren() {
        // Feeling like -35 at 15:00, 40 spawns bring no child; after the change to 20 without
        // reloading, 40 more bring at least one.
        load(time(Calendar.JUNE, 10, 15), -35);
        for (int i = 0; i < 40; i++) town.specialEvent("q");
        assertFalse(children());
        model.getWeather().feelsLikeTemperature.safeValue = 20;
        for (int i = 0; i < 40; i++) town.specialEvent("q");
        assertTrue(children());
    }

    @Test
    public void cafeSeatsPairWhenOpenInGoodWeather() {
        load(time(Calendar.JUNE, 10, 13), 20);
        Cafe cafe = street.getCafe();
        // At 13:00 and 20 degrees density is 0.8, chairs 2 and 3 are taken and no pair waits; by
        // 23:00 density is 0.
        assertEquals(0.8f, cafe.findCurrentExpectedDensity(), 0);
        assertTrue(street.getLocation("chair2").isBusy() && street.getLocation("chair3").isBusy());
        assertNull(cafe.getChairPair());
        moment.setTime(time(Calendar.JUNE, 10, 23));
        assertEquals(0, cafe.findCurrentExpectedDensity(), 0);
        // At 5 degrees the same hour leaves chair1 free and holds a pair of two.
        load(time(Calendar.JUNE, 10, 13), 5);
        assertFalse(street.getLocation("chair1").isBusy());
        assertEquals(2, street.getCafe().getChairPair().length);
    }

    @Test
    public void routesCrossAtIntersections() {
        load(time(Calendar.JUNE, 10, 3), Float.NaN);
        ManStreetRouter router = new ManStreetRouter(street);
        MenController men = street.getMenController();
        // From an entrance of street 5 to the pizza place: four points, the second on an avenue at
        // street 5's z1, the third on street 1.
        List<StreetLocation> route = router.buildRoute(men.randomiseStreetEntrance(street.streets.get(5), 1), street.getLocation("pizza"));
        assertEquals(4, route.size());
        assertTrue(route.get(1).road instanceof Avenue);
        assertEquals(street.streets.get(5).z1, route.get(1).z, 0);
        assertSame(street.streets.get(1), route.get(2).road);
        route = router.buildRoute(men.randomiseAvenueLocation(street.avenues.get(1)), men.randomiseStreetEntrance(street.streets.get(5), 2));
        assertEquals(5, route.size());
        // Every point of the avenue-to-street route gets an x.
        for (StreetLocation p : route) assertFalse(Float.isNaN(p.x));
    }

    @Test
    public void entrancesAndFinishesAvoidTheStart() {
        load(time(Calendar.JUNE, 10, 3), Float.NaN);
        MenController men = street.getMenController();
        Man man = men.randomise(1);
        man.profileProjection = true;
        StreetLocation start = men.randomiseStreetEntrance(street.streets.get(2), 1);
        // A profile-projection man entering a street finishes on the same road at its x2.
        StreetLocation finish = men.randomiseRouteFinish(man, start);
        assertSame(start.road, finish.road);
        assertEquals(start.road.x2, finish.x, 0);
        man.profileProjection = false;
        List<DoorwayLocation> doors = street.getDoorwayLocations();
        // With every doorway taken, no entrance may be a doorway and randomiseDoorway never
        // returns the door it is given; i % 6 needs at least six doorways.
        for (DoorwayLocation d : doors) d.man = man;
        for (int i = 0; i < 60; i++) {
            assertFalse(men.randomiseEntrance(man) instanceof DoorwayLocation);
            assertNotSame(doors.get(i % 6), street.randomiseDoorway(doors.get(i % 6)));
        }
    }

    @Test
    public void spawnControllerNearsExpectedCount() {
        UnitSpawnController c = new UnitSpawnController(RsSystemContext.geti().mainThreadController.getTicker());
        int[] n = {0};
        c.onSpawn.add(e -> n[0]++);
        c.setAverageUnitLife(20000);
        c.setExpectedUnitCount(4);
        // Expecting 4 with a 20-second life and none counted gives at least 5 spawns in ten
        // seconds; with 4 counted, at most 3; with 0 expected, none in a minute.
        c.schedule();
        idle(10000);
        assertTrue(n[0] >= 5);
        n[0] = 0;
        c.setUnitCount(4);
        c.schedule();
        idle(10000);
        assertTrue(n[0] <= 3);
        n[0] = 0;
        c.setExpectedUnitCount(0);
        c.schedule();
        idle(60000);
        assertEquals(0, n[0]);
        c.fixedDelay = 1000;
        // A fixed one-second delay gives at least 9 spawns in just over ten seconds.
        c.schedule();
        idle(10100);
        assertTrue(n[0] >= 9);
    }
}

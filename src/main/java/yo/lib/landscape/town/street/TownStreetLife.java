/*
 * Sets up walking and driving in the town. It holds the roads and intersections as fixed arrays
 * and loads the skeletons for people, a cat and a dog in the preload task. doStart takes the
 * loaded armatures, builds a depth projector, initialises the map, and registers the doorways, the
 * cafe and the avenue points. Special events "q", "w" and "e" spawn a man, a dog walker or a car.
 * Private helpers route one man between avenues, streets, doors and cafe chairs, or start a car
 * ride to a door.
 */
package yo.lib.landscape.town.street;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rs.lib.D;
import rs.lib.Projector2d;
import rs.lib.dragonBones.ArmatureFactoryCollectionLoadTask;
import rs.lib.task.CompositeTask;
import rs.lib.task.Task;
import rs.lib.util.RsUtil;

import yo.lib.landscape.town.TownLandscape;
import yo.lib.stage.YoStage;
import yo.lib.town.cafe.Cafe;
import yo.lib.town.cafe.CafeChairLocation;
import yo.lib.town.cafe.CafeTable;
import yo.lib.town.car.CarStreet;
import yo.lib.town.man.CarRideToDoorScript;
import yo.lib.town.man.Man;
import yo.lib.town.man.ManRouteScript;
import yo.lib.town.street.Avenue;
import yo.lib.town.street.DoorwayLocation;
import yo.lib.town.street.Intersection;
import yo.lib.town.street.Road;
import yo.lib.town.street.Street;
import yo.lib.town.street.StreetLane;
import yo.lib.town.street.StreetLife;
import yo.lib.town.street.StreetLocation;

public class TownStreetLife extends StreetLife {
    /**
     * Created in doContributePreloadTask and read once in doStart, which then drops it; doDispose
     * cancels it if it is still running.
     */
    ArmatureFactoryCollectionLoadTask myArmatureFactoryCollectionLoadTask;

    /**
     * Coordinates are unscaled. Code below takes roads by position from streets, avenues and
     * roads, and casts streets.get(0) to CarStreet. Those lookups therefore depend on the order in
     * which the map holds these entries.
     */
    private Road[] ROADS = {
        new CarStreet(0, 1200, 786, 786-23,
            new StreetLane[]{
                new StreetLane(1, 786, 786),
                new StreetLane(2, 786-23, 786-23)
            }),
        new Street(0, 1200, 805),
        new Street(260, 1100+60, 805+135),
        new CarStreet(260, 1100+60, 805+140, 805+140,
            new StreetLane[]{
                new StreetLane(2, 805+140)
            }),
        new CarStreet(260, 1100+60, 805+325, 805+325,
            new StreetLane[]{
                new StreetLane(1, 805+325)
            }),
        new Street(260, 1100+60, 805+345),
        new Avenue(295, 285+5, 10, 50, 805+345, 805),
        new Avenue(510, 450+50, 60, 50, 805+135, 805),
        new Avenue(570, 570, 50, 40, 805+135, 805),
        new Avenue(857-10, 857+5, 40, 58, 805+345, 805)
    };
    /**
     * Passed with ROADS to initMap in doStart.
     */
    private final Intersection[] INTERSECTIONS = {
        new Intersection(0, 0),
        new Intersection(1, 0),
        new Intersection(2, 0),
        new Intersection(3, 0),
        new Intersection(4, 0),
        new Intersection(5, 0),
        new Intersection(0, 1),
        new Intersection(1, 1),
        new Intersection(2, 1),
        new Intersection(3, 1),
        new Intersection(4, 1),
        new Intersection(0, 2),
        new Intersection(1, 2),
        new Intersection(2, 2),
        new Intersection(3, 2),
        new Intersection(4, 2),
        new Intersection(0, 3),
        new Intersection(1, 3),
        new Intersection(2, 3),
        new Intersection(3, 3),
        new Intersection(4, 3),
        new Intersection(5, 3)
    };


    public TownStreetLife(String name) {
        super(name);
        // The same value as TownLandscape.PARALLAX_DISTANCE.
        setParallaxDistance(400);
    }

    @Override
    protected void doContributePreloadTask(final CompositeTask task, YoStage stage) {
        String clipsDir = getLandscape().getStageModel().clipDir + "/stage/man";
        myArmatureFactoryCollectionLoadTask = new ArmatureFactoryCollectionLoadTask(clipsDir);
        myArmatureFactoryCollectionLoadTask.addSkeletons(new String[]{"new_man", "woman", "girl", "boy"}, 0.35f*1.0666667f);

        clipsDir = getLandscape().getStageModel().clipDir + "/stage/animals";
        myArmatureFactoryCollectionLoadTask.addSkeletons(new String[]{clipsDir + "/cat"}, 0.5f*1.0666667f);
        myArmatureFactoryCollectionLoadTask.addSkeletons(new String[]{clipsDir + "/dog"}, 0.35f*1.0666667f);

        task.add(myArmatureFactoryCollectionLoadTask);

        myArmatureFactoryCollectionLoadTask.onFinishCallback = new Task.Callback() {
            @Override
            public void run() {
                // Tests the error of the whole composite task, not this load task alone, before
                // dropping the reference.
                if(task.getError() != null) {
                    myArmatureFactoryCollectionLoadTask = null;
                }
            }
        };
    }

    /**
     * Uses the result of the load task, so the preload task must have completed.
     * addStreetLocations reads houseLine1 doors from the TownLandscape, so those houses must exist
     * by then.
     */
    protected void doStart() {
        float vs = getVectorScale();

        setArmatureFactoryCollection(myArmatureFactoryCollectionLoadTask.result);
        myArmatureFactoryCollectionLoadTask = null;
        // The projector maps y to depth with the line through y 1061 at depth 1150 and y 1179 at
        // depth 775, all scaled by the vector scale.
        Projector2d p = Projector2d.fromYZLine(1061*vs, (805+345)*vs, (805+374)*vs, (805-30)*vs);
        // Sets the projector's identity depth at 760 × scale and turns x projection off, so only
        // depth is projected.
        p.setIdentityScaleZ(760 * getVectorScale());
        p.setXProjectionEnabled(false);
        projector = p;
        initMap(ROADS, INTERSECTIONS);

        // Taken from the second street after initMap, so the map must be built first.
        identityVolumeZ = streets.get(1).z2;
        addStreetLocations();
    }

    @Override
    protected void doDispose() {
        if(myArmatureFactoryCollectionLoadTask != null && myArmatureFactoryCollectionLoadTask.isRunning()) {
            myArmatureFactoryCollectionLoadTask.cancel();
        }
        super.doDispose();
    }

    @Override
    protected boolean doSpecialEvent(String name) {
        // Returns true only for "q", "w" or "e", so any other name is left to other handlers.
        boolean value = true;
        if (RsUtil.equal(name, "q")) onQ();
        else
        if (RsUtil.equal(name, "w")) onW();
        else
        if (RsUtil.equal(name, "e")) onE();
        else
            value = false;
        return value;
    }

    private void onQ() {
        getMenController().spawn(false);
    }

    private void onW() {
        getDogWalkersController().spawn(false);
    }

    private void onE() {
        getCarsController().spawn(true);
    }

    /**
     * Starts a man on the first avenue at depth 1024 × scale and sends him to a random entrance of
     * the second street along a random route.
     */
    private void avenueToStreet() {
        Man man = getMenController().randomise(1);
        Avenue sourceRoad = this.avenues.get(0);
        StreetLocation sourceLocation = new StreetLocation();

        sourceLocation.road = sourceRoad;
        sourceLocation.z = 1024 * this.getVectorScale();
        Street targetRoad = this.streets.get(1);
        StreetLocation targetLocation = getMenController().randomiseStreetEntrance(targetRoad, 1);
        ArrayList<StreetLocation> locations = getMenController().randomiseRoute(sourceLocation, targetLocation);
        man.runScript(new ManRouteScript(man, locations));
    }

    /**
     * Starts on the third street at x 100 × scale, at a random depth with anchor 1. It ends on the
     * first avenue with anchor 2 at that same depth.
     */
    private void streetToAvenue() {
        Man man = getMenController().randomise(1);
        Street sourceRoad = this.streets.get(2);
        Avenue targetRoad = this.avenues.get(0);
        StreetLocation sourceLocation = new StreetLocation();

        sourceLocation.road = sourceRoad;
        sourceLocation.anchor = 1;
        sourceLocation.z = sourceRoad.randomiseZ();
        sourceLocation.x = 100 * this.getVectorScale();
        StreetLocation targetLocation = new StreetLocation();
        targetLocation.road = targetRoad;
        targetLocation.anchor = 2;
        targetLocation.z = sourceLocation.z;
        ArrayList<StreetLocation> locations = getMenController().randomiseRoute(sourceLocation, targetLocation);
        man.runScript(new ManRouteScript(man, locations));

    }

    /**
     * Routes a man from the first avenue at depth 800 × scale to the second avenue at depth 616 ×
     * scale.
     */
    private void avenueToAvenue() {
        Man man = getMenController().randomise(1);
        Avenue sourceRoad = this.avenues.get(0);
        Avenue targetRoad = this.avenues.get(1);
        StreetLocation sourceLocation = new StreetLocation();
        sourceLocation.road = sourceRoad;
        sourceLocation.z = 800 * this.getVectorScale();
        StreetLocation targetLocation = new StreetLocation();
        targetLocation.road = targetRoad;
        targetLocation.z = 616 * this.getVectorScale();
        ArrayList<StreetLocation> locations = getMenController().randomiseRoute(sourceLocation, targetLocation);
        man.runScript(new ManRouteScript(man, locations));
    }

    /**
     * Uses the first registered doorway as the start and logs and gives up if it is busy; the
     * target doorway comes from randomiseDoorway.
     */
    private void spawnDoorMan() {
        Man man = getMenController().randomise(1);
        DoorwayLocation sourceLocation = getDoorwayLocations().get(0);
        if(sourceLocation.isBusy()){
            D.severe("the door is busy");
            return;
        }
        DoorwayLocation targetLocation = randomiseDoorway(sourceLocation);
        ArrayList<StreetLocation> locations = getMenController().randomiseRoute(sourceLocation, targetLocation);
        man.runScript(new ManRouteScript(man, locations));
    }

    private void streetToDoor() {
        Man man = getMenController().randomise(1);
        Street sourceRoad = this.streets.get(1);
        StreetLocation sourceLocation = new StreetLocation();
        sourceLocation.road = sourceRoad;
        sourceLocation.x = 500 * this.getVectorScale();
        sourceLocation.z = sourceRoad.randomiseZ();
        StreetLocation targetLocation = getDoorwayLocations().get(0);
        ArrayList<StreetLocation> locations = getMenController().randomiseRoute(sourceLocation, targetLocation);
        man.runScript(new ManRouteScript(man, locations));
    }

    /**
     * Builds a man of factory type 6 and randomises him, then walks him from x 500 × scale on the
     * second street to a chair. He goes to chair1 unless it is busy, then chair2, then chair3.
     */
    private void streetToCafeChair() {
        Man man = getMenController().getFactory().createForType(6);
        man.randomise();
        Street sourceRoad = this.streets.get(1);
        StreetLocation sourceLocation = new StreetLocation();
        sourceLocation.road = sourceRoad;
        sourceLocation.x = 500 * this.getVectorScale();
        sourceLocation.z = sourceRoad.randomiseZ();
        CafeChairLocation targetLocation = (CafeChairLocation)getLocation("chair1");
        if(targetLocation.isBusy()) targetLocation = (CafeChairLocation)getLocation("chair2");
        if(targetLocation.isBusy()) targetLocation = (CafeChairLocation)getLocation("chair3");
        ArrayList<StreetLocation> locations = getMenController().randomiseRoute(sourceLocation, targetLocation);
        man.runScript(new ManRouteScript(man, locations));
    }

    private void testCarPickAtDoorScript() {
        Man man = getMenController().randomise(1);
        DoorwayLocation targetLocation = getDoorwayLocations().get(2);
        // Picks one of two values, 1 or 2, with equal chance. The script gets its own ticker and
        // starts directly, not through man.runScript.
        CarRideToDoorScript script = new CarRideToDoorScript(man, targetLocation, Math.random() < 0.5 ? 1 : 2);

        script.setPlay(true);
        script.setTicker(getLandscape().getStageModel().ticker);
        script.start();
    }

    /**
     * Registers one doorway for each of six first-line houses, all bound to the second road. The
     * same list becomes the first lane's points on the car street, and one point is added to
     * avenues 0, 1 and 3 each.
     */
    private void addStreetLocations() {
        Street road = (Street)this.roads.get(1);
        TownLandscape landscape = (TownLandscape)getLandscape();

        // car street
        CarStreet carRoad = ((CarStreet)this.streets.get(0));
        // Arrays.asList gives a fixed-size list, so adding to or removing from the lane's pois
        // later would throw UnsupportedOperationException.
        List<StreetLocation> pois = Arrays.asList(
            new DoorwayLocation(landscape.houseLine1.house1.door, "pizza", road),
            new DoorwayLocation(landscape.houseLine1.house2.door, "house2", road),
            new DoorwayLocation(landscape.houseLine1.cafeHouse.door, "cafe1", road),
            new DoorwayLocation(landscape.houseLine1.house4.door, "cafe2", road),
            new DoorwayLocation(landscape.houseLine1.house5.door, "fineFoods", road),
            new DoorwayLocation(landscape.houseLine1.house6.door, "shoes", road)
            );

        carRoad.lanes[0].pois = pois;



        // The cafe and its chairs are registered before the doorway locations.
        addCafe();

        int i, ni;
        for(i = 0, ni = pois.size(); i < ni; i++) {
            // Each doorway is also registered as a map location, besides being a car lane point.
            addLocation(pois.get(i));
        }

        Avenue a = this.avenues.get(0);
        a.pois = new ArrayList<StreetLocation>();
        StreetLocation p = new StreetLocation();
        // pixelsPerMeter already includes the vector scale, so 225 m is about 892.7 at scale 1;
        // the third avenue, index 2, gets no point.
        p.z = landscape.pixelsPerMeter * 225;
        p.bigThreat = true;
        a.pois.add(p);

        a = this.avenues.get(1);
        a.pois = new ArrayList<StreetLocation>();
        p = new StreetLocation();
        p.z = landscape.pixelsPerMeter * 225;
        p.bigThreat = true;
        a.pois.add(p);

        a = this.avenues.get(3);
        a.pois = new ArrayList<StreetLocation>();
        p = new StreetLocation();
        p.z = landscape.pixelsPerMeter * 225;
        p.bigThreat = true;
        a.pois.add(p);
    }

    /**
     * Makes a Cafe in the first-line cafe house's room with two tables. The first table has chair1
     * and the second has chair2 and chair3. These names are what streetToCafeChair looks up.
     */
    private void addCafe() {
        TownLandscape landscape = (TownLandscape)getLandscape();
        float vs = getVectorScale();
        Street road = this.streets.get(1);

        Cafe cafe = new Cafe(this);
        cafe.setRoom(landscape.houseLine1.cafeHouse.getCafeRoom());
        this.setCafe(cafe);

        // first table
        CafeTable table = new CafeTable("table1");
        cafe.addTable(table);
        // Both coordinate pairs are given unscaled and multiplied by the vector scale, and the
        // chair keeps links to its cafe and table.
        CafeChairLocation chair = new CafeChairLocation("chair1", road, 335*vs, (805+20)*vs,337*vs,(805+334)*vs, 1);
        chair.cafe = cafe;
        chair.table = table;
        cafe.addChair(chair);

        // second table
        table = new CafeTable("table2");
        cafe.addTable(table);
        chair = new CafeChairLocation("chair2", road, 360*vs, (805+20)*vs,358*vs,(805+335.5f)*vs, 2);
        chair.cafe = cafe;
        table.chairs.add(chair);
        chair.table = table;
        cafe.addChair(chair);
        chair = new CafeChairLocation("chair3", road, 391*vs, (805+20)*vs,394*vs,(805+335.5f)*vs, 1);
        chair.cafe = cafe;
        table.chairs.add(chair);
        chair.table = table;
        cafe.addChair(chair);
    }
}

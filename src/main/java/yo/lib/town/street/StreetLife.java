/*
 * Holds the street map, named locations, doorways and cafe, and owns the four controllers that put
 * men, cars, cats and dog walkers on the street. The controllers are created in start, so
 * addActor, removeActor and the controller getters are usable only after it has run. addActor and
 * removeActor change the content layer and report men and cars to their controllers, which keeps
 * those controllers' counts in step with what is shown.
 */
package yo.lib.town.street;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rs.lib.Projector2d;
import rs.lib.actor.Actor2d;
import rs.lib.dragonBones.ArmatureFactoryCollection;

import yo.lib.stage.landscape.LandscapePart;
import yo.lib.town.cafe.Cafe;
import yo.lib.town.car.Car;
import yo.lib.town.car.CarStreet;
import yo.lib.town.creature.CreatureContext;
import yo.lib.town.man.Man;

/**
 * The street part of a landscape: its map of streets, avenues and crossings, its named locations
 * and cafe, and the controllers that fill it with men, cars, cats and dog walkers once it starts.
 */
public abstract class StreetLife extends LandscapePart {
    public Projector2d projector;
    public List<Road> roads = new ArrayList<Road>();
    public List<Street> streets = new ArrayList<Street>();
    public List<Avenue> avenues = new ArrayList<Avenue>();
    /**
     * These are indices into streets, not roads, and cover only the streets that are not car
     * streets.
     */
    public List<Integer> manStreetIndices = new ArrayList<Integer>();
    public float identityVolumeZ = Float.NaN;
    public boolean avenueEntranceEnabled = true;
    public final ManPages projectionManager = new ManPages(this);
    /**
     * Another name for the same ManPages object as projectionManager.
     */
    public final ManPages bt = projectionManager;
    private HashMap<String, StreetLocation> myLocations = new HashMap<String, StreetLocation>();
    private List<DoorwayLocation> myDoorways = new ArrayList<DoorwayLocation>();
    private Cafe myCafe;
    private CreatureContext myCreatureContext = new CreatureContext();
    private MenController myMenController;
    private CarsController myCarsController;
    private CatsController myCatsController;
    private DogWalkersController myDogWalkersController;

    public StreetLife(String name) {
        super(name);
        myCreatureContext.streetLife = this;
    }

    /**
     * The controllers start after the parts did: the subclass doStart builds the projector, the
     * map and the locations they use.
     */
    @Override
    public void start() {
        super.start();
        // A second start keeps the existing controllers instead of creating and starting new ones.
        if (myMenController != null) return;
        myMenController = new MenController(this);
        myCarsController = new CarsController(this);
        myCatsController = new CatsController(this);
        myDogWalkersController = new DogWalkersController(this);
        myMenController.start();
        myCarsController.start();
        myCatsController.start();
        myDogWalkersController.start();
    }

    @Override
    protected void doDispose() {
        // All four controllers are created together, so checking one of them is enough.
        if (myMenController != null) {
            myMenController.dispose();
            myCarsController.dispose();
            myCatsController.dispose();
            myDogWalkersController.dispose();
        }
        super.doDispose();
    }

    public void setArmatureFactoryCollection(ArmatureFactoryCollection value) {
        myCreatureContext.armatureFactoryCollection = value;
    }

    public CreatureContext getCreatureContext() {
        return myCreatureContext;
    }

    /**
     * Takes the roads in order, scaled by the vector scale; streets are the roads that are not
     * avenues, men walk the streets without cars, and each crossing joins a street and an avenue.
     */
    protected void initMap(Road[] roads, Intersection[] intersections) {
        float vs = getVectorScale();
        for (Road road : roads) {
            road.x1 *= vs;
            road.x2 *= vs;
            road.z1 *= vs;
            road.z2 *= vs;
            // The id is the road's index in roads, as a string.
            road.id = "" + this.roads.size();
            road.init(this);
            this.roads.add(road);
            if (road instanceof Avenue) {
                ((Avenue) road).wA *= vs;
                ((Avenue) road).wB *= vs;
                avenues.add((Avenue) road);
                // Avenues go only into avenues, so streets and avenues are counted separately. A
                // crossing's streetIndex counts car and walkable streets together, in road order.
                continue;
            }
            if (road instanceof CarStreet) {
                for (StreetLane lane : ((CarStreet) road).lanes) {
                    lane.z1 *= vs;
                    lane.z2 *= vs;
                }
            } else {
                // Adding the index before the street gives that street's position in streets.
                manStreetIndices.add(streets.size());
            }
            streets.add((Street) road);
        }
        for (Intersection it : intersections) {
            it.street = streets.get(it.streetIndex);
            it.avenue = avenues.get(it.avenueIndex);
            // A crossing lies at the street's mid depth and on the avenue centreline, because
            // direction 0 adds no side offset. For example, a street with z1 100 and z2 80 gives a
            // crossing at z 90. The crossing is then added to both roads, which is the link the
            // router follows.
            it.z = (it.street.z1 + it.street.z2) / 2;
            it.x = it.avenue.getXForZ(it.z, 0);
            it.street.intersections.add(it);
            it.avenue.intersections.add(it);
        }
    }

    public Street findStreetForZ(float z) {
        for (Street street : streets) {
            // This assumes z2 ≤ z1. Bounds are inclusive, the first matching street in order wins,
            // and null means no street covers z.
            if (z >= street.z2 && z <= street.z1) return street;
        }
        return null;
    }

    public void addLocation(StreetLocation location) {
        // A second location with the same name replaces the first in the map, but both stay in the
        // doorway list.
        myLocations.put(location.name, location);
        if (location instanceof DoorwayLocation) myDoorways.add((DoorwayLocation) location);
    }

    public StreetLocation getLocation(String name) {
        return myLocations.get(name);
    }

    public List<DoorwayLocation> getDoorwayLocations() {
        return myDoorways;
    }

    public boolean haveDoorways() {
        return !myDoorways.isEmpty();
    }

    public DoorwayLocation randomiseDoorway() {
        return randomiseDoorway(null);
    }

    public DoorwayLocation randomiseDoorway(DoorwayLocation exclude) {
        DoorwayLocation d;
        do {
            // Math.random() is below 1, so the index stays in range. An empty doorway list throws,
            // so check haveDoorways first.
            d = myDoorways.get((int) (Math.random() * myDoorways.size()));
        } while (d == exclude && myDoorways.size() > 1);
        return d;
    }

    public Cafe getCafe() {
        return myCafe;
    }

    public void setCafe(Cafe cafe) {
        myCafe = cafe;
    }

    /**
     * Puts the actor on the street; men and cars are counted by their controllers.
     */
    public void addActor(Actor2d actor) {
        getContentDob().addChild(actor);
        // The controllers are null before start, so actors may be added only after it.
        if (actor instanceof Man) myMenController.afterAdded((Man) actor);
        if (actor instanceof Car) myCarsController.afterAdded((Car) actor);
    }

    public void removeActor(Actor2d actor) {
        getContentDob().removeChild(actor);
        if (actor instanceof Man) myMenController.afterRemoved((Man) actor);
        if (actor instanceof Car) myCarsController.afterRemoved((Car) actor);
    }

    public boolean isChild(Actor2d actor) {
        // An actor counts as a child only when it is a direct child of the content layer.
        return actor.parent == getContentDob();
    }

    public MenController getMenController() {
        return myMenController;
    }

    public CarsController getCarsController() {
        return myCarsController;
    }

    public DogWalkersController getDogWalkersController() {
        return myDogWalkersController;
    }
}

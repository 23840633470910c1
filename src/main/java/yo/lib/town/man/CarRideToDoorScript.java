package yo.lib.town.man;

import java.util.ArrayList;

import rs.lib.script.Script;

import yo.lib.town.car.Car;
import yo.lib.town.car.CarStreet;
import yo.lib.town.car.ClassicCarStreetRideScript;
import yo.lib.town.street.DoorwayLocation;
import yo.lib.town.street.StreetLane;
import yo.lib.town.street.StreetLife;
import yo.lib.town.street.StreetLocation;

/**
 * A car comes along the near car street in the lane of the given direction, stops at the door,
 * lets the man out to walk in, and drives on after a moment.
 */
public class CarRideToDoorScript extends Script {
    private final Man myMan;
    private final DoorwayLocation myDoor;
    private final Car myCar;
    private float myStopMs = -1;

    public CarRideToDoorScript(Man man, DoorwayLocation door, int direction) {
        myMan = man;
        myDoor = door;
        StreetLife host = man.getStreetLife();
        // The car comes from the street's own car factory.
        myCar = host.getCarsController().getFactory().randomise();
        // Streets at index 0 are taken to be car streets.
        CarStreet street = (CarStreet) host.streets.get(0);
        for (StreetLane lane : street.lanes) {
            // If several lanes match, the last matching one wins.
            if (lane.direction == direction) myCar.selectLane(street, lane);
        }
        // The car starts one width off the end it drives in from.
        myCar.setX(direction == 2 ? street.x1 - myCar.getWidth() : street.x2 + myCar.getWidth());
    }

    @Override
    protected void doStart() {
        myMan.getStreetLife().addActor(myCar);
        // The car holds the ride, so a car disposed with its street cancels it.
        myCar.runScript(this);
    }

    @Override
    protected void doTick(float dt) {
        // A negative value means the car is still on its way to the door.
        if (myStopMs < 0) {
            if (!myCar.drive(dt, myDoor.x)) return;
            // The car waits 1500 ms at the door.
            myStopMs = 1500;
            StreetLocation out = new StreetLocation();
            out.road = myDoor.road;
            out.x = myDoor.x;
            // The man gets out at the door's x, at the car's z, and then walks to the door.
            out.z = myCar.getZ();
            myMan.selectStreetLocation(out);
            ArrayList<StreetLocation> route = new ArrayList<StreetLocation>();
            route.add(out);
            route.add(myDoor);
            myMan.runScript(new ManRouteScript(myMan, route));
        } else if ((myStopMs -= dt) <= 0) {
            finish();
            myCar.runScript(new ClassicCarStreetRideScript(myCar));
        }
    }
}

package yo.lib.town.car;

import rs.lib.script.Script;

/**
 * Puts the car on the street and drives it along its lane until it is off the far end.
 */
public class ClassicCarStreetRideScript extends Script {
    private final Car myCar;

    public ClassicCarStreetRideScript(Car car) {
        myCar = car;
    }

    @Override
    protected void doStart() {
        // A car the street already holds, e.g. after a door stop, keeps its place.
        if (!myCar.getStreetLife().isChild(myCar)) myCar.getStreetLife().addActor(myCar);
    }

    @Override
    protected void doTick(float dt) {
        if (myCar.drive(dt, Float.NaN)) {
            // The script finishes before the car is disposed, so the car's dispose does not cancel
            // it.
            finish();
            myCar.dispose();
        }
    }
}

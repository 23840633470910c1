/*
 * A car actor with a placeholder body whose origin is the middle of its bottom edge. Choosing a
 * lane sets its street, depth and direction. It is placed on a street at random or just off one
 * end, then moved along x by speed times dt. Direction 2 drives towards larger x, from x1 to past
 * x2; any other direction drives the other way.
 */
package yo.lib.town.car;

import java.util.ArrayList;

import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Sprite;
import rs.lib.texture.Texture;

import yo.lib.stage.landscape.LandscapeActor;
import yo.lib.town.street.Street;
import yo.lib.town.street.StreetLane;
import yo.lib.town.street.StreetLife;

/**
 * A car, its placeholder image, driving a lane of a car street.
 */
public class Car extends LandscapeActor {
    public CarStreet street;
    public StreetLane lane;
    public float speed;
    private final StreetLife myHost;

    public Car(StreetLife host, float speed) {
        super(host.getLandscape(), new DisplayObjectContainer());
        myHost = host;
        this.speed = speed;
        projector = host.projector;
        float vs = host.getVectorScale();
        Sprite body = new Sprite(new Texture("car"));
        body.setWidth(110 * vs);
        body.setHeight(40 * vs);
        // Offsets of -55 and -40 put the actor's origin at the bottom centre of the 110 by 40
        // body.
        body.setX(-55 * vs);
        body.setY(-40 * vs);
        getContainer().addChild(body);
        setWidth(110 * vs);
        setHeight(40 * vs);
    }

    public void selectLane(CarStreet street, StreetLane lane) {
        this.street = street;
        this.lane = lane;
        // The car keeps the lane's z1 depth for the whole ride.
        setZ(lane.z1);
        setDirection(lane.direction);
    }

    private void randomiseLane() {
        ArrayList<CarStreet> list = new ArrayList<CarStreet>();
        for (Street s : myHost.streets) {
            if (s instanceof CarStreet) list.add((CarStreet) s);
        }
        // Needs at least one car street with at least one lane; otherwise list.get fails.
        CarStreet s = list.get((int) (Math.random() * list.size()));
        selectLane(s, s.lanes[(int) (Math.random() * s.lanes.length)]);
    }

    public void randomiseSpawnLocation() {
        randomiseLane();
        setX(street.x1 + (float) Math.random() * (street.x2 - street.x1));
    }

    /**
     * Just off the street at the end the lane starts from.
     */
    public void randomiseEntranceLocation() {
        randomiseLane();
        // Direction 2 enters one car width before x1; any other direction enters one width past
        // x2.
        setX(lane.direction == 2 ? street.x1 - getWidth() : street.x2 + getWidth());
    }

    /**
     * Drives towards x, or off the street's far end when x is NaN; true once there.
     */
    public boolean drive(float dt, float x) {
        // A NaN target becomes the exit one width past the far end, the mirror of the entrance.
        if (Float.isNaN(x)) x = lane.direction == 2 ? street.x2 + getWidth() : street.x1 - getWidth();
        float dx = x - getX();
        float s = speed * dt;
        // Snaps to the target within one step: speed 0.08 and dt 16 give s 1.28, so dx 1 lands
        // exactly and returns true.
        if (Math.abs(dx) <= s) {
            setX(x);
            return true;
        }
        setX(getX() + Math.signum(dx) * s);
        return false;
    }

    public void start() {
        runScript(new ClassicCarStreetRideScript(this));
    }

    public StreetLife getStreetLife() {
        return myHost;
    }

    @Override
    protected void doDispose() {
        // Leaves the street only if it is still on it, and cancels a ride that is still running.
        if (myHost.isChild(this)) myHost.removeActor(this);
        if (myScript != null && myScript.isRunning()) myScript.cancel();
        super.doDispose();
    }
}

package yo.lib.town.man;

import java.util.ArrayList;

import yo.lib.town.cafe.CafeChairLocation;
import yo.lib.town.creature.Creature;
import yo.lib.town.creature.CreatureContext;
import yo.lib.town.street.StreetLocation;

/**
 * A person on the street, built from the skeleton of his kind.
 */
public class Man extends Creature {
    public boolean requireSit;
    private ManHeartsController myHeartsController;

    public Man(CreatureContext context, String skeleton) {
        super(context);
        // The shared counter keeps names unique across instances.
        name = skeleton + "-" + ourNameCounter++;
        myBody = new ManBody(this, context.getArmatureFactoryCollection().requestArmatureFactory(skeleton));
    }

    public ManBody getManBody() {
        return (ManBody) myBody;
    }

    /**
     * A walking speed of 0.04 to 0.06 vector px per ms.
     */
    public void randomise() {
        // The street life must already be set. Speed at vector scale 2 is 0.08 to 0.12 px per ms.
        vectorScale = myStreetLife.getVectorScale();
        setSpeed((float) (0.04 + 0.02 * Math.random()) * vectorScale);
    }

    public void setHeartsController(ManHeartsController controller) {
        myHeartsController = controller;
    }

    public rs.lib.script.Script getScript() {
        return myScript;
    }

    /**
     * Puts the man on the street at the location; a man who must sit starts sitting on a chair.
     */
    public void selectStreetLocation(StreetLocation location) {
        setX(location.x);
        setZ(location.z);
        // Direction 0 keeps the current facing.
        if (location.direction != 0) setDirection(location.direction);
        // The man is added to the street only once, so repeated calls only move him.
        if (!myStreetLife.isChild(this)) myStreetLife.addActor(this);
        // The one-point route walks him onto the chair he was placed at.
        if (requireSit && location instanceof CafeChairLocation) {
            ArrayList<StreetLocation> route = new ArrayList<StreetLocation>();
            route.add(location);
            runScript(new ManRouteScript(this, route));
        }
    }

    @Override
    protected void doDispose() {
        // The man leaves the street before the base dispose runs.
        if (myStreetLife.isChild(this)) myStreetLife.removeActor(this);
        super.doDispose();
    }
}

package yo.lib.town.man;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yo.lib.town.cafe.CafeChairLocation;
import yo.lib.town.creature.Creature;
import yo.lib.town.creature.CreatureContext;
import yo.lib.town.street.StreetLocation;

/**
 * A person on the street, built from the skeleton of his kind and shown in its colour.
 */
public class Man extends Creature {
    private static final List<String> SKELETONS = Arrays.asList("new_man", "woman", "girl", "boy");
    private static final int[] COLORS = {0x1E88E5, 0xD81B60, 0xF06292, 0x26C6DA};
    public boolean requireSit;
    private ManHeartsController myHeartsController;

    public Man(CreatureContext context, String skeleton) {
        super(context);
        name = skeleton + "-" + ourNameCounter++;
        myBody = new ManBody(this, context.getArmatureFactoryCollection().requestArmatureFactory(skeleton));
        getManBody().paint(COLORS[SKELETONS.indexOf(skeleton)]);
    }

    public ManBody getManBody() {
        return (ManBody) myBody;
    }

    /**
     * A walking speed of 0.04 to 0.06 vector px per ms.
     */
    public void randomise() {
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
        if (location.direction != 0) setDirection(location.direction);
        if (!myStreetLife.isChild(this)) myStreetLife.addActor(this);
        if (requireSit && location instanceof CafeChairLocation) {
            ArrayList<StreetLocation> route = new ArrayList<StreetLocation>();
            route.add(location);
            runScript(new ManRouteScript(this, route));
        }
    }

    @Override
    protected void doDispose() {
        if (myStreetLife.isChild(this)) myStreetLife.removeActor(this);
        super.doDispose();
    }
}

package yo.lib.stage.landscape.parts;

import yo.lib.stage.landscape.LandscapePart;

/** The ground from the front to the back distance in meters; white with snow in winter when asked. */
public class AirCoveredPart extends LandscapePart {
    public boolean snowInWinter;

    public AirCoveredPart(String name, float distanceFront, float distanceBack) {
        super(name);
    }

    @Override
    protected void doInit() {
        // snowInWinter is read only here, so it has to be set before the part is initialised.
        boolean snow = snowInWinter && stageModel.getDay().isWinter();
        addShape(snow ? "snow" : name, 0, 1050, 1200, 150);
    }
}

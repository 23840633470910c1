package yo.lib.stage.landscape;

import rs.lib.actor.Actor2d;
import rs.lib.pixi.DisplayObjectContainer;

/** An actor that lives on a landscape: light, sound and depth come from it. */
public class LandscapeActor extends Actor2d {
    protected Landscape myLandscape;

    public LandscapeActor(Landscape landscape, DisplayObjectContainer content) {
        super(content);
        myLandscape = landscape;
    }

    /**
     * Only the reference changes; nothing here moves the actor's content to the other landscape.
     */
    public void setLandscape(Landscape landscape) {
        myLandscape = landscape;
    }

    public Landscape getLandscape() {
        return myLandscape;
    }
}

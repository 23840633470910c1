/*
 * Adds a new heart sprite to the man's container on each start call. The heart is 8 × vectorScale
 * square, centred on x 0 and raised above the body by two heart sizes; with vectorScale 2 it is 16
 * square at x -8.
 */
package yo.lib.town.man;

import rs.lib.pixi.Sprite;
import rs.lib.texture.Texture;

/**
 * A heart floating over the man's head.
 */
public class ManHeartsController {
    private final Man myMan;

    public ManHeartsController(Man man) {
        myMan = man;
    }

    public void start() {
        float size = 8 * myMan.vectorScale;
        Sprite heart = new Sprite(new Texture("heart"));
        heart.setWidth(size);
        heart.setHeight(size);
        heart.setX(-size / 2);
        heart.setY(-myMan.getManBody().display.getHeight() - 2 * size);
        myMan.getContainer().addChild(heart);
    }
}

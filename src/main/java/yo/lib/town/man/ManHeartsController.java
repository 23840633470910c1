package yo.lib.town.man;

import rs.lib.pixi.Quad;

/**
 * A red heart shape floating over the man's head.
 */
public class ManHeartsController {
    private final Man myMan;

    public ManHeartsController(Man man) {
        myMan = man;
    }

    public void start() {
        float size = 8 * myMan.vectorScale;
        Quad heart = new Quad();
        heart.setColor(0xE0206A);
        heart.setWidth(size);
        heart.setHeight(size);
        heart.setX(-size / 2);
        heart.setY(-myMan.getManBody().display.getHeight() - 2 * size);
        myMan.getContainer().addChild(heart);
    }
}

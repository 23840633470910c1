// Stand-in for the engine (rs.lib): textured image, painted as its texture's placeholder rect.
package rs.lib.pixi;

import rs.lib.texture.Texture;

public class Sprite extends DisplayObject {
    public int filtering;

    public Sprite(Texture texture) {
        myWidth = texture.width;
        myHeight = texture.height;
        myColor = texture.color;
    }
}

// rs.lib engine stand-in.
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

// dragonBones runtime stand-in: an armature is the skeleton's placeholder image centred on its origin.
package dragonBones;

import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Sprite;
import rs.lib.texture.Texture;

public class ArmatureFactory {
	public final String name;
	private final float myScale;

	public ArmatureFactory(String name, float scale) { this.name = name; myScale = scale; }

	public DisplayObjectContainer buildArmatureDisplay(String armatureName) {
		// A static sprite here, where DragonBones builds an animated armature.
		Sprite body = new Sprite(new Texture(name));
		body.setScale(myScale);
		body.setPivotX(body.getWidth() / 2);
		body.setPivotY(body.getHeight() / 2);
		DisplayObjectContainer display = new DisplayObjectContainer();
		display.name = armatureName;
		display.addChild(body);
		return display;
	}
}

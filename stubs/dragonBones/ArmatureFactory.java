// dragonBones runtime stand-in: an armature is one solid quad centred on its origin.
package dragonBones;

import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Quad;

public class ArmatureFactory {
	public final String name;
	private final float myScale;

	public ArmatureFactory(String name, float scale) { this.name = name; myScale = scale; }

	public DisplayObjectContainer buildArmatureDisplay(String armatureName) {
		Quad body = new Quad();
		body.setWidth(100 * myScale);
		body.setHeight(160 * myScale);
		body.setPivotX(50 * myScale);
		body.setPivotY(80 * myScale);
		body.setColor(0x606060 | ((name + armatureName).hashCode() & 0x9f9f9f));
		DisplayObjectContainer display = new DisplayObjectContainer();
		display.name = armatureName;
		display.addChild(body);
		return display;
	}
}

// rs.lib engine stand-in.
package rs.lib.dragonBones;

import dragonBones.ArmatureFactory;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

public class ArmatureContainer {
	public DisplayObject display;
	protected ArmatureFactory myArmatureFactory;
	private final DisplayObjectContainer myContainer;

	public ArmatureContainer(DisplayObjectContainer container) { myContainer = container; }

	public void selectArmature(String name) {
		if (display != null && name.equals(display.name)) return;
		if (display != null) myContainer.removeChild(display);
		display = myArmatureFactory.buildArmatureDisplay(name);
		myContainer.addChild(display);
	}

	/**
	 * Empty here, so nothing animates, whereas DragonBones plays the armature's animation as time
	 * advances.
	 */
	public void setTimeScale(float value) {}
	public boolean isPlay() { return display != null; }
	public void advanceTime(float seconds) {}

	public void dispose() {
		if (display == null) return;
		myContainer.removeChild(display);
		display.dispose();
		display = null;
	}
}

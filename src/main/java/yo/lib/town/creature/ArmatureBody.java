/*
 * Wraps a creature's DragonBones armature in a container attached to that creature's display
 * container. It also offers static helpers that subclasses call on named armature children. Each
 * helper either keeps a child, tinting or lighting it, or removes it. A child that is absent is
 * ignored in every case.
 */
package yo.lib.town.creature;

import dragonBones.ArmatureFactory;

import rs.lib.color.HslColor;
import rs.lib.dragonBones.ArmatureContainer;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

public class ArmatureBody extends ArmatureContainer {

    static public final String PROFILE = "Profile";
    static public final String FRONT = "Front";
    static public final String BACK = "Back";
    static public final String WALK_ANIMATION = "walk";
    static public final String DEFAULT_ANIMATION = "default";
    static protected final int UNDEF = -1;
    static protected final int NO = 0;
    static protected final int YES = 1;
    static protected final int SKIN = 2;
    public String skin = null;
    protected HslColor myTempHsl = new HslColor();

    public ArmatureBody (Creature creature, ArmatureFactory af) {
        // The body is built inside the creature's own container, so it moves and scales with the
        // creature.
        super(creature.getContainer());
        myArmatureFactory = af;
    }

	/**
	 * Passing true leaves the child exactly as it is. Only false has an effect, and it removes the
	 * child for good, so turning it back on later does not restore it.
	 */
	protected static void updateChild (boolean turnOnIt, DisplayObjectContainer c, String childName) {
		DisplayObject child = c.getChildByName(childName);
		if (child == null) return;
		if (!turnOnIt) c.removeChild(child);
	};
	
	/**
	 * Works like updateChild, but a child that is kept is also tinted with the given color through
	 * setColor.
	 */
	protected static void childWithColor(boolean turnOnIt, DisplayObjectContainer c, String childName, int color) {
		DisplayObject child = c.getChildByName(childName);
		if (child == null) return;
		if (turnOnIt) child.setColor(color);
		else c.removeChild(child);
	};
	
	/**
	 * Same as childWithColor, except that a kept child gets the color through setColorLight
	 * instead of setColor.
	 */
	protected static void childWithLight(boolean turnOnIt, DisplayObjectContainer c, String childName, int color) {
		DisplayObject child = c.getChildByName(childName);
		if (child == null) return;
		if (turnOnIt) child.setColorLight(color);
		else c.removeChild(child);
	};

}

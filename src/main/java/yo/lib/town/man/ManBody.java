package yo.lib.town.man;

import dragonBones.ArmatureFactory;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.town.creature.ArmatureBody;

/**
 * A man's armature, shown in profile, in the colour of his kind.
 */
public class ManBody extends ArmatureBody {
    public ManBody(Man man, ArmatureFactory af) {
        super(man, af);
        selectArmature(PROFILE);
    }

    public void paint(int color) {
        for (DisplayObject part : ((DisplayObjectContainer) display).children) part.setColor(color);
    }
}

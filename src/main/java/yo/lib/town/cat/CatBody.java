package yo.lib.town.cat;

import dragonBones.ArmatureFactory;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.town.creature.ArmatureBody;

public class CatBody extends ArmatureBody {
    public CatBody(Cat cat, ArmatureFactory af) {
        super(cat, af);
        selectArmature(PROFILE);
    }

    /**
     * A ginger or a grey cat.
     */
    public void randomise() {
        int color = Math.random() < 0.5 ? 0xFB8C00 : 0x9E9E9E;
        for (DisplayObject part : ((DisplayObjectContainer) display).children) part.setColor(color);
    }
}

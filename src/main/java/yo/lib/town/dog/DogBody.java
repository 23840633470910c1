package yo.lib.town.dog;

import dragonBones.ArmatureFactory;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.town.creature.ArmatureBody;

public class DogBody extends ArmatureBody {
    public DogBody(Dog dog, ArmatureFactory af) {
        super(dog, af);
        selectArmature(PROFILE);
    }

    /**
     * A dark brown or a sandy dog.
     */
    public void randomise() {
        int color = Math.random() < 0.5 ? 0x5D4037 : 0xBCAAA4;
        for (DisplayObject part : ((DisplayObjectContainer) display).children) part.setColor(color);
    }
}

/*
 * A cat body that shows the profile armature from construction on; randomise changes nothing.
 */
package yo.lib.town.cat;

import dragonBones.ArmatureFactory;

import yo.lib.town.creature.ArmatureBody;

public class CatBody extends ArmatureBody {
    public CatBody(Cat cat, ArmatureFactory af) {
        super(cat, af);
        selectArmature(PROFILE);
    }

    /**
     * The placeholder skeleton has one skin.
     */
    public void randomise() {
    }
}

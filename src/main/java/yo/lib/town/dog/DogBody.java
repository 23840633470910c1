/*
 * A dog body that shows the profile armature from construction on; randomise changes nothing.
 */
package yo.lib.town.dog;

import dragonBones.ArmatureFactory;

import yo.lib.town.creature.ArmatureBody;

public class DogBody extends ArmatureBody {
    public DogBody(Dog dog, ArmatureFactory af) {
        super(dog, af);
        selectArmature(PROFILE);
    }

    /**
     * The placeholder skeleton has one skin.
     */
    public void randomise() {
    }
}

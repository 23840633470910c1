package yo.lib.town.man;

import dragonBones.ArmatureFactory;

import yo.lib.town.creature.ArmatureBody;

/**
 * A man's armature, shown in profile.
 */
public class ManBody extends ArmatureBody {
    /**
     * The profile armature is chosen once, here, for every man body.
     */
    public ManBody(Man man, ArmatureFactory af) {
        super(man, af);
        selectArmature(PROFILE);
    }
}

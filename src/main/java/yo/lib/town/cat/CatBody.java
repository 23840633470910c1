package yo.lib.town.cat;

import dragonBones.ArmatureFactory;

import yo.lib.town.creature.ArmatureBody;

public class CatBody extends ArmatureBody {
    public CatBody(Cat cat, ArmatureFactory af) {
        super(cat, af);
    }

    public void randomise() {
        skin = Math.random() < 0.5 ? "ginger" : "grey";
    }
}

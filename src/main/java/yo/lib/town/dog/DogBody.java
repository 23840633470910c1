package yo.lib.town.dog;

import dragonBones.ArmatureFactory;

import yo.lib.town.creature.ArmatureBody;

public class DogBody extends ArmatureBody {
    public DogBody(Dog dog, ArmatureFactory af) {
        super(dog, af);
    }

    public void randomise() {
        skin = Math.random() < 0.5 ? "spotted" : "plain";
    }
}

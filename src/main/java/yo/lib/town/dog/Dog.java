/*
 * Defines a dog creature that builds its DragonBones body from the "dog" armature factory and
 * takes a name from the shared creature counter. On each tick it advances the body animation while
 * it is playing, then runs the shared creature tick. A tap released on the dog plays one of four
 * randomly chosen barks.
 */
package yo.lib.town.dog;

import dragonBones.ArmatureFactory;

import rs.lib.pixi.RsMotionEvent;

import yo.lib.town.creature.Creature;
import yo.lib.town.creature.CreatureContext;

public class Dog extends Creature {

    public static final float ANIMATION_SPEED = 20f;
    public static final float VECTOR_SCALE = 0.35f;

    public Dog (CreatureContext context) {
        super(context);
		ArmatureFactory af = context.getArmatureFactoryCollection().requestArmatureFactory("dog");
        name = "dog-" + ourNameCounter;
        ourNameCounter++;

        myBody = new DogBody(this, af);
        tapSoundNames = new String[]{"dog-05", "dog-06", "dog-07", "dog-08"};
        // Doubles the default factor, so the base tap volume becomes 0.8 before depth scaling.
        tapVolumeFactor = 0.2f;
    }

    @Override
    protected void doDispose () {
        super.doDispose();
    }

    public DogBody getDogBody () {
        return (DogBody)myBody;
    }

    public void randomise () {
        getDogBody().randomise();
    }

    public void tick (float dt) {
        if (isDisposed()) return;
        // Divides dt by 1000 for the armature, so a tick of 16 becomes 0.016.
        float dtDragonBones = dt / 1000f;
        if (myBody.isPlay()) myBody.advanceTime(dtDragonBones);
        super.tick(dt);
    }

    @Override
    protected void onMotion (RsMotionEvent e) {
        // Only a release on the dog plays a sound. Every other motion event is flagged
        // transparent.
        if (e.isUp() && isHit()) {
            makeTapSound();
        }
        else {
            e.transparent = true;
        }
    }

}

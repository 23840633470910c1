/*
 * Defines a cat creature that builds its DragonBones body from the "cat" armature factory and
 * gives itself a numbered name. On each tick it advances the body animation while it is playing,
 * then runs the shared creature tick. A tap released on the cat plays its sound and forwards the
 * tap to its browse script.
 */
package yo.lib.town.cat;

import dragonBones.ArmatureFactory;

import rs.lib.D;
import rs.lib.Range;
import rs.lib.pixi.RsMotionEvent;

import yo.lib.town.creature.Creature;
import yo.lib.town.creature.CreatureContext;

public class Cat extends Creature {
    public static final float REGULAR_SPEED = 0.04f;
    public static final float ACCELERATION = 0.0002f;
    static public final float VECTOR_SCALE = 0.5f;
    static public final float ANIMATION_SPEED = 20f;

    static public final Range SPEED_RANGE = new Range(0.02f, 0.12f);

    public Cat (CreatureContext context) {
        super(context);
        // The counter is static in Creature, so cats, dogs and other creatures share one numbering
        // sequence.
        this.name = "cat-" + ourNameCounter;
        ourNameCounter++;

        ArmatureFactory af = context.getArmatureFactoryCollection().requestArmatureFactory("cat");

        myBody = new CatBody(this, af);
        tapSoundNames = new String[]{"cat-01"};

    }

    @Override
    protected void doDispose () {
        super.doDispose();
    }

    public CatBody getCatBody () {
        return (CatBody)myBody;
    }

    public void randomise () {
        getCatBody().randomise();
    }

    public void tick (float dt) {
        if (isDisposed()) return;
        // Divides dt by 1000 before passing it to the armature, so a tick of 16 becomes 0.016.
        float dtDragonBones = dt / 1000f;
        if (myBody.isPlay()) myBody.advanceTime(dtDragonBones);
        super.tick(dt);
    }

    @Override
    protected void onMotion (RsMotionEvent e) {
        // Only a release that lands on the cat counts as a tap. Every other motion event is
        // flagged transparent instead of being handled.
        if (e.isUp() && isHit()) {
            makeTapSound();
            // Only a CatBrowseScript has tapped(), so any other running script gets just the
            // sound.
            if (myScript instanceof CatBrowseScript) {
                CatBrowseScript script = (CatBrowseScript)myScript;
                script.tapped();
            }
            else {
                D.severe("Cat.onMouseDown() Not a browse script");
            }
        }
        else {
            e.transparent = true;
        }
    }

}

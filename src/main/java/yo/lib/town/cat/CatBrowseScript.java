package yo.lib.town.cat;

import rs.lib.script.Script;

import yo.lib.town.creature.StreetWalkScript;

/**
 * A cat wanders its street, now and then stopping or turning, and ends once it is past left or
 * right; a tapped cat runs off at three times its speed without stopping.
 */
public class CatBrowseScript extends Script {
    public float left;
    public float right;
    private final Cat myCat;
    private float myPauseMs;
    private boolean myIsScared;

    public CatBrowseScript(Cat cat) {
        myCat = cat;
    }

    public void tapped() {
        // Only the first tap counts. The tripled speed stays with the cat after the script ends.
        if (myIsScared) return;
        myIsScared = true;
        myPauseMs = 0;
        myCat.setSpeed(myCat.getSpeed() * 3);
    }

    @Override
    protected void doStart() {
        StreetWalkScript.hold(myCat);
    }

    @Override
    protected void doTick(float dt) {
        // While the cat is paused, the bound check is skipped too.
        if (myPauseMs > 0) {
            myPauseMs -= dt;
            return;
        }
        // At dt / 6000 per tick the cat pauses about every 6 s on average, for 1 to 5 s. It turns
        // about every 20 s.
        if (!myIsScared && Math.random() < dt / 6000) myPauseMs = 1000 + 4000 * (float) Math.random();
        if (!myIsScared && Math.random() < dt / 20000) myCat.setDirection(myCat.getDirection() == 1 ? 2 : 1);
        // The target lies one unit past the bound, so the cat crosses the bound and the script
        // finishes. left and right must be set before start.
        StreetWalkScript.walk(myCat, myCat.getDirection() == 1 ? left - 1 : right + 1, myCat.getZ(), dt);
        if (myCat.getX() < left || myCat.getX() > right) finish();
    }
}

package yo.lib.town.man;

import rs.lib.script.Script;

import yo.lib.town.creature.StreetWalkScript;

/**
 * A man steps out on the balcony at startX, walks to endX, looks around for 3 to 8 s, goes back
 * in and is gone.
 */
public class ManBalconyScript extends Script {
    public float startX;
    public float endX;
    private final Man myMan;
    private int myPhase;
    private float myWaitMs = 3000 + 5000 * (float) Math.random();

    public ManBalconyScript(Man man) {
        myMan = man;
    }

    @Override
    protected void doStart() {
        StreetWalkScript.hold(myMan);
    }

    @Override
    protected void doTick(float dt) {
        // In phase 1 he stands still until the wait runs out; the wait is counted down only in
        // that phase.
        if (myPhase == 1 && (myWaitMs -= dt) > 0) return;
        // Phase 0 walks out to endX and phase 2 walks back to startX.
        float target = myPhase == 0 ? endX : startX;
        float x = myMan.getScreenX();
        float s = myMan.getSpeed() * dt;
        // Within one step of the target he does not move; the phase advances instead, and once
        // phase 2 ends he is disposed.
        if (Math.abs(target - x) > s) {
            myMan.setDirection(target < x ? 1 : 2);
            StreetWalkScript.hold(myMan);
            myMan.setScreenX(x + Math.signum(target - x) * s);
        } else if (++myPhase == 3) {
            finish();
            myMan.dispose();
        }
    }
}

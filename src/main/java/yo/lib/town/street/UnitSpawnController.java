/*
 * Counts down a delay on the ticker and, when it ends, sends a spawn event and starts the next
 * delay, so spawns form a chain. The delay is fixedDelay, or, when that is NaN, averageLife ×
 * (units + 1) / expected², scaled by a random factor from 0.5 to 1.5. For example, 20000 ms, 3
 * units and 4 expected give 5000 ms, and so 2500 to 7500 ms.
 */
package yo.lib.town.street;

import rs.lib.event.Signal;
import rs.lib.script.DelayScript;
import rs.lib.script.Script;
import rs.lib.time.Ticker;

/**
 * Spawns units on the ticker so their count nears the expected count: at the expected count one
 * unit replaces one that ends its average life, fewer units come sooner, more come later.
 */
public class UnitSpawnController {
    public Signal onSpawn = new Signal();
    public float fixedDelay = Float.NaN;
    private int myUnitCount;
    private int myExpectedCount;
    private float myAverageLife = 20000;
    private DelayScript myDelayScript = new DelayScript();

    public UnitSpawnController(Ticker ticker) {
        myDelayScript.setTicker(ticker);
        myDelayScript.onFinishCallback = new Script.Callback() {
            public void onEvent(Script script) {
                // A cancelled delay neither spawns nor reschedules, so schedule can replace a
                // pending delay without a stray spawn.
                if (script.isCancelled()) return;
                onSpawn.dispatch(new SpawnEvent(1));
                schedule();
            }
        };
    }

    public void setUnitCount(int value) {
        myUnitCount = value;
    }

    public void setAverageUnitLife(float ms) {
        myAverageLife = ms;
    }

    public void setExpectedUnitCount(int value) {
        myExpectedCount = value;
    }

    public void schedule() {
        if (myDelayScript.isRunning()) myDelayScript.cancel();
        float delay = fixedDelay;
        if (Float.isNaN(delay)) {
            // With no fixed delay and no expected units, nothing is scheduled, and any pending
            // delay has already been cancelled.
            if (myExpectedCount <= 0) return;
            delay = myAverageLife * (myUnitCount + 1) / (myExpectedCount * myExpectedCount);
            delay *= 0.5f + Math.random();
        }
        myDelayScript.setDelay((long) delay);
        myDelayScript.setPlay(true);
        myDelayScript.start();
    }

    public void dispose() {
        // Clearing the callback first stops the chain from rescheduling.
        myDelayScript.onFinishCallback = null;
        if (myDelayScript.isRunning()) myDelayScript.cancel();
    }
}

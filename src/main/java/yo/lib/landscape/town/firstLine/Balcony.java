/*
 * Puts one person at a time on a balcony at random times. doStart makes a DelayScript on the stage
 * ticker, doAttach arms it through updateNextSpawn, and doDetach cancels it. When the delay ends,
 * spawn takes a random man from the street life's men controller, places him and runs a
 * ManBalconyScript. When that script ends, the listener clears the man and schedules the next
 * spawn. The special event "r" spawns at once.
 */
package yo.lib.landscape.town.firstLine;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.script.DelayScript;
import rs.lib.script.Script;
import rs.lib.util.RsUtil;

import yo.lib.landscape.town.TownLandscape;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.town.man.Man;
import yo.lib.town.man.ManBalconyScript;

public class Balcony extends LandscapePart {

    /**
     * Non-null exactly while a man is on the balcony; both updateNextSpawn and spawn use it as the
     * busy flag.
     */
    Man myMan;
    private DelayScript mySpawnScript;

    private Script.Callback onSpawnEvent = new Script.Callback() {
        @Override
        public void run() {
            spawn();
        }
    };

    EventListener onBalconyScriptFinish = new EventListener() {
        @Override
        public void onEvent(Event e) {
            Script script = (Script)e.getTarget();
            myMan = null;
            script.onFinishCallback = null;
            updateNextSpawn();
        }
    };

    protected void doStart () {
        mySpawnScript = new DelayScript();
        mySpawnScript.setTicker(stageModel.ticker);
        mySpawnScript.onFinishCallback = onSpawnEvent;
    }

    protected void doDispose () {
        mySpawnScript.onFinishCallback = null;
        mySpawnScript = null;
    }

    protected void doAttach () {
        updateNextSpawn();
    }

    protected void doDetach () {
        if(mySpawnScript.isRunning()) mySpawnScript.cancel();
    }

    /**
     * Rearms the timer only when no man is present and the part is playing; otherwise it just
     * cancels. Math.random() is in [0, 1), so the delay runs from 1000 up to just under 601000.
     */
    final void updateNextSpawn () {
        boolean needSpawn = myMan == null && isPlay();
        if(needSpawn) {
            if(mySpawnScript.isRunning()) mySpawnScript.cancel();
            mySpawnScript.setDelay((long)(1000 + 600000 * Math.random()));
            mySpawnScript.setPlay(true);
            mySpawnScript.start();
        } else {
            if(mySpawnScript.isRunning()) mySpawnScript.cancel();
        }
    }

    protected boolean doSpecialEvent(String name) {
        boolean result = false;
        if(RsUtil.equal(name, "r")) {
            onR();
            result = true;
        }
        return result;
    }

    private void onR () {
       spawn();
    }



    /**
     * Refuses with a log message when a man is already present. The man is placed using screen
     * coordinates and walks from x 40 to x 10, both times the vector scale, at y 209 × scale. He
     * is shrunk to 0.9 of his size, and index 0 puts him beneath the part's other children.
     */
    final void spawn () {
        if(myMan != null) {
            D.severe("Balcony.spawn(), Balcony is busy");
            return;
        }
        float vscale = getVectorScale();
        Man man = createMan();
        int startX = (int)(40 * vscale);
        int endX = (int)(10 * vscale);
        man.projector = null;
        man.setScreenX(startX);
        man.setScreenY(209 * vscale);
        man.setScale((float)(man.getScale() * 0.9));
        man.setZOrderUpdateEnabled(false);
        getContentDob().addChildAt(man, 0);
        myMan = man;
        ManBalconyScript s = new ManBalconyScript(man);
        s.startX = startX;
        s.endX = endX;
        s.onFinishSignal.add(onBalconyScriptFinish);
        man.runScript(s);
    }

    private Man createMan () {
        // Assumes the landscape is a TownLandscape whose streetLife is already set.
        return ((TownLandscape)getLandscape()).streetLife.getMenController().randomise(1);
    }

}

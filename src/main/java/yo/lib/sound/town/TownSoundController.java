package yo.lib.sound.town;

import rs.lib.sound.RsSoundPool;

import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.util.DynamicWindModel;

/** The town ambience from the stage's sound manager: street noise by day, quiet by night, wind louder with its speed. */
public class TownSoundController {
    private final YoStageModel myStageModel;
    private final DynamicWindModel myWindModel;
    private boolean myIsPlay, myIsStarted;
    private RsSoundPool.Sound myStreet, myWind;

    public TownSoundController(YoStageModel stageModel, DynamicWindModel windModel) {
        myStageModel = stageModel;
        myWindModel = windModel;
    }

    public void start() {
        myIsStarted = true;
        update();
    }

    public void setPlay(boolean value) {
        myIsPlay = value;
        update();
    }

    public boolean isPlaying() {
        return myStreet != null;
    }

    private void update() {
        boolean play = myIsStarted && myIsPlay;
        if (play == (myStreet != null)) return;
        if (!play) {
            myStreet.stop();
            myWind.stop();
            myStreet = myWind = null;
            return;
        }
        RsSoundPool pool = myStageModel.soundManager;
        float h = myStageModel.moment.getLocalRealHour();
        myStreet = pool.requestSound("yolib/town_" + (h > 7 && h < 23 ? "day" : "night"));
        myStreet.volume = 0.5f;
        myStreet.start();
        myWind = pool.requestSound("yolib/wind");
        myWind.volume = Math.min(1, myWindModel.getSpeed() / 10);
        myWind.start();
    }

    public void dispose() {
        setPlay(false);
    }
}

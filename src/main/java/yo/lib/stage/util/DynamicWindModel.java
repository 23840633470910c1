package yo.lib.stage.util;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.lib.stage.model.YoStageModel;

/** The wind of the weather with gusts that move on the stage ticker while playing. */
public class DynamicWindModel {
    private YoStageModel myStageModel;
    private boolean myIsPlay;
    private float myPhase;
    /**
     * -1 means no tick has been seen since play last started.
     */
    private long myLastMs = -1;
    private float mySpeed;

    private EventListener onTick = new EventListener() {
        public void onEvent(Event e) {
            long ms = myStageModel.ticker.getLastMs();
            // The first tick after play starts only records the time, so a pause does not jump the
            // gusts ahead.
            if (myLastMs >= 0) myPhase += (ms - myLastMs) / 1000f;
            myLastMs = ms;
            update();
        }
    };

    /**
     * This must be called before setPlay, which uses the model's ticker.
     */
    public void setStageModel(YoStageModel model) {
        myStageModel = model;
        update();
    }

    public void setPlay(boolean value) {
        if (myIsPlay == value) return;
        myIsPlay = value;
        // Resetting here keeps the time spent paused out of the phase.
        myLastMs = -1;
        if (value) myStageModel.ticker.onTick.add(onTick);
        else myStageModel.ticker.onTick.remove(onTick);
    }

    public boolean isPlay() {
        return myIsPlay;
    }

    /** Wind speed in m/s now: the weather's wind (2 m/s if unknown) swaying by up to a third. */
    public float getSpeed() {
        return mySpeed;
    }

    private void update() {
        float base = myStageModel.getWeather().windSpeed;
        if (Float.isNaN(base)) base = 2;
        // The product of the sines lies in -1..1, so a 6 m/s wind sways between 4 and 8 m/s.
        mySpeed = base * (1 + (float) (Math.sin(myPhase) * Math.sin(myPhase * 0.37)) / 3);
    }

    public void dispose() {
        // Stopping play first removes the tick listener while the model is still reachable.
        setPlay(false);
        myStageModel = null;
    }
}

/*
 * Sounds run only while start has been called and play is on; update subscribes onTick to the
 * stage ticker when that combination becomes true and unsubscribes when it turns false. Each tick
 * compares the ticker's last time with myNextMs, and playNext both plays a sound and schedules the
 * next one. dispose turns play off, which drops the subscription.
 */
package yo.lib.sound.town;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.sound.RsSoundPool;
import rs.lib.util.RandomUtil;

import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.util.DynamicWindModel;

/** The town ambience from the stage's sound manager while playing: street sounds every few seconds, louder by day, and wind gusts by the wind speed. */
public class TownSoundController {
    private static final String[] STREET_SOUNDS = {"town_car", "town_steps", "town_voices"};
    private final YoStageModel myStageModel;
    private final DynamicWindModel myWindModel;
    /**
     * myIsTicking records whether onTick is registered, so update adds or removes it only on a
     * change and never registers it twice.
     */
    private boolean myIsPlay, myIsStarted, myIsTicking, myIsWindNext;
    private long myNextMs;

    private EventListener onTick = new EventListener() {
        public void onEvent(Event e) {
            if (myStageModel.ticker.getLastMs() >= myNextMs) playNext();
        }
    };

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

    private void update() {
        boolean value = myIsStarted && myIsPlay;
        // Only a change is handled, e.g. setPlay(true) before start leaves ticking off until
        // start.
        if (myIsTicking == value) return;
        myIsTicking = value;
        if (!value) {
            myStageModel.ticker.onTick.remove(onTick);
            return;
        }
        myStageModel.ticker.onTick.add(onTick);
        // The first sound plays at once instead of waiting for myNextMs.
        playNext();
    }

    private void playNext() {
        RsSoundPool.Sound s;
        if (myIsWindNext) {
            s = myStageModel.soundManager.requestSound("yolib/wind");
            // Volume grows with wind speed up to 10: speed 4 gives 0.4, and 10 or more gives 1.
            s.volume = Math.min(1, myWindModel.getSpeed() / 10);
        } else {
            float h = myStageModel.moment.getLocalRealHour();
            s = myStageModel.soundManager.requestSound("yolib/" + RandomUtil.arrayValue(STREET_SOUNDS));
            // Street sounds play at 0.5 when the local hour is strictly between 7 and 23, else at
            // 0.15; 7.0 is still quiet and 7.5 is loud.
            s.volume = h > 7 && h < 23 ? 0.5f : 0.15f;
        }
        // Pan is spread evenly between -1 and 1, placing each sound at a random left-right
        // position.
        s.pan = (float) (Math.random() * 2 - 1);
        s.start();
        // Sounds alternate, starting with a street sound because the flag starts false; after a
        // pause the alternation picks up where it stopped.
        myIsWindNext = !myIsWindNext;
        // The next sound comes 3 to 10 s after this one, e.g. a random 0.5 gives 6500 ms.
        myNextMs = myStageModel.ticker.getLastMs() + 3000 + (long) (7000 * Math.random());
    }

    public void dispose() {
        setPlay(false);
    }
}

/*
 * Loads a TownLandscape into a YoStage under Robolectric and checks the result: every named part
 * is in the display tree with sky directly below land, the wind model's play follows the stage's
 * play, a failing preload leaves an error and an unstarted town, and a part added later catches up
 * on its lifecycle and receives special events. The load helper starts a LandscapeLoadTask, lets
 * the paused main looper run for a second, and only then sets the landscape on the stage.
 */
package yo.lib.landscape.town;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.task.CompositeTask;
import rs.lib.task.Task;
import yo.lib.model.location.moment.Moment;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.LandscapeLoadTask;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModel;

@RunWith(RobolectricTestRunner.class)
public class TownLandscapeTest {
    /**
     * The tree is searched by DisplayObject.name, so each string here must match a part's name
     * exactly or the first test fails on that name.
     */
    private static final String[] PARTS = {"sky", "land", "landSeasonBook", "ozerki", "tv_tower", "cell_tower", "streetLife",
        "ground", "secondLine", "firstLine", "trees", "cafe", "monument", "booth", "lanterns", "birds", "garlands",
        "newyearTree", "snowman", "halloween"};

    /**
     * Depth-first and in child order: each child's own name is checked before its subtree, the
     * first match wins, only containers are descended, and null means no descendant has the name.
     */
    private static DisplayObject find(DisplayObjectContainer c, String name) {
        for (DisplayObject d : c.children) {
            if (name.equals(d.name)) return d;
            DisplayObject found = d instanceof DisplayObjectContainer ? find((DisplayObjectContainer) d, name) : null;
            if (found != null) return found;
        }
        return null;
    }

    private static void idle(int seconds) {
        // Robolectric's main looper runs posted and delayed work only when idled, so this both
        // advances its clock and runs whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static YoStage load(TownLandscape town) {
        YoStageModel model = new YoStageModel(new Moment());
        YoStage stage = new YoStage(model);
        // The load runs asynchronously; the one-second idle lets it finish before setLandscape,
        // the order every test here follows.
        new LandscapeLoadTask(stage, town).start();
        idle(1);
        stage.setLandscape(town);
        return stage;
    }

    @Test
    public void townBuildsWithWindFollowingPlay() {
        TownLandscape town = new TownLandscape();
        YoStage stage = load(town);
        assertNull(stage.getLandscapeError());
        for (String name : PARTS) assertNotNull(name, find(stage, name));
        DisplayObjectContainer root = (DisplayObjectContainer) find(stage, "root");
        // Sky's index must be exactly one less than land's in root, e.g. land at 3 means sky at 2,
        // so nothing sits between them.
        assertEquals(root.children.indexOf(find(stage, "land")) - 1, root.children.indexOf(find(stage, "sky")));
        assertTrue(town.getWindModel().isPlay());
        stage.setPlay(false);
        assertFalse(town.getWindModel().isPlay());
        stage.setPlay(true);
        assertTrue(town.getWindModel().isPlay());
        stage.dispose();
    }

    @Test
    public void failedPreloadLeavesTheTownUnstarted() {
        // The anonymous subclass adds a land part whose preload task fails as soon as it starts,
        // so the whole load ends with that error.
        TownLandscape town = new TownLandscape() {
            @Override
            protected void doInit() {
                super.doInit();
                myLandPart.add(new LandscapePart() {
                    @Override
                    protected void doContributePreloadTask(CompositeTask preload, YoStage s) {
                        preload.add(new Task() {
                            @Override
                            protected void doStart() {
                                // errorFinish ends the task with this exception, and the stage
                                // then reports it as its landscape error.
                                errorFinish(new Exception("missing"));
                            }
                        });
                    }
                });
            }
        };
        YoStage stage = load(town);
        assertEquals("missing", stage.getLandscapeError().getMessage());
        // setLandscape is still called by load, yet the town must not start after a failed
        // preload.
        assertFalse(town.isStarted());
        stage.dispose();
    }

    @Test
    public void partsJoiningLaterCatchUpAndSpecialEventsPassOn() {
        TownLandscape town = new TownLandscape();
        YoStage stage = load(town);
        ArrayList<String> log = new ArrayList<>();
        // Each callback records its name in call order; doSpecialEvent reports the event as
        // handled only for "x".
        LandscapePart part = new LandscapePart("late") {
            protected void doInit() { log.add("init"); }
            protected void doStart() { log.add("start"); }
            protected void doAttach() { log.add("attach"); }
            protected void doContentPlay(boolean v) { log.add("play " + v); }
            protected boolean doSpecialEvent(String name) { log.add(name); return name.equals("x"); }
            protected void doDetach() { log.add("detach"); }
            protected void doDispose() { log.add("dispose"); }
        };
        // The town is already started and attached, so adding a part here must run its init,
        // start, attach and play true at once.
        town.streetLife.add(part);
        // specialEvent returns true when a part handles the name; both "x" and "y" still reach the
        // part.
        assertTrue(town.specialEvent("x"));
        assertFalse(town.specialEvent("y"));
        stage.setPlay(false);
        stage.dispose();
        // Catch-up comes first, then the two events, play false from setPlay, and on disposal
        // detach before dispose.
        assertEquals("[init, start, attach, play true, x, y, play false, detach, dispose]", log.toString());
    }
}

package yo.lib.stage.landscape;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.task.CompositeTask;

import yo.lib.stage.YoStage;

/** Builds a landscape for the stage and runs the preload tasks its parts contribute; on success the landscape starts. */
public class LandscapeLoadTask extends CompositeTask {
    public final Landscape landscape;
    private final YoStage myStage;

    public LandscapeLoadTask(YoStage stage, Landscape landscape) {
        myStage = stage;
        this.landscape = landscape;
        // init runs before the preload tasks are gathered, so the parts already have their
        // landscape and stage model when they add tasks.
        landscape.init(stage);
        landscape.contributePreloadTask(this);
        onFinishSignal.add(new EventListener() {
            public void onEvent(Event e) {
                // This runs on every finish, so a load that ends without error hands null to the
                // stage.
                myStage.setLandscapeError(getError());
                // A failed or cancelled load leaves the landscape unstarted.
                if (getError() != null || isCancelled()) return;
                // The landscape starts before it attaches, because a part that has not started
                // ignores attach.
                landscape.start();
                // A landscape put on the stage before its load ended goes live now.
                if (myStage.getLandscape() == landscape) landscape.attach();
            }
        });
    }
}

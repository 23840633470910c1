/*
 * A display container that holds at most one landscape and owns the play state and the horizontal
 * scroll ratio. setLandscape swaps landscapes: the old one is detached, removed and disposed, then
 * the new one is added and attached, and onLandscapeChange fires with the old landscape, which is
 * null the first time. setPlay tells the current landscape to recompute its content play.
 */
package yo.lib.stage;

import rs.lib.event.Event;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.sound.RsSoundPool;

import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.model.YoStageModel;

/** The weather scene: shows one landscape over its stage model. */
public class YoStage extends DisplayObjectContainer {
    public Signal onLandscapeChange = new Signal();
    private final YoStageModel myModel;
    /**
     * Null until the first setLandscape.
     */
    private Landscape myLandscape;
    private Exception myLandscapeError;
    private boolean myIsPlay = true;
    private float myScrollXRatio = 0.5f;

    public YoStage(YoStageModel model) {
        myModel = model;
    }

    public YoStageModel getModel() {
        return myModel;
    }

    public Landscape getLandscape() {
        return myLandscape;
    }

    /** Shows a landscape loaded by a LandscapeLoadTask; the previous one is detached and disposed. */
    public void setLandscape(Landscape landscape) {
        Landscape old = myLandscape;
        // Setting the current landscape again does nothing, so it is not disposed and re-added.
        if (old == landscape) return;
        if (old != null) {
            // Detaching first lets the old parts stop playing before they are disposed.
            old.detach();
            removeChild(old);
            old.dispose();
        }
        myLandscape = landscape;
        addChild(landscape);
        // Landscape.attach returns early unless the landscape was started, so an unstarted one is
        // added but stays detached.
        landscape.attach();
        Event e = new Event("landscapeChange");
        e.set("oldLandscape", old);
        onLandscapeChange.dispatch(e);
    }

    public Exception getLandscapeError() {
        return myLandscapeError;
    }

    public void setLandscapeError(Exception e) {
        myLandscapeError = e;
    }

    public RsSoundPool getSoundPool() {
        return myModel.soundManager;
    }

    public boolean isPlay() {
        return myIsPlay;
    }

    public void setPlay(boolean value) {
        // An unchanged value returns early, skipping the landscape update.
        if (myIsPlay == value) return;
        myIsPlay = value;
        // The landscape plays its content only while it is attached and the stage plays.
        if (myLandscape != null) myLandscape.updateContentPlay();
    }

    public float getScrollXRatio() {
        return myScrollXRatio;
    }

    public void setScrollXRatio(float value) {
        myScrollXRatio = value;
    }

    @Override
    protected void doBeforeChildrenDispose() {
        // Detaching here stops the landscape's parts before the children are disposed.
        if (myLandscape != null) myLandscape.detach();
    }
}

package yo.lib.stage.landscape;

import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.task.CompositeTask;

import yo.lib.stage.YoStage;
import yo.lib.stage.model.YoStageModel;

public abstract class Landscape extends DisplayObjectContainer {
    public Signal onContentErrorChange = new Signal();
    public float pixelsPerMeter = 1;
    /**
     * The root part holds the land part; only the root's display is added as a child here.
     */
    protected LandscapePart myRootPart = new LandscapePart("root");
    protected LandscapePart myLandPart = new LandscapePart("land");
    protected boolean myIsContentPlay;
    private YoStage myYoStage;
    private Exception myContentError;
    /**
     * The distance to land is NaN until set.
     */
    private float myParallaxFocalLength = 1, myParallaxDistanceToLand = Float.NaN, myFlashScale = 1;
    private float myParallaxLandMaxShiftX, myParallaxLandMaxShiftY;
    private boolean myIsStarted, myIsAttached;

    public Landscape() {
        myRootPart.add(myLandPart);
        addChild(myRootPart.getContentDob());
    }

    /** Builds the content for the stage; doInit runs once, with the stage model set. */
    public void init(YoStage stage) {
        // Set before the parts initialise, so getStageModel works during their init.
        myYoStage = stage;
        myRootPart.init(this);
        doInit();
    }

    public void contributePreloadTask(CompositeTask task) {
        // Needs init first, since the parts get the stage from here.
        myRootPart.contributePreloadTask(task, myYoStage);
    }

    public void start() {
        myIsStarted = true;
        myRootPart.start();
    }

    public boolean isStarted() {
        return myIsStarted;
    }

    /** The stage shows the landscape: the parts go live and content play follows the stage play. */
    public void attach() {
        // Attaching before start does nothing; the landscape must be started before a stage shows
        // it.
        if (!myIsStarted) return;
        myIsAttached = true;
        myRootPart.attach();
        updateContentPlay();
    }

    public void detach() {
        // Cleared before updateContentPlay, so content stops before the parts detach.
        myIsAttached = false;
        updateContentPlay();
        myRootPart.detach();
    }

    public void updateContentPlay() {
        boolean value = myIsAttached && isPlay();
        // doContentPlay runs only on a change of value.
        if (myIsContentPlay != value) doContentPlay(value);
    }

    /** Debug keys: the first part that handles the name stops the search. */
    public boolean specialEvent(String name) {
        return myRootPart.specialEvent(name);
    }

    protected void doInit() {
    }

    protected void doContentPlay(boolean value) {
        // Overrides must call super to keep this flag in step, or updateContentPlay keeps
        // repeating calls.
        myIsContentPlay = value;
        myRootPart.contentPlay(value);
    }

    /** Each part tears down its displays and then what it built. */
    @Override
    protected void doBeforeChildrenDispose() {
        myRootPart.dispose();
    }

    public YoStage getYoStage() {
        return myYoStage;
    }

    public YoStageModel getStageModel() {
        // Valid only after init; before it there is no stage.
        return myYoStage.getModel();
    }

    public boolean isPlay() {
        // False before init, when no stage is set.
        return myYoStage != null && myYoStage.isPlay();
    }

    /** The vector art is built at its own size, 1200 px wide; a host scales the stage display to fit its view. */
    public float getVectorScale() {
        return 1;
    }

    /** The art's width, whatever the actors beyond the street's ends do. */
    @Override
    public float getWidth() {
        // At scale 1 this is 1200.
        return 1200 * getVectorScale();
    }

    public Exception getContentError() {
        return myContentError;
    }

    public void setContentError(Exception e) {
        // The same exception is a no-op. Setting null clears it and notifies.
        if (myContentError == e) return;
        myContentError = e;
        onContentErrorChange.dispatch(null);
    }

    public void setParallaxFocalLength(float value) {
        myParallaxFocalLength = value;
    }

    public void setParallaxDistanceToLand(float value) {
        myParallaxDistanceToLand = value;
    }

    public void setParallaxRotationLandMaxShift(float x, float y) {
        myParallaxLandMaxShiftX = x;
        myParallaxLandMaxShiftY = y;
    }

    public void setFlashScale(float value) {
        myFlashScale = value;
    }
}

/*
 * Landscape parts form a tree: each part owns a display container nested in its parent's, and
 * walks the tree through init, preload, start, attach and detach, content play, special events and
 * dispose. Each step runs the part's own do-hook and then the children's, except detach and
 * dispose, which handle the children first. Flags make init, start and attach run once per part. A
 * part added later is brought up to its parent's state at once, and attach has no effect until the
 * part has started.
 */
package yo.lib.stage.landscape;

import java.util.ArrayList;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Sprite;
import rs.lib.task.CompositeTask;
import rs.lib.texture.Texture;

import yo.lib.stage.YoStage;
import yo.lib.stage.model.YoStageModel;

public class LandscapePart {
    public String name;
    public YoStageModel stageModel;
    public final ArrayList<LandscapePart> children = new ArrayList<LandscapePart>();
    private final String myNeighbourName;
    private final DisplayObjectContainer myContentDob = new DisplayObjectContainer();
    private Landscape myLandscape;
    /**
     * Starts as NaN, so a part whose distance is never set keeps NaN.
     */
    private float myParallaxDistance = Float.NaN;
    private boolean myIsInitialised, myIsStarted, myIsAttached;

    public LandscapePart() {
        this(null, null);
    }

    public LandscapePart(String name) {
        this(name, null);
    }

    public LandscapePart(String name, String neighbourName) {
        this.name = name;
        myNeighbourName = neighbourName;
        myContentDob.name = name;
    }

    /**
     * The new part is brought up to its parent's state in lifecycle order: init, then start, then
     * attach, and content play only if the landscape is already playing content.
     */
    public void add(LandscapePart part) {
        children.add(part);
        // A part with a neighbour goes right below the neighbour's display, e.g. the sky below the land.
        DisplayObject neighbour = part.myNeighbourName == null ? null : myContentDob.getChildByName(part.myNeighbourName);
        // If no neighbour is named, or none of that name has been added yet, the part goes on top
        // of its siblings.
        if (neighbour != null) myContentDob.addChildAt(part.myContentDob, myContentDob.children.indexOf(neighbour));
        else myContentDob.addChild(part.myContentDob);
        if (myIsInitialised) part.init(myLandscape);
        if (myIsStarted) part.start();
        if (myIsAttached) {
            part.attach();
            if (myLandscape.myIsContentPlay) part.contentPlay(true);
        }
    }

    /**
     * Landscape and stage model are set before doInit so the hook can use them; the copy of the
     * children lets a hook add parts while the loop runs, and add inits those parts itself.
     */
    void init(Landscape landscape) {
        if (myIsInitialised) return;
        myIsInitialised = true;
        myLandscape = landscape;
        stageModel = landscape.getStageModel();
        doInit();
        for (LandscapePart child : new ArrayList<LandscapePart>(children)) child.init(landscape);
    }

    /**
     * Not guarded, so each call asks the whole tree again: the parent's hook first, then each
     * child in order.
     */
    void contributePreloadTask(CompositeTask task, YoStage stage) {
        doContributePreloadTask(task, stage);
        for (LandscapePart child : children) child.contributePreloadTask(task, stage);
    }

    public void start() {
        if (myIsStarted) return;
        myIsStarted = true;
        doStart();
        for (LandscapePart child : new ArrayList<LandscapePart>(children)) child.start();
    }

    void attach() {
        // Attaching before start is ignored, so a part only goes live once it has started.
        if (myIsAttached || !myIsStarted) return;
        myIsAttached = true;
        doAttach();
        for (LandscapePart child : new ArrayList<LandscapePart>(children)) child.attach();
    }

    void detach() {
        if (!myIsAttached) return;
        myIsAttached = false;
        // Children detach before this part's doDetach, the reverse of attach.
        for (LandscapePart child : children) child.detach();
        doDetach();
    }

    /**
     * Not guarded: every call reaches every hook, even with an unchanged value.
     */
    void contentPlay(boolean value) {
        doContentPlay(value);
        for (LandscapePart child : children) child.contentPlay(value);
    }

    /**
     * Depth first, with the parent before its children; it stops at the first part whose hook
     * returns true.
     */
    boolean specialEvent(String name) {
        if (doSpecialEvent(name)) return true;
        for (LandscapePart child : children) {
            if (child.specialEvent(name)) return true;
        }
        return false;
    }

    /**
     * Order: detach the subtree, dispose the children, take the display off its parent, dispose
     * it, then run this part's doDispose.
     */
    void dispose() {
        detach();
        for (LandscapePart child : children) child.dispose();
        if (myContentDob.parent != null) myContentDob.parent.removeChild(myContentDob);
        myContentDob.dispose();
        // doDispose undoes doStart, so a part that never started is not asked to.
        if (myIsStarted) doDispose();
        myIsStarted = false;
    }

    protected void doInit() {
    }

    protected void doContributePreloadTask(CompositeTask task, YoStage stage) {
    }

    protected void doStart() {
    }

    protected void doAttach() {
    }

    protected void doDetach() {
    }

    protected void doContentPlay(boolean value) {
    }

    protected boolean doSpecialEvent(String name) {
        return false;
    }

    protected void doDispose() {
    }

    /** A placeholder for missing art: the image of that name as a rectangle in unscaled vector units, below the children. */
    protected void addShape(String image, float x, float y, float width, float height) {
        // Vector units are multiplied by the scale, e.g. x 100 at scale 2 gives 200 px; index 0
        // puts the shape below every child display.
        float vs = getVectorScale();
        Sprite shape = new Sprite(new Texture(image));
        shape.setX(x * vs);
        shape.setY(y * vs);
        shape.setWidth(width * vs);
        shape.setHeight(height * vs);
        myContentDob.addChildAt(shape, 0);
    }

    public DisplayObjectContainer getContentDob() {
        return myContentDob;
    }

    public Landscape getLandscape() {
        return myLandscape;
    }

    /**
     * Valid only after init, because myLandscape is null before then.
     */
    public float getVectorScale() {
        return myLandscape.getVectorScale();
    }

    /**
     * False before init, when no landscape is set yet.
     */
    public boolean isPlay() {
        return myLandscape != null && myLandscape.isPlay();
    }

    public void setParallaxDistance(float value) {
        myParallaxDistance = value;
    }
}

/*
 * Base landscape actor for animated street creatures. It owns an ArmatureBody, keeps the body's
 * animation time scale and the actor's x and z speeds in step with speed, scale and direction, and
 * relights itself from the stage model whenever light changes. Listeners for stage model changes
 * and motion events are attached in doAdded and detached in doRemoved. Reaching an exit either
 * disposes the creature or dispatches an exit event, and a tap plays a sound panned and attenuated
 * by screen position and depth.
 */
package yo.lib.town.creature;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.actor.Actor2dEvent;
import rs.lib.display.DisplayUtil;
import rs.lib.event.DeltaEvent;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.sound.RsSoundPool;
import rs.lib.util.RandomUtil;

import yo.lib.model.weather.model.Weather;
import yo.lib.stage.landscape.LandscapeActor;
import yo.lib.stage.model.YoStageModelDelta;
import yo.lib.town.street.StreetLife;

public class Creature extends LandscapeActor {

    /**
     * The listeners are kept as fields so that doRemoved can remove the same instances that
     * doAdded registered.
     */
    private EventListener handleMotionSignal = new MotionListener(this);
    private EventListener handleStageModelChange = new StageModelListener(this);

    public static final String EVENT_EXIT = "exit";

    protected static int ourNameCounter = 0;
    protected ArmatureBody myBody;
    public String[] tapSoundNames;
    public boolean profileProjection = false;
    public float vectorScale;

    public boolean autoDisposeOnExit = false;

    protected float mySpeed = 1;
    /**
     * NaN means no preferred speed has been set yet.
     */
    private float myPreferredSpeed = Float.NaN;
    public float targetSpeed = Float.NaN;
    public float acceleration = Float.NaN;
    public float animationXSpeed = 1;
    public float animationZSpeed = 1;
    protected float myIdentityScale = 1;
    public float tapVolumeFactor = 0.1f;

    protected Point myTempPoint = new Point();

    protected StreetLife myStreetLife;
    protected Weather myTestWeather;

    public Signal onExit;
	
	public Creature (CreatureContext creatureContext) {
		super(null, new DisplayObjectContainer());
		setInteractive(true);

        // Street life supplies both the projector and a landscape. An explicit context landscape
        // is applied after it, so it overrides the street life's landscape.
        if (creatureContext.streetLife != null) {
            myStreetLife = creatureContext.streetLife;
            projector = myStreetLife.projector;
            setLandscape(myStreetLife.getLandscape());
        }

        if (creatureContext.landscape != null) {
            setLandscape(creatureContext.landscape);
        }

        if (creatureContext.weather != null) {
            myTestWeather = creatureContext.weather;
        }

        setZOrderUpdateEnabled(true);

        onExit = new Signal();
	}

    protected void onMotion(RsMotionEvent e) {

    }

	@Override
	protected void doDispose() {
        // Guards against double disposal, which would otherwise dispose a null body a second time.
        if (isDisposed()) {
            D.severe("Creature.dispose(), already disposed, skipped");
            return;
        }

        if (parent != null) parent.removeChild(this);
        if (myScript != null) {
            if (myScript.isRunning()) myScript.cancel();
            myScript = null;
        }
		// Requires that a subclass constructor has set myBody. Otherwise this call fails.
		myBody.dispose();
        myBody = null;
        super.doDispose();
	}

    @Override
    protected void doAdded() {
        super.doAdded();
        if (myLandscape != null) {
            myLandscape.getStageModel().onChange.add(handleStageModelChange);
        }

        onMotion.add(handleMotionSignal);

        // Width and height take the measured size. The hit area is widened to at least 30 density
        // units on each side and centered on the origin. For example, a 20x50 body at density 2
        // gets a hit rectangle of (-30, -30, 60, 60).
        Point size = new Point();
        DisplayUtil.findSize(this, size);
        setWidth(size.x);
        setHeight(size.y);
        size.x = Math.max(size.x, DeviceProfile.density * 30f);
        size.y = Math.max(size.y, DeviceProfile.density * 30f);
        hitArea = new Rectangle(-size.x / 2f, -size.y / 2f, size.x, size.y);

        updateLight();
    }

    protected void doRemoved() {
        if (myLandscape != null) {
            myLandscape.getStageModel().onChange.remove(handleStageModelChange);
        }

        onMotion.remove(handleMotionSignal);

        super.doRemoved();
    }

    protected void onStageModelChange(DeltaEvent e) {
        if (isDisposed()) return;
        // Assumes every stage model delta is a YoStageModelDelta. The body is relit only for full
        // or light changes.
        YoStageModelDelta delta = (YoStageModelDelta)e.delta;
        if (delta.all || delta.light) updateLight();
    }

    public void setBody(ArmatureBody body) {
        myBody = body;
    }

    public ArmatureBody getBody() {
        return myBody;
    }

    /**
     * Overall speed of creature.
     * @param  value  Value of creature speed.
     */
    public void setSpeed(float value) {
        // Changing the speed rescales only the animation. xSpeed and zSpeed are recomputed later,
        // by setScale or setDirection.
        if (mySpeed == value) return;
        mySpeed = value;
        updateTimeScale();
    }

    /**
     * Return current speed value.
     * @return  Speed
     */
    public float getSpeed() {
        return mySpeed;
    }

    @Override
    public void setDirection(int direction) {
        super.setDirection(direction);
        updateZSpeed();
    }

    public void setPreferredSpeed(float value) {
        if (myPreferredSpeed == value) return;
        myPreferredSpeed = value;
    }

    public float getPreferredSpeed() {
        return myPreferredSpeed;
    }

    private void updateTimeScale() {
        // Abs keeps a mirrored, negative scale from reversing the animation. For example, speed
        // 0.04, animationXSpeed 20, scale -0.5 and slowFactor 1 give 0.04 * 20 / 0.5 = 1.6.
        float value = mySpeed * animationXSpeed / Math.abs(getScale()) / D.slowFactor;

        myBody.setTimeScale(value);
    }

    @Override
    public void setScale(float value) {
        // A scale change alters depth-dependent speeds, so both speeds and the time scale are
        // recomputed in this order.
        super.setScale(value);
        updateXSpeed();
        updateZSpeed();
        updateTimeScale();
    }

    public void setIdentityScale(float value) {
        if (myIdentityScale == value) return;
        myIdentityScale = value;
        // Identity scale also becomes the current scale, which triggers the speed updates.
        setScale(value);
    }

    public float getIdentityScale() {
        return myIdentityScale;
    }

    public void updateXSpeed() {
        xSpeed = getSpeed() * getZScale() * getDirectionSign();
    }

    public void updateZSpeed() {
        // zSpeed is independent of scale. Its sign follows the facing direction.
        zSpeed = getSpeed() * animationXSpeed / animationZSpeed * getDirectionSign();
    }

    protected void updateLight() {
        if (myLandscape == null) return;
        // Depth is converted to meters so that the stage model can pick the color transform for
        // that distance.
        float normalZ = getZ() / myLandscape.pixelsPerMeter;
        float[] m = requestColorTransform();

        myLandscape.getStageModel().findColorTransform(m, normalZ);

        applyColorTransform();
    }

    public void exited() {
        // Auto-disposing creatures are disposed without dispatching EVENT_EXIT.
        if (autoDisposeOnExit) {
            dispose();
            return;
        }

        Actor2dEvent e = new Actor2dEvent(EVENT_EXIT, this);
        onExit.dispatch(e);
    }

    public StreetLife getStreetLife() {
        return myStreetLife;
    }

    protected void makeTapSound() {
        if (myLandscape == null) return;

        RsSoundPool pool = myLandscape.getYoStage().getSoundPool();
        if (pool == null || tapSoundNames == null) return;

        RsSoundPool.Sound s = pool.requestSound("yolib/" + RandomUtil.arrayValue(tapSoundNames));
        // Maps screen x onto a stereo pan from -1 to 1. On a landscape 800 wide, x 200 gives -0.5.
        float pan = getScreenX() / myLandscape.getWidth() * 2f - 1f;
        // With the default factor of 0.1, the base volume is 0.4.
        float v = tapVolumeFactor * 4f;
        if (myStreetLife != null && !Float.isNaN(myStreetLife.identityVolumeZ)) {
            // Volume falls off with the inverse square of depth. An identity depth of 100 and a z
            // of 200 scale 0.4 down to 0.1.
            v *= myStreetLife.identityVolumeZ * myStreetLife.identityVolumeZ / (myZ * myZ);
        }

        // Pan and volume are clamped to their valid ranges after the depth scaling.
        s.pan = Math.min(1f, Math.max(-1f, pan));
        s.volume = Math.min(1f, Math.max(0f, v));
        s.start();
    }

}

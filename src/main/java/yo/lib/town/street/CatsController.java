/*
 * Spawns cats that wander along randomly chosen streets and then remove themselves. start places a
 * few cats at once, then arms a single reusable delay script. Each time that script finishes, one
 * more cat enters from a street edge and the delay is drawn again, so cats keep arriving at random
 * gaps until dispose cancels the script. Each cat runs a browse script whose finish callback takes
 * it off the street and disposes it.
 */
package yo.lib.town.street;

import rs.lib.Range;
import rs.lib.RsDirection;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.Point;
import rs.lib.script.DelayScript;
import rs.lib.script.Script;
import rs.lib.time.Ticker;
import rs.lib.util.RandomUtil;

import yo.lib.town.cat.Cat;
import yo.lib.town.cat.CatBody;
import yo.lib.town.cat.CatBrowseScript;
import yo.lib.town.creature.ArmatureBody;
import yo.lib.town.man.ClassicCreatureFactory;

public class CatsController {
	private static final Range DELAY_DEMO_RANGE = new Range(5000, 5000);
	/**
	 * Gap between scheduled cat arrivals, drawn at random from 5000 to 120000 on the stage ticker.
	 */
	private static final Range DELAY_RANGE = new Range(5000, 120000);
	DelayScript myDelayScript;
	private EventListener onDelay = new EventListener() {
		public void onEvent(Event e) {
			// A finish that comes from a cancel is ignored, so a cancelled or disposed controller
			// spawns nothing.
			if (myDelayScript.isCancelled()) {
				return;
			}
			spawn(true);
			scheduleSpawn();
		}
	};
	private Point myTempPoint = new Point();
	StreetLife myHost;
	
	public CatsController(StreetLife streetLife) {
		myHost = streetLife;
	}
	
	public void dispose() {
		if (myDelayScript != null) {
			myDelayScript.cancel();
			myDelayScript = null;
		}
	}
	
	public void start() {
		saturate();
		scheduleSpawn();
	}
	
    private void saturate() {
    	// not more than three
    	// most often none
    	float r = (float)Math.random();
    	int catCount = 0;
    	if (r < 0.3) {
    		catCount++;
    	}
    	if (r < 0.05) {
    		catCount++;
    	}
    	if (r < 0.0001) {
    		catCount++;
    	}
    	if (DELAY_RANGE == DELAY_DEMO_RANGE) {
    		catCount = 6;
    	}
    	for(int i = 0; i < catCount; i++) {
    		spawn(false);
    	}
	}
	
	final void scheduleSpawn() {
		Ticker ticker = myHost.getLandscape().getStageModel().ticker;
		// The script and its listener are created once and reused, so the listener is never added
		// twice.
		if (myDelayScript == null) {
			myDelayScript = new DelayScript(1000);
			myDelayScript.setTicker(ticker);
			myDelayScript.onFinishSignal.add(onDelay);
		}
		// A running delay is cancelled first, so only one pending arrival exists at a time.
		if (myDelayScript.isRunning()) {
			myDelayScript.cancel();
		}
		float delay = RandomUtil.range(DELAY_RANGE);
		long duration = (long)delay;
		myDelayScript.setDelay(duration);
		myDelayScript.setPlay(true);
		myDelayScript.start();
	}
	
	public void spawn(boolean offGround) {
		// obtain
		final StreetLife streetLife = myHost;
		final Cat cat = (Cat)ClassicCreatureFactory.create(streetLife.getCreatureContext(), "cat");
		// Speed and acceleration grow with the landscape scale, while animation speed is divided
		// by it, which keeps leg motion in step with ground speed.
		float vectorScale = streetLife.getLandscape().getVectorScale() * Cat.VECTOR_SCALE;
		cat.vectorScale = vectorScale;
		cat.animationXSpeed = Cat.ANIMATION_SPEED / vectorScale;
		float speed = Cat.REGULAR_SPEED * vectorScale;
		cat.setPreferredSpeed(speed);
		cat.setSpeed(speed);
		cat.acceleration = Cat.ACCELERATION * vectorScale;
		cat.randomise();
		// A random entry of manStreetIndices picks the street, so cats use only the streets listed
		// there.
		int streetIndex = (Integer) streetLife.manStreetIndices.get((int)(Math.random() * streetLife.manStreetIndices.size()));
		Street street = (Street)streetLife.streets.get(streetIndex);
		cat.setDirection(2);
		CatBody body = cat.getCatBody();
		body.selectArmature(ArmatureBody.PROFILE);
		// Depth is drawn uniformly between the street's two z bounds.
		float z = (float)(street.z2 + Math.random() * (street.z1 - street.z2));
		cat.setZ(z);
		// myTempPoint is shared scratch space and holds the display size only until the next two
		// lines read it.
		DisplayUtil.findSize(body.display, myTempPoint);
		cat.setWidth(myTempPoint.x * cat.getScale());
		cat.setHeight(myTempPoint.y * cat.getScale());
		// run
		CatBrowseScript script = new CatBrowseScript(cat);
		// The browse bounds reach one cat width past each street end, so the cat can walk fully
		// out of view.
		script.left = street.x1 - cat.getWidth();
		script.right = street.x2 + cat.getWidth();
		if (offGround) {
			// Off-ground cats start just past the left end, or half the time past the right end
			// with the direction flipped so they face inward.
			cat.setX(script.left);
			if (Math.random() < 0.5) {
				cat.setX(script.right);
				int direction = RsDirection.getOpposite(cat.getDirection());
				cat.setDirection(direction);
			}
		} else {
			float xx = (float)(street.x1 + (street.x2 - street.x1) * Math.random());
			cat.setX(xx);
			// On-street cats start anywhere on the street, facing direction 2 as set above, or
			// direction 1 half the time.
			if (Math.random() < 0.5) {
				cat.setDirection(1);
			}
		}
		script.onFinishCallback = new Script.Callback() {
			public void onEvent(Script script) {
				// A cancelled script leaves the cat in place; only a normal finish removes and
				// disposes it.
				if (script.isCancelled()) {
					return;
				}
				if (streetLife.isChild(cat)) {
					streetLife.removeActor(cat);
				}
				cat.dispose();
			}
		};
		streetLife.addActor(cat);
		cat.runScript(script);
	}
}

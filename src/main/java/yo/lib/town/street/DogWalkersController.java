/*
 * Spawns pairs of a person walking a dog along a street, but only during walk hours. start places
 * at most a couple of pairs at once and arms a reusable delay script. Each finish of that script
 * brings in a new pair from a street entrance and draws the next delay. A stage change that
 * reports a new moment reschedules, which cancels any pending arrival and arms a new one only when
 * the hour allows. Each pair runs two street-walk scripts with the same target anchor, and both
 * actors dispose themselves on exit.
 */
package yo.lib.town.street;

import rs.lib.Range;
import rs.lib.RsDirection;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.script.DelayScript;
import rs.lib.time.Ticker;
import rs.lib.util.RandomUtil;

import yo.lib.stage.model.YoStageModelDelta;
import yo.lib.town.creature.ArmatureBody;
import yo.lib.town.creature.StreetWalkScript;
import yo.lib.town.dog.Dog;
import yo.lib.town.man.ClassicCreatureFactory;
import yo.lib.town.man.Man;
import yo.lib.town.man.NewMan;
import yo.lib.town.man.Woman;

public class DogWalkersController {
	private static final Range DELAY_RANGE = new Range(5000, 120000);
	DelayScript myDelayScript;
	EventListener onStageModelChange = new EventListener() {
		public void onEvent(Event e) {
			DeltaEvent deltaEvent = (DeltaEvent)e;
			YoStageModelDelta delta = (YoStageModelDelta)deltaEvent.delta;
			if (delta.momentModelDelta == null) {
				return;
			}
			// Other stage changes are ignored; only a changed moment can move the hour across the
			// walk-time bounds.
			if (!delta.momentModelDelta.moment) {
				return;
			}
			scheduleSpawn();
		}
	};
	EventListener onDelay = new EventListener() {
		public void onEvent(Event e) {
			if (myDelayScript.isCancelled()) {
				return;
			}
			spawn(true);
			scheduleSpawn();
		}
	};
	private StreetLife myHost;
	
	public DogWalkersController(StreetLife streetLife) {
		myHost = streetLife;
		streetLife.getLandscape().getStageModel().onChange.add(onStageModelChange);
	}
	
	public void dispose() {
		myHost.getLandscape().getStageModel().onChange.remove(onStageModelChange);
		if (myDelayScript != null && myDelayScript.isRunning()) {
			myDelayScript.cancel();
			myDelayScript = null;
		}
	}
	
	public void start() {
		saturate();
		scheduleSpawn();
	}
	
	private void saturate() {
		if (!isWalkTime()) {
			return;
		}
    	// not more than two
    	// most often none
    	float r = (float)Math.random();
    	int manCount = 0;
    	// A single draw: below 0.1 gives one walker, below 0.0001 gives two, so nine in ten starts
    	// add none.
    	if (r < 0.1) {
    		manCount++;
    	}
    	if (r < 0.0001) {
    		manCount++;
    	}
    	for(int i = 0; i < manCount; i++) {
    		spawn(false);
    	}
	}
	
	final void scheduleSpawn() {
		Ticker ticker = myHost.getLandscape().getStageModel().ticker;
		if (myDelayScript == null) {
			myDelayScript = new DelayScript(1000);
			myDelayScript.setTicker(ticker);
			myDelayScript.onFinishSignal.add(onDelay);
			myDelayScript.setPlay(true);
		}
		// A pending arrival is always cancelled; outside walk time none is started, so spawning
		// stops until a moment change reschedules.
		if (myDelayScript.isRunning()) {
			myDelayScript.cancel();
		}
		if (isWalkTime()) {
			float delay = RandomUtil.range(DELAY_RANGE);
			long duration = (long)delay;
			myDelayScript.setDelay(duration);
			myDelayScript.start();
		}
	}
	
	public void spawn(boolean offGround) {
		MenController menController = myHost.getMenController();
		Man man = menController.getFactory().createForType(1);
		man.getManBody();
		man.profileProjection = true;
		man.randomise();
		Street street = menController.randomiseStreet();
		StreetLocation location = null;
		if (offGround) {
			location = menController.randomiseStreetEntrance(street);
		} else {
			location = menController.randomiseStreetLocation(street);
		}
		man.selectStreetLocation(location);
		// dog
		Dog dog = (Dog)ClassicCreatureFactory.create(myHost.getCreatureContext(), "dog");
		dog.randomise();
		dog.getDogBody().selectArmature(ArmatureBody.PROFILE);
		float vectorScale = myHost.getVectorScale(); 
		dog.vectorScale = vectorScale * Dog.VECTOR_SCALE;
		dog.animationXSpeed = Dog.ANIMATION_SPEED / dog.vectorScale;
		boolean wide = false;
		// Dog size depends on the walker type: half the Woman walkers get a dog at 5/7 scale, and
		// half the NewMan walkers get a 10/7 dog marked wide.
		if (man instanceof Woman) {
			if (Math.random() < 0.5) {
				dog.setScale(5.0f / 7.0f);
			}	
		} else if (man instanceof NewMan) {
			if (Math.random() < 0.5) {
				wide = true;
				dog.setScale(10.0f / 7.0f);
			}
		}
		// dog location offset
		float projectedRatio = myHost.projector.getIdentityScaleZ() / location.z;
		float offset = projectedRatio * RandomUtil.range2(10, 50);
		if (!wide) {
			// Only dogs that are not wide, and only one time in ten, walk behind the walker, and
			// then only when the offset clears 20 times the vector scale.
			if (Math.random() < 0.1 && offset > 20 * vectorScale) {
				offset = -offset;
			}
		}
		float manX = man.getX();
		float manTargetX = manX;
		float sign = RsDirection.getSign(man.getDirection());
		// A positive offset puts the dog ahead of the walker in the walking direction.
		dog.setX(manX + sign * offset);
		dog.setZ(man.getZ());
		dog.setDirection(man.getDirection());
		dog.setSpeed(man.getSpeed());
		myHost.addActor(dog);
		// When the pair enters with the dog in front, both are moved back by offset plus half the
		// dog width so the dog does not start inside the street; with sign 1, offset 20 and width
		// 30 the walker moves back 35 and the dog ends 15 behind the original point.
		if (offGround && offset > 0) {
			float dX = offset + dog.getWidth() / 2;
			float shiftX = sign * dX;
			manTargetX-= shiftX;
			man.setX(manTargetX);
			dog.setX(dog.getX() - shiftX);
		}
		// Both scripts get the same anchor, taken from the walker's direction, so the pair leaves
		// by the same end.
		int targetAnchor = (man.getDirection() == 2 ? 2 : 1);
		// man
		StreetWalkScript script = new StreetWalkScript(man, street);		
		script.setTargetAnchor(targetAnchor);
		man.autoDisposeOnExit = true;
		man.runScript(script);
		// dog
		script = new StreetWalkScript(dog, street);
		script.setTargetAnchor(targetAnchor);
		dog.autoDisposeOnExit = true;
		dog.runScript(script);
	}
	
	private boolean isWalkTime() {
    	float hour = myHost.stageModel.moment.getLocalRealHour();
		// Both bounds are strict: hour 7.0 is not walk time, 7.5 is, and any hour up to midnight
		// counts.
		if (hour > 7 && hour < 24) {
			return true;
		}
		return false;
	}
}

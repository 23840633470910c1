/*
 * Keeps a street's car traffic near a target count that follows the local hour. The density table
 * gives each hour a target car count, and the spawn controller is told that target, the average
 * car life and the live count, then schedules spawns. Cars report themselves through afterAdded
 * and afterRemoved, which keep myCars and the controller's unit count in step. start fills the
 * street up front and then begins scheduled spawning; dispose detaches the listeners and must be
 * the last call.
 */
package yo.lib.town.street;

import java.util.ArrayList;

import rs.lib.IntegerInterpolator;
import rs.lib.InterpolatorPoint;
import rs.lib.event.EventListener;
import rs.lib.time.Ticker;

import yo.lib.town.car.Car;
import yo.lib.town.car.ClassicCarFactory;
import yo.lib.town.car.ClassicCarStreetRideScript;

public class CarsController {
	private static final long AVERAGE_CAR_LIFE = 15000;
	/**
	 * Hour-to-count table: the lowest count, 1, sits at hour 0 and the highest, 5, at hour 19,
	 * then the counts fall again towards midnight.
	 */
	private static final IntegerInterpolator ourDensityInterpolator = new IntegerInterpolator(new InterpolatorPoint[]{
		new InterpolatorPoint(0,1),
		new InterpolatorPoint(7,2),
		new InterpolatorPoint(9,4),
		new InterpolatorPoint(11,3),
		new InterpolatorPoint(19,5),
		new InterpolatorPoint(21,4),
		new InterpolatorPoint(22,3),
		new InterpolatorPoint(23,2)
	});
	private final EventListener onStageModelChange = new CarsStageModelListener(this);
	private final EventListener onSpawn = new CarsSpawnListener(this);
	private ArrayList myCars = new ArrayList();
	private StreetLife myHost;
	private ClassicCarFactory myFactory;
	private UnitSpawnController mySpawnController;
	
	public CarsController(StreetLife host) {
		myHost = host;
		myFactory = new ClassicCarFactory(host);
		Ticker ticker = host.getLandscape().getStageModel().ticker;
		mySpawnController = new UnitSpawnController(ticker);
		mySpawnController.onSpawn.add(onSpawn);
		host.getLandscape().getStageModel().onChange.add(onStageModelChange);
	}
	
	public void dispose() {
		myHost.getLandscape().getStageModel().onChange.remove(onStageModelChange);
		mySpawnController.onSpawn.remove(onSpawn);
		// After this mySpawnController is null, so the other methods cannot be called again.
		mySpawnController.dispose();
		mySpawnController = null;
	}
	
	public void start() {
		saturate();
		scheduleSpawn();
	}
	
	public void afterAdded(Car car) {
		myCars.add(car);
		onCountChange();
	}
	
	public void afterRemoved(Car car) {
		// A car never passed to afterAdded is not in the list and leaves it as it is.
		int index = myCars.indexOf(car);
		// Returning here keeps the unit count unchanged.
		if (index == -1) return;
		myCars.remove(index);
		onCountChange();
	}
	
	private void saturate() {
		// Filling the street up front happens only when the spawn controller has no fixed delay.
		if (Float.isNaN(mySpawnController.fixedDelay)) {
			// If the street already holds as many cars as expected or more, this is zero or
			// negative and no car is made; for example, an expected 4 with 1 present makes 3.
			int addCars = findExpectedCount() - myCars.size();
			ArrayList copy = new ArrayList();
			for(int i = 0; i < addCars; i++) {
				Car car = createRandomCar();
				car.randomiseSpawnLocation();
				copy.add(car);
			}
			// All cars are built and placed before any is started, so the street count is read
			// only once, before the first car starts.
			int n = copy.size();
			for(int i = 0; i < n; i++) {
				((Car)copy.get(i)).start();
			}
		}
	}
	
	private void onCountChange() {
		mySpawnController.setUnitCount(myCars.size());
	}
	
	final void scheduleSpawn() {
		int expectedCount = findExpectedCount();
		// The life, target and live count must all be set before schedule so the controller spaces
		// spawns for the current hour.
		mySpawnController.setAverageUnitLife(AVERAGE_CAR_LIFE);
		mySpawnController.setExpectedUnitCount(expectedCount);
		mySpawnController.schedule();
	}
	
	public void spawn(boolean offGround) {
		Car car = createRandomCar();
		// An off-ground car is placed at a street entrance so it drives in from outside; otherwise
		// it appears somewhere on the street.
		if (offGround) {
			car.randomiseEntranceLocation();
		} else {
			car.randomiseSpawnLocation();
		}
		ClassicCarStreetRideScript script = new ClassicCarStreetRideScript(car);
		car.runScript(script);
	}
	
	private Car createRandomCar() {
		return myFactory.randomise();
	}
	
	private int findExpectedCount() {
		float hour = myHost.getLandscape().getStageModel().moment.getLocalRealHour();
		// The fractional local hour is looked up in the density table, and the result is unboxed
		// to an int.
		return (Integer) ourDensityInterpolator.get(hour);
	}

	public ClassicCarFactory getFactory() {
		return myFactory;
	}

}

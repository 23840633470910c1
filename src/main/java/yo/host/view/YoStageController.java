/*
 * Connects a YoStage to the host. afterPreload puts a loaded landscape on the stage. requestSleep
 * and releaseSleep count pause requests, so play resumes only when every request has been
 * released. dispose removes the stage from its parent before disposing it.
 */
package yo.host.view;

import android.content.Context;

import yo.app.AccelerometerController;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.LandscapeLoadTask;

/**
 * Runs a YoStage for the host: shows the preloaded landscape and pauses the stage while sleep is
 * requested.
 */
public class YoStageController {
	protected YoStage myYoStage;
	protected Context myContext;
	private AccelerometerController myAccelerometerController;
	/**
	 * Open pause requests; e.g. two requests and one release leave 1, and the stage stays paused.
	 */
	private int mySleepCount;

	public YoStageController(YoStage yostage, Context context) {
		myYoStage = yostage;
		myContext = context;
	}

	public void setAccelerometerController(AccelerometerController controller) {
		myAccelerometerController = controller;
	}

	public void afterPreload(LandscapeLoadTask task) {
		myYoStage.setLandscape(task.landscape);
	}

	public void requestSleep() {
		mySleepCount++;
		myYoStage.setPlay(false);
	}

	public void releaseSleep() {
		mySleepCount--;
		myYoStage.setPlay(mySleepCount == 0);
	}

	public void dispose() {
		if (myYoStage.parent != null) myYoStage.parent.removeChild(myYoStage);
		myYoStage.dispose();
	}
}

/*
 * Abstract base for the app screen: it owns the stage controller, the touch controller, the debug
 * panel and a lazily built HUD tree that holds the top HUD and, while a dialog is shown, the
 * dialog glass. Setup happens in two phases. The constructor only prepares the glass.
 * afterPreload, which needs yostage and the app's landscape load task to exist, builds the
 * controllers, lets the subclass add its panel controllers through doAfterPreload, and then
 * flushes deferred actions. Disposal also runs in two steps: controllers are released before the
 * children are disposed, and the touch controller and stage reference afterwards.
 */
package yo.app.view.screen;

import android.content.Context;

import rs.lib.D;
import rs.lib.animator.ObjectAnimator;
import rs.lib.controls.RsControl;
import rs.lib.display.DisplayUtil;
import rs.lib.display.RsBox;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Quad;
import rs.lib.util.RsUtil;

import yo.app.App;
import yo.app.view.AppYoStageController;
import yo.app.view.DebugPanelController;
import yo.app.view.InspectorFolderController;
import yo.app.view.StageTouchController;
import yo.host.view.YoStageController;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.LandscapeLoadTask;
import yo.lib.ui.copyrightBar.CopyrightBar;
import yo.lib.ui.eventBox.EventBox;
import yo.lib.ui.inspector.InspectorFolder;

public abstract class AppScreen extends RsBox {
	
	/**
	 * Duration in milliseconds of each top HUD slide animation started by setTopHudTargetY.
	 */
	public static final int FULL_HUD_ANIMATION_TIME = 250;
	public float verticalGap = 0;
	public float horizontalGap = 0;
	public YoStage yostage;
	public App myApp;
	private YoStageController myYoStageController;
	protected CopyrightBar myCopyrightBar;
	protected DebugPanelController myDebugPanelController;
	private RsControl myHud;
	protected DisplayObjectContainer myTimeBarContainer;
	private TopHud myTopHud;
	protected LiveButtonController myLiveButtonController;
	protected EventBox myEventBox;
	private StageTouchController myStageTouchController;
	protected Quad myDialogGlass;
	private RsControl myFullHud;
	private ObjectAnimator myFullHudAnimator;
	/**
	 * Starts as NaN because NaN compares unequal to every float, so the first setTopHudTargetY
	 * call never returns early.
	 */
	private float myFullHudTargetY = Float.NaN;
	protected HeaderController myHeaderController;
	protected RefreshSwitchController myRefreshSwitchController;
	protected ForecastPanelController myForecastPanelController;
	protected InfoPanelController myInfoPanelController;
	protected TimeBarController myTimeBarController;
	protected InspectorFolderController myInspectorFolderController;
	protected TimeIndicatorController myTimeIndicatorController;
	protected AlarmPromptController myAlarmPromptController;

	public AppScreen(App context) {
		myApp = context;
		
		// Black quad at half alpha, marked interactive so it receives touches, placed over the HUD
		// by setDialogGlassVisible.
		myDialogGlass = new Quad();
		myDialogGlass.setColor(0);
		myDialogGlass.setAlpha(0.5f);
		myDialogGlass.setInteractive(true);
	}

	public void afterPreload () {
		myDebugPanelController = new DebugPanelController(myApp);
		myDebugPanelController.afterPreload();

		Context ctx = myApp.getAdapter().getContext();
		// Requires yostage to be assigned before this call; the stage controller gets the
		// accelerometer controller before it preloads with the app's landscape load task.
		myYoStageController = new AppYoStageController (yostage, ctx);
		myYoStageController.setAccelerometerController(myApp.getAccelerometerController());
		LandscapeLoadTask landscapeLoadTask = myApp.landscapeLoadTask;
		myYoStageController.afterPreload(landscapeLoadTask);
		myStageTouchController = new StageTouchController(myApp, stage);
		myStageTouchController.start();
		
		// The subclass hook runs only after the shared stage and touch controllers exist, so it
		// can rely on them.
		doAfterPreload();
		
		// do deferred actions after screen set up complete
		getThreadController().getDeferrer().apply();
	}
	
	protected abstract void doAfterPreload();

	@Override
	protected void doBeforeChildrenDispose() {
		// Each controller is disposed only if present and is then nulled, so a repeated dispose
		// skips it.
		if (myYoStageController != null) {
			myYoStageController.dispose();
			myYoStageController = null;
		}
		
		if (myDebugPanelController != null) {
			myDebugPanelController.dispose();
			myDebugPanelController = null;
		}
		
		if (myRefreshSwitchController != null) {
			myRefreshSwitchController.dispose();
			myRefreshSwitchController = null;
		}
	}

	@Override
	protected void doDispose() {
		if (myStageTouchController != null) {
			myStageTouchController.dispose();
			myStageTouchController = null;
		}
		yostage = null;
	}
	
	public void requestSleep() {
		// Without a stage controller, before afterPreload or after dispose, the request is logged
		// with a stack trace and ignored instead of throwing.
		if (myYoStageController == null) {
			D.severe("AppScreenController.requestSleep(), myYoStageController is null");
			new Exception().printStackTrace();
			return;
		}
		myYoStageController.requestSleep();
	}
	
	public void releaseSleep() {
		if (myYoStageController == null) {
			D.severe("AppScreenController.releaseSleep(), myYoStageController is null\ne..." + RsUtil.formatStackTrace(new Exception()));
			new Exception().printStackTrace();
			return;
		}
		myYoStageController.releaseSleep();
	}	
	
	public void setUiEnabled (boolean v) {
		// The header, inspector folder, forecast and time bar controllers are used without null
		// checks, so doAfterPreload must have assigned them first. Header, forecast and time bar
		// views are created on demand; an inspector folder without a view is skipped.
		apply();
		getTopHud().setInteractive(v);
		myHeaderController.requestView().setInteractive(v);
		InspectorFolder inspectorFolder = myInspectorFolderController.getView();
		if (inspectorFolder != null) {
			inspectorFolder.setInteractive(v);
		}
		myForecastPanelController.requestView().setInteractive(v);
		myTimeBarController.requestView().setInteractive(v);
	}

	public App getApp() {
		return myApp;
	}

	public LiveButtonController getLiveButtonController() {
		return myLiveButtonController;
	}
	
	public InspectorFolderController getInspectorFolderController() {
		return myInspectorFolderController;
	}
	
	public void setYoStageScrollXRatio(float v) {
		// In landscape orientation the ratio is pinned to 0.5 and v is ignored;
		// getYoStageScrollXRatio mirrors this by reporting 0.5 there.
		Boolean isPortrait = stage.isPortraitOrientation();
		if (isPortrait) {
			yostage.setScrollXRatio(v);
		}
		else {
			yostage.setScrollXRatio(0.5f);
		}
	}
	
	public float getYoStageScrollXRatio() {
		Boolean isPortrait = stage.isPortraitOrientation();
		return isPortrait ? yostage.getScrollXRatio() : 0.5f;
	}
	
	public DebugPanelController getPanelDebugController() {
		return myDebugPanelController;
	}
	
	public RsControl getHud() {
		if (myHud == null) {
			myHud = new RsControl();
			myHud.name = "hud";
		}
		return myHud;
	}
	
	public TopHud getTopHud() {
		// The top HUD is created once and added to the HUD at that moment, so the first call also
		// builds the HUD container.
		if (myTopHud == null) {
			myTopHud = new TopHud(this);
			myTopHud.name = "topHud";
			getHud().addChild(myTopHud);
		}
		return myTopHud;
	}
	
	protected void setTopHudTargetY(float v) {
		// Retargets the top HUD. On the first call the animator is built and y jumps straight to
		// v. Later calls cancel any running animation and restart it toward the new value over
		// FULL_HUD_ANIMATION_TIME.
		if (myFullHudTargetY == v) return;
		myFullHudTargetY = v;
		if (myFullHudAnimator == null) {
			ObjectAnimator a = ObjectAnimator.ofFloat(getTopHud(), "y");
			a.setDuration(FULL_HUD_ANIMATION_TIME);
			myFullHudAnimator = a;
			getTopHud().setY(v);
		}
		myFullHudAnimator.setFloatValues(v);
		if (myFullHudAnimator.isRunning()) {
			myFullHudAnimator.cancel();
		}
		myFullHudAnimator.start();
	}
	
	public ForecastPanelController getForecastPanelController() {
		return myForecastPanelController;
	}
	
	public TimeBarController getTimeBarController() {
		return myTimeBarController;
	}
	
	public StageTouchController getStageTouchController() {
		return myStageTouchController;
	}

	public AlarmPromptController getAlarmPromptController() {
		return myAlarmPromptController;
	}

	public TimeIndicatorController getTimeIndicatorController() {
		return myTimeIndicatorController;
	}
	
	public void setDialogGlassVisible(boolean b) {
		// Puts the glass directly above the top HUD in the HUD's child list; calling getTopHud
		// first creates and adds the top HUD if it is missing.
		int glassIndex = getHud().children.indexOf(getTopHud()) + 1;
		DisplayUtil.nest(getHud(), myDialogGlass, b, glassIndex);
		invalidate();
	}

}

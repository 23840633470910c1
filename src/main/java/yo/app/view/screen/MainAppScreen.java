package yo.app.view.screen;

import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.display.DisplayUtil;
import rs.lib.pixi.DisplayObjectContainer;

import yo.app.App;
import yo.app.view.InspectorFolderController;
import yo.host.model.options.OptionsUi;
import yo.lib.ui.TimeIndicator;
import yo.lib.ui.copyrightBar.CopyrightBar;
import yo.lib.ui.eventBox.EventBox;
import yo.lib.ui.inspector.InspectorFolder;

/**
 * The main screen: the stage under the HUD. The header stays on top; below it the top HUD holds the
 * forecast panel and the time bar, and slides up under the header when collapsed; the inspector
 * folder hangs under it. The info panel and the refresh switch sit under the top HUD, below the folder
 * at full HUD, the time indicator and the LIVE button at the bottom.
 */
public class MainAppScreen extends AppScreen {

	public MainAppScreen(App app) {
		super(app);
	}

	@Override
	protected void doAfterPreload() {
		RsControl hud = getHud();
		addChild(hud);
		TopHud topHud = getTopHud();
		myForecastPanelController = new ForecastPanelController();
		topHud.addChild(myForecastPanelController.requestView());
		myTimeBarController = new TimeBarController();
		myTimeBarContainer = new DisplayObjectContainer();
		myTimeBarContainer.addChild(myTimeBarController.requestView());
		topHud.addChild(myTimeBarContainer);
		myInspectorFolderController = new InspectorFolderController(myApp);
		topHud.addChild(myInspectorFolderController.requestView());
		myHeaderController = new HeaderController(myApp);
		hud.addChild(myHeaderController.requestView());
		myInfoPanelController = new InfoPanelController(this);
		hud.addChild(myInfoPanelController.view);
		myRefreshSwitchController = new RefreshSwitchController(this);
		myRefreshSwitchController.myYShift = 40 * stage.getUiManager().dpiScale;
		hud.addChild(myRefreshSwitchController.requestView());
		myRefreshSwitchController.getView().setAlpha(0);
		myTimeIndicatorController = new TimeIndicatorController(myApp);
		hud.addChild(myTimeIndicatorController.requestView());
		myLiveButtonController = new LiveButtonController(this);
		myAlarmPromptController = new AlarmPromptController();
		myCopyrightBar = new CopyrightBar();
		hud.addChild(myCopyrightBar);
		myEventBox = new EventBox();
		hud.addChild(myEventBox);
		if (!OptionsUi.isFullHud()) topHud.getSwipeController().manualSwipeToPage(1);
		invalidate();
	}

	/**
	 * Follows the stage's size.
	 */
	@Override
	public void apply() {
		if (stage != null && (getWidth() != stage.getWidth() || getHeight() != stage.getHeight())) {
			setSize(stage.getWidth(), stage.getHeight());
		}
		super.apply();
	}

	@Override
	protected void doLayout() {
		// before afterPreload and after dispose
		if (myRefreshSwitchController == null) return;
		float s = stage.getUiManager().dpiScale, w = getWidth(), h = getHeight(), gap = 16 * s;
		getHud().setSize(w, h);
		// the landscape's art is 1200 px square at vector scale 1: its height fits the view, panned by the scroll ratio
		yostage.setScale(h / 1200);
		yostage.setX((w - h) * getYoStageScrollXRatio());
		myDialogGlass.setWidth(w);
		myDialogGlass.setHeight(h);

		Header header = myHeaderController.requestView();
		header.setWidth(w);
		float headerHeight = header.getHeight();
		float forecastHeight = 80 * s, timeBarHeight = 40 * s, topHeight = forecastHeight + timeBarHeight;
		myForecastPanelController.requestView().setY(headerHeight);
		myForecastPanelController.requestView().setSize(w, forecastHeight);
		myTimeBarContainer.setY(headerHeight + forecastHeight);
		myTimeBarController.requestView().setSize(w, timeBarHeight);
		InspectorFolder folder = myInspectorFolderController.getView();
		folder.setSize(w / 2, 60 * s);
		folder.setX(w / 2);
		folder.setY(headerHeight + topHeight);
		TopHud topHud = getTopHud();
		topHud.setSize(w, headerHeight + topHeight);
		topHud.setTopHeight(topHeight);
		boolean isFullHud = OptionsUi.isFullHud();
		if (!topHud.isSwiping()) setTopHudTargetY(isFullHud ? 0 : -topHeight);

		float y = headerHeight + (isFullHud ? topHeight + folder.getHeight() : 0);
		myInfoPanelController.view.setY(y);
		myRefreshSwitchController.setBaseLocation(w / 2, y);

		TimeIndicator timeIndicator = myTimeIndicatorController.requestView();
		timeIndicator.setX(gap);
		timeIndicator.setY(h - gap - timeIndicator.getHeight());
		RsButton liveButton = myLiveButtonController.requestView();
		DisplayUtil.nest(getHud(), liveButton, myLiveButtonController.isVisible());
		liveButton.apply();
		liveButton.setX(w - gap - liveButton.getWidth());
		liveButton.setY(h - gap - liveButton.getHeight());
	}

	/**
	 * The landscape pans at once to the new ratio.
	 */
	@Override
	public void setYoStageScrollXRatio(float v) {
		super.setYoStageScrollXRatio(v);
		invalidate();
		apply();
	}

	/**
	 * Releases the listeners of the controllers that AppScreen leaves, while their views exist.
	 */
	@Override
	protected void doBeforeChildrenDispose() {
		if (myHeaderController != null) myHeaderController.dispose();
		if (myInfoPanelController != null) myInfoPanelController.dispose();
		if (myLiveButtonController != null) myLiveButtonController.dispose();
		super.doBeforeChildrenDispose();
	}
}

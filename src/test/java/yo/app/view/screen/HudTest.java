/*
 * Robolectric tests that drive the app's HUD through the AppStart harness. Each test gets a fresh
 * app started with "{}" and destroys its controller afterwards. A test acts through synthetic
 * touches at fixed screen points, drags or direct screen calls. It then advances the main looper
 * with run or runUntil, and asserts on view state, the OptionsUi and OptionsGeneral flags and the
 * host tracker's hits.
 */
package yo.app.view.screen;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;
import java.util.Map;

import rs.lib.controls.RsButton;
import rs.lib.pixi.DisplayObject;
import yo.app.AppStart;
import yo.app.view.InspectorFolderController;
import yo.host.Host;
import yo.host.model.options.OptionsGeneral;
import yo.host.model.options.OptionsUi;
import yo.lib.model.location.moment.Moment;
import yo.lib.model.location.moment.MomentModel;

@RunWith(RobolectricTestRunner.class)
public class HudTest {
	/**
	 * Recreated before every test, so no HUD state or option change carries from one test to the
	 * next.
	 */
	AppStart a;
	AppScreen s;

	@Before
	public void setUp() throws Exception {
		a = new AppStart("{}");
		s = a.screen();
	}

	@After
	public void tearDown() {
		a.controller.destroy();
	}

	/** Pulls down on the stage by dy and reads the switch's alpha before the release. */
	float pull(float dy) {
		a.touch(ACTION_DOWN, 160, 250);
		a.touch(ACTION_MOVE, 160, 250 + dy / 2);
		a.touch(ACTION_MOVE, 160, 250 + dy);
		// Read while the finger is still down, because after a release the switch is expected back
		// at alpha 0, as the next test line asserts.
		float alpha = s.myRefreshSwitchController.getView().getAlpha();
		a.touch(ACTION_UP, 160, 250 + dy);
		return alpha;
	}

	@Test
	public void pullToRefresh() throws Exception {
		MomentModel model = a.app().getModel().getMomentModel();
		// Zeroed so that any later nonzero value proves a weather update actually ran.
		model.weatherTime = 0;
		assertEquals(0.5, pull(32.5f), 0.01);
		assertEquals(0, s.myRefreshSwitchController.getView().getAlpha(), 0);
		// A 59 px pull stays under the refresh threshold, so after 500 ms weatherTime must still
		// be 0.
		pull(59);
		a.run(500);
		assertEquals(0, model.weatherTime);
		// At 60 px the switch is fully opaque, and the release starts an update that runUntil
		// waits for; the newest tracker hit must then be the updateWeather action.
		assertEquals(1, pull(60), 0);
		a.runUntil(() -> model.weatherTime != 0);
		Map<String, String> hit = Host.geti().getTracker().hits.get(Host.geti().getTracker().hits.size() - 1);
		assertEquals("updateWeather", hit.get("action"));
	}

	@Test
	public void refreshSwitchRamp() {
		RefreshSwitchController c = s.myRefreshSwitchController;
		// Ramp expectations: fully transparent at 5, icon still under 0.7 at 59, and full alpha at
		// 61.
		c.reflectDistanceInView(5);
		assertEquals(0, c.getView().getAlpha(), 0);
		c.reflectDistanceInView(59);
		assertTrue(c.myView.icon.getAlpha() < 0.7f);
		c.reflectDistanceInView(61);
		assertEquals(1, c.myView.icon.getAlpha(), 0);
	}

	@Test
	public void liveButton() {
		Moment moment = a.app().getModel().getMomentModel().moment;
		// Moves the moment one hour (3600000 ms) into the past so it is no longer live and the
		// live button is added to the HUD.
		moment.setTime(moment.getTime() - 3600000);
		a.run(50);
		RsButton button = s.getLiveButtonController().getView();
		assertSame(s.getHud(), button.parent);
		// A drag of 0 acts as a tap; going live then removes the button from the HUD within 50 ms.
		a.drag(button, 0);
		assertTrue(moment.isLive());
		a.run(50);
		assertNull(button.parent);
	}

	@Test
	public void topHudSwipe() {
		TopHud hud = s.getTopHud();
		InspectorFolderController folder = s.getInspectorFolderController();
		// An upward swipe of 60 px from y 100 leaves the inspector folder half morphed and the
		// forecast panel non-interactive while the finger is down.
		a.touch(ACTION_DOWN, 160, 100);
		a.touch(ACTION_MOVE, 160, 40);
		assertFalse(s.getForecastPanelController().requestView().isInteractive());
		assertEquals(0.5, folder.getMorphingPhase(), 0.01);
		// Released at y -20; after 400 ms the top HUD settles at -120 with full-HUD off, the
		// folder closed and hidden, the time bar interactive and the tutorial still incomplete.
		a.touch(ACTION_MOVE, 160, -20);
		a.touch(ACTION_UP, 160, -20);
		a.run(400);
		assertEquals(-120, hud.getY(), 0);
		assertFalse(OptionsUi.isFullHud());
		assertFalse(folder.getView().isOpen() || folder.getView().isVisible() || folder.getTemperatureIndicator().isExpandable());
		assertTrue(s.getTimeBarController().requestView().isInteractive());
		assertFalse(OptionsGeneral.isTutorialComplete() || s.myInfoPanelController.view.isVisible());
		// A 120 px downward drag starting on the header at (60, 48) brings the HUD back to 0 and
		// marks both full-HUD and tutorial complete.
		a.touch(ACTION_DOWN, 60, 48);
		a.touch(ACTION_MOVE, 60, 108);
		a.touch(ACTION_MOVE, 60, 168);
		a.touch(ACTION_UP, 60, 168);
		a.run(400);
		assertEquals(0, hud.getY(), 0);
		assertTrue(OptionsUi.isFullHud() && OptionsGeneral.isTutorialComplete());
		assertTrue(folder.getView().isOpen() && folder.getTemperatureIndicator().isExpandable());
	}

	@Test
	public void morphEndsAtTheNearerEnd() {
		InspectorFolderController folder = s.getInspectorFolderController();
		// The asserted mapping gives phase 0.75 at y -30 and clamps to 0 at y -500. Ending a drag
		// at -30 finishes open, and ending one at -90 finishes closed, with no morph left running.
		assertEquals(0.75, s.getTopHud().convertYToPhase(-30), 0.001);
		a.drag(s.getTopHud(), -30);
		a.run(600);
		assertTrue(folder.getView().isOpen() && !folder.isMorphing());
		a.drag(s.getTopHud(), -90);
		a.run(600);
		assertFalse(folder.getView().isOpen() || folder.isMorphing());
		assertEquals(0, s.getTopHud().convertYToPhase(-500), 0);
	}

	@Test
	public void uiEnabledReachesTheHeader() {
		Header header = s.myHeaderController.getView();
		// The landscape button, the overflow button and the child named "location-button" are
		// tapped first with the UI disabled and then again with it enabled.
		DisplayObject[] controls = {header.landscapeButton, header.overflowButton, header.getChildByName("location-button")};
		a.drag(s.getTopHud(), -120);
		a.run(400);
		s.setUiEnabled(false);
		for (DisplayObject d : controls) a.drag(d, 0);
		a.run(100);
		// With the UI disabled, the taps must open no dialog, no popup menu and no activity.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null && ShadowPopupMenu.getLatestPopupMenu() == null);
		assertNull(shadowOf(a.activity).getNextStartedActivity());
		s.setUiEnabled(true);
		a.touch(ACTION_DOWN, 60, 48);
		a.touch(ACTION_MOVE, 60, 168);
		a.touch(ACTION_UP, 60, 168);
		a.run(400);
		assertEquals(0, s.getTopHud().getY(), 0);
		for (DisplayObject d : controls) a.drag(d, 0);
		a.run(100);
		// Once the UI is re-enabled and the HUD is pulled back to 0, the same taps open a dialog,
		// a popup menu and an activity.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowPopupMenu.getLatestPopupMenu() != null);
		assertNotNull(shadowOf(a.activity).getNextStartedActivity());
	}

	@Test
	public void scrollRatioPansAtOnce() {
		float w = s.getWidth(), h = s.getHeight();
		// The stage x follows (width - height) * ratio at once, with no animation. After the stage
		// width is set to 1000, a 0.3 request is expected to read back as 0.5.
		s.setYoStageScrollXRatio(0.2f);
		assertEquals((w - h) * 0.2f, s.yostage.getX(), 0.01);
		s.setYoStageScrollXRatio(0.8f);
		assertEquals((w - h) * 0.8f, s.yostage.getX(), 0.01);
		s.stage.setWidth(1000);
		s.setYoStageScrollXRatio(0.3f);
		assertEquals(0.5f, s.yostage.getScrollXRatio(), 0);
	}

	@Test
	public void screenCalls() {
		TopHud hud = s.getTopHud();
		assertEquals(0, hud.getY(), 0);
		// Setting the target does not move the HUD at once; it reaches -50 only after 300 ms of
		// looper time.
		s.setTopHudTargetY(-50);
		assertEquals(0, hud.getY(), 0);
		a.run(300);
		assertEquals(-50, hud.getY(), 0);

		s.setDialogGlassVisible(true);
		// The dialog glass is inserted directly above the top HUD in the HUD's children, and
		// hiding it detaches it.
		assertEquals(s.getHud().children.indexOf(hud) + 1, s.getHud().children.indexOf(s.myDialogGlass));
		s.setDialogGlassVisible(false);
		assertNull(s.myDialogGlass.parent);

		s.setUiEnabled(false);
		assertFalse(hud.isInteractive()
				|| s.getInspectorFolderController().getView().isInteractive()
				|| s.getForecastPanelController().requestView().isInteractive() || s.getTimeBarController().requestView().isInteractive());

		s.requestSleep();
		assertFalse(s.yostage.isPlay());
		s.releaseSleep();
		assertTrue(s.yostage.isPlay());
		// requestSleep on a freshly built MainAppScreen is expected not to throw.
		new MainAppScreen(a.app()).requestSleep();

		Moment moment = a.app().getModel().getMomentModel().moment;
		// Local time is set to 07:05, and the time indicator must show exactly "07:05".
		Calendar c = moment.getLocalCalendar();
		c.set(Calendar.HOUR_OF_DAY, 7);
		c.set(Calendar.MINUTE, 5);
		moment.setTime(c.getTimeInMillis());
		assertEquals("07:05", s.getTimeIndicatorController().getView().getText());
	}
}

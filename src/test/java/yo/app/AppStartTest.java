/*
 * Robolectric tests that start the whole app with an options JSON against the local test server,
 * then drive it through synthetic touches, activity results and model calls. They check the header
 * title and geo marker, street creatures, sounds, the location organizer and properties screens,
 * and the info panel. Each test assigns a fresh AppStart to a, and tearDown destroys its activity.
 */
package yo.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import rs.lib.font.TextField;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.sound.RsSoundPool;
import yo.app.view.screen.Header;
import yo.host.Host;
import yo.host.model.options.Options;
import yo.host.ui.location.organizer.LocationOrganizerActivity;
import yo.host.ui.location.organizer.LocationOrganizerActivityTest;
import yo.host.ui.location.organizer.R;
import yo.host.ui.location.properties.LocationPropertiesActivity;
import yo.lib.landscape.town.TownLandscape;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationManager;
import yo.lib.model.server.YoServer;
import yo.lib.stage.landscape.Landscape;
import yo.lib.town.StreetLifeTest;
import yo.lib.town.cat.Cat;
import yo.lib.town.creature.Creature;
import yo.lib.town.man.Man;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	AppStart a;

	@After
	public void tearDown() {
		a.controller.destroy();
	}

	Header header() {
		// This takes the first Header among the HUD children; get() throws if none exists.
		return a.screen().getHud().children.stream().filter(d -> d instanceof Header).map(d -> (Header) d).findFirst().get();
	}

	DisplayObjectContainer panel() {
		return (DisplayObjectContainer) a.screen().getHud().children.stream().filter(d -> "info-panel".equals(d.name)).findFirst().get();
	}

	/** geo icon, name, down arrow */
	List<DisplayObject> title() {
		DisplayObjectContainer button = (DisplayObjectContainer) header().getChildByName("location-button");
		// Child 1 of the location button holds the title parts, so the index depends on that child
		// order.
		return ((DisplayObjectContainer) button.children.get(1)).children;
	}

	/** the creatures whose y falls inside the stage */
	static int count(DisplayObject d) {
		float y = 0;
		// Each ancestor's scale applies to the offsets beneath it. A child at y 10 inside a
		// container at y 100 with scale 0.5 ends at 105.
		for (DisplayObject o = d; o != null; o = o.parent) y = o.getY() + o.getScale() * y;
		int n = d instanceof Creature && y >= 0 && y < d.stage.getHeight() ? 1 : 0;
		// The recursion counts creatures nested at any depth.
		if (d instanceof DisplayObjectContainer) for (DisplayObject c : ((DisplayObjectContainer) d).children) n += count(c);
		return n;
	}

	@Test
	public void start() throws Exception {
		a = new AppStart("{\"locations\": {\"geoLocationEnabled\": true}}");
		assertTrue(a.screen().yostage.getLandscape().isStarted());
		// noon: the loaded weather brings people to the street
		Calendar c = Calendar.getInstance();
		// Only the hour changes; the minutes stay those of the current time in the default zone.
		c.set(Calendar.HOUR_OF_DAY, 12);
		a.app().getModel().getMomentModel().moment.setTime(c.getTimeInMillis());
		// Five seconds of looper time give the controllers room to spawn creatures.
		a.run(5000);
		assertTrue(count(a.screen().yostage) > 0);
		assertEquals("London", ((TextField) title().get(1)).getText());
		assertEquals(3, title().size());
		// Before location permission is granted, the geo icon stays hidden even with geo location
		// enabled.
		assertFalse(title().get(0).isVisible());
		shadowOf(a.activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// A change event makes the header re-read the location state after the grant.
		Host.geti().getModel().getLocationManager().onChange.dispatch(null);
		assertTrue(title().get(0).isVisible());
		title().get(1).setAlpha(0.2f);
		a.app().getView().getStage().getUiManager().onSchemeChange.dispatch(null);
		// A scheme change resets the title's alpha to 1.
		assertEquals(1, title().get(1).getAlpha(), 0);
	}

	/** Starts the app where the local time is 13:00, with home Sydney (24°C, feels like 25°C). */
	void startAtOne() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// This is the offset that makes the local time 13:00 now. It is 13 h minus the time since
		// UTC midnight, wrapped into one day. At 20:00 UTC, -7 h wraps to 17 h.
		long offset = ((13 * 3600000L - System.currentTimeMillis() % 86400000L) % 86400000L + 86400000L) % 86400000L;
		// Offsets above 12 h become negative, so 17 h becomes -7 h, within one day of UTC.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > 43200000L ? offset - 86400000L : offset), "13h"));
		try {
			a = new AppStart("{\"locations\": {\"homeId\": \"2147714\"}}");
		} finally {
			// Restoring the zone in finally keeps later tests on the original zone; the app only
			// needs it while starting.
			TimeZone.setDefault(zone);
		}
	}

	List<DisplayObject> street() {
		return ((TownLandscape) a.screen().yostage.getLandscape()).streetLife.getContentDob().children;
	}

	@Test
	public void streetSeededWithTheLoadedWeather() throws Exception {
		startAtOne();
		// Right after start, the street already holds both seated and walking men.
		assertTrue(street().stream().anyMatch(d -> d instanceof Man && ((Man) d).requireSit));
		assertTrue(street().stream().anyMatch(d -> d instanceof Man && !((Man) d).requireSit));
	}

	@Test
	public void farHousesUnderTheStreet() throws Exception {
		a = new AppStart("{}");
		TownLandscape town = (TownLandscape) a.screen().yostage.getLandscape();
		List<DisplayObject> layers = town.getLandSeasonBook().getContentDob().children;
		int street = layers.indexOf(town.streetLife.getContentDob());
		// The two layers just below the street layer must be secondLine, then birds.
		assertEquals("secondLine", layers.get(street - 1).name);
		assertEquals("birds", layers.get(street - 2).name);
	}

	@Test
	public void townSounds() throws Exception {
		a = new AppStart("{}");
		List<RsSoundPool.Sound> played = a.screen().yostage.getSoundPool().played;
		a.run(30000);
		assertTrue(played.stream().anyMatch(s -> s.path.equals("yolib/wind")));
		assertTrue(played.stream().anyMatch(s -> s.path.matches("yolib/town_(car|steps|voices)")));
		// While the screen sleeps, no sound may be played for 30 s.
		a.screen().requestSleep();
		int n = played.size();
		a.run(30000);
		assertEquals(n, played.size());
		a.screen().releaseSleep();
		// This waits up to 30 × 5 s for a cat; if none comes, findFirst().get() throws.
		for (int i = 0; i < 30 && street().stream().noneMatch(d -> d instanceof Cat); i++) a.run(5000);
		StreetLifeTest.tap(a.app().getView().stageView, (Cat) street().stream().filter(d -> d instanceof Cat).findFirst().get());
		assertEquals("yolib/cat-01", played.get(played.size() - 1).path);
	}

	@Test
	public void geoMarkerRules() throws Exception {
		a = new AppStart("{\"locations\": {\"ids\": [\"524901\"]}}");
		shadowOf(a.activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager m = Host.geti().getModel().getLocationManager();
		// Of the three states, only the home location selected with the flag true shows the
		// marker.
		m.apply(m.getIds(), m.getHomeId(), Location.ID_HOME, true, m.getGeoLocationInfo());
		assertTrue(title().get(0).isVisible());
		m.apply(m.getIds(), m.getHomeId(), "524901", true, m.getGeoLocationInfo());
		assertFalse(title().get(0).isVisible());
		m.apply(m.getIds(), m.getHomeId(), Location.ID_HOME, false, m.getGeoLocationInfo());
		assertFalse(title().get(0).isVisible());
	}

	@Test
	public void locationTap() throws Exception {
		a = new AppStart("{\"locations\": {\"ids\": [\"524901\"], \"homeId\": \"2643743\"}}");
		// A drag by 0 is a tap at the button's centre.
		a.drag(header().getChildByName("location-button"), 0);
		Intent intent = shadowOf(a.activity).getNextStartedActivityForResult().intent;
		assertEquals("#home", intent.getStringExtra("selectedId"));
		assertEquals("2643743", intent.getStringExtra("homeId"));
		assertEquals("[524901]", intent.getStringArrayListExtra("yo.app.ids").toString());
		assertFalse(intent.getBooleanExtra("geoLocationEnabled", true));
		assertTrue(intent.getStringExtra("serverScriptUrl").startsWith(YoServer.geti().locationServerUrl));
		// The organizer is built from the same intent, so its extras are the ones checked above.
		LocationOrganizerActivity organizer = Robolectric.buildActivity(LocationOrganizerActivity.class, intent).setup().get();
		ListView list = organizer.findViewById(yo.host.ui.location.organizer.R.id.list);
		shadowOf(list).performItemClick(1);
		// Feeding the organizer's result back to the app selects the second row, Moscow.
		shadowOf(a.activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(organizer).getResultIntent());
		assertEquals("Moscow", ((TextField) title().get(1)).getText());
		assertTrue(Options.geti().toString().contains("\"selectedId\":\"524901\""));
		// The wait ends once the newly selected location's weather has arrived.
		a.runUntil(() -> a.app().getModel().getMomentModel().weather.temperature.safeValue == -4);
	}

	/**
	 * openOrganizer sets this, and back needs it, so back must follow openOrganizer.
	 */
	Intent organizerIntent;

	/** Opens the real organizer as the app does */
	LocationOrganizerActivity openOrganizer() {
		a.activity.openLocationOrganizer();
		organizerIntent = shadowOf(a.activity).getNextStartedActivityForResult().intent;
		return LocationOrganizerActivityTest.start(LocationOrganizerActivity.class, organizerIntent).get();
	}

	void back(LocationOrganizerActivity organizer) {
		organizer.onBackPressed();
		shadowOf(a.activity).receiveResult(organizerIntent, Activity.RESULT_OK, LocationOrganizerActivityTest.result(organizer));
	}

	@Test
	public void organizerHomeHeaderPopup() throws Exception {
		a = new AppStart("{}");
		LocationOrganizerActivity organizer = openOrganizer();
		// Row 0 is the home row; its popup shows properties but neither remove nor set as home.
		LocationOrganizerActivityTest.popup(LocationOrganizerActivityTest.row(organizer, 0), R.id.location_change);
		Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
		assertTrue(menu.findItem(R.id.location_properties).isVisible());
		assertFalse(menu.findItem(R.id.action_remove).isVisible() || menu.findItem(R.id.action_set_as_home).isVisible());
		// The search picks Paris as the new home, and the row name changes once the pick is
		// applied.
		LocationOrganizerActivityTest.searchAndPick(organizer, LocationOrganizerActivity.RC_HOME_LOCATION_SEARCH, "par");
		LocationOrganizerActivityTest.waitFor(() -> LocationOrganizerActivityTest.name(organizer, 0).equals("Paris"));
		LocationOrganizerActivityTest.popup(LocationOrganizerActivityTest.row(organizer, 0), R.id.location_properties);
		Intent intent = shadowOf(organizer).getNextStartedActivityForResult().intent;
		assertEquals("2988507", intent.getStringExtra("id"));
		LocationPropertiesActivity properties = Robolectric.buildActivity(LocationPropertiesActivity.class, intent).setup().get();
		// The home location cannot be deleted from its properties screen.
		assertEquals(View.GONE, properties.findViewById(R.id.delete_button).getVisibility());
		((EditText) properties.findViewById(R.id.name)).setText("City of Light");
		properties.onBackPressed();
		// The rename passes from properties to the organizer, then back to the app.
		shadowOf(organizer).receiveResult(intent, Activity.RESULT_OK, shadowOf(properties).getResultIntent());
		back(organizer);
		assertEquals("City of Light", ((TextField) title().get(1)).getText());
	}

	@Test
	public void removingTheSelectedLocationSelectsHome() throws Exception {
		a = new AppStart("{\"locations\": {\"ids\": [\"524901\", \"2988507\"], \"selectedId\": \"524901\"}}");
		LocationOrganizerActivity organizer = openOrganizer();
		// Row 1 is the selected location; removing it makes the title fall back to home.
		LocationOrganizerActivityTest.popup(LocationOrganizerActivityTest.row(organizer, 1), R.id.action_remove);
		back(organizer);
		assertEquals("London", ((TextField) title().get(1)).getText());
		a.runUntil(() -> a.app().getModel().getMomentModel().weather.temperature.safeValue == 9);
		a.controller.destroy();
		// Null options keep the saved options and infos, so the restart shows London with its
		// weather at once.
		a = new AppStart(null);
		assertEquals("London", ((TextField) title().get(1)).getText());
		assertEquals(9, a.app().getModel().getMomentModel().weather.temperature.safeValue, 0);
	}

	@Test
	public void landscapeButton() throws Exception {
		a = new AppStart("{}");
		Landscape old = a.screen().yostage.getLandscape();
		a.drag(header().landscapeButton, 0);
		// The tap is tracked with the action "landscape" before the dialog opens.
		assertEquals("landscape", Host.geti().getTracker().hits.get(Host.geti().getTracker().hits.size() - 1).get("action"));
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		// Picking the first dialog item swaps in a new landscape object.
		a.runUntil(() -> a.screen().yostage.getLandscape() != old);
	}

	@Test
	public void overflowButton() throws Exception {
		a = new AppStart("{}");
		a.drag(header().overflowButton, 0);
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals(4, menu.getMenu().size());
		// weatherTime is cleared so that the wait below can see the fourth menu item reload the
		// weather.
		a.app().getModel().getMomentModel().weatherTime = 0;
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(3));
		a.runUntil(() -> a.app().getModel().getMomentModel().weatherTime != 0);
	}

	@Test
	public void infoPanel() throws Exception {
		a = new AppStart("{\"hudSwipedDown\": true, \"hudSwipedUp\": true}");
		DisplayObjectContainer panel = panel();
		assertTrue(panel.isVisible());
		// The info panel must not overlap the inspector folder view.
		assertFalse(RectF.intersects(AppStart.box(panel), AppStart.box(a.screen().getInspectorFolderController().getView())));
		DisplayObject state = panel.getChildByName("weather-state");
		assertTrue(((TextField) ((DisplayObjectContainer) state).children.get(0)).getText().contains("9°C"));
		a.drag(state, 0);
		Intent intent = shadowOf(a.activity).getNextStartedActivityForResult().intent;
		assertEquals("2643743", intent.getStringExtra("id"));
		LocationPropertiesActivity properties = Robolectric.buildActivity(LocationPropertiesActivity.class, intent).setup().get();
		((EditText) properties.findViewById(yo.app.R.id.name)).setText("Home town");
		properties.onBackPressed();
		shadowOf(a.activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(properties).getResultIntent());
		assertEquals("Home town", ((TextField) title().get(1)).getText());
		a.screen().yostage.getLandscape().setContentError(new Exception("broken"));
		// A content error adds a second child with the prefixed message, and clearing it removes
		// that child.
		assertEquals("Landscape: broken", ((TextField) panel.children.get(1)).getText());
		a.screen().yostage.getLandscape().setContentError(null);
		assertEquals(1, panel.children.size());
		// Dragging the top HUD up 120 px and waiting 400 ms moves the panel up to sit right under
		// the header.
		a.drag(a.screen().getTopHud(), -120);
		a.run(400);
		assertEquals(header().getHeight(), AppStart.box(panel).top, 0);
	}

	/** Reopened while the server is down; a pull once it is back brings the weather into the info panel. */
	@Test
	public void infoPanelAfterAStartWithoutWeather() throws Exception {
		a = new AppStart("{\"hudSwipedDown\": true, \"hudSwipedUp\": true}");
		a.controller.destroy();
		AppStart.server.stop();
		try {
			a = new AppStart(null);
		} finally {
			// Restarting the server in finally, on the same port, lets the rest of this test and
			// later tests reach it.
			AppStart.server.start(AppStart.port);
		}
		DisplayObjectContainer panel = panel();
		// With no weather loaded, the panel stays hidden.
		assertFalse(panel.isVisible());
		// A 70 px downward pull on the stage starts a weather reload.
		a.touch(MotionEvent.ACTION_DOWN, 160, 300);
		a.touch(MotionEvent.ACTION_MOVE, 160, 330);
		a.touch(MotionEvent.ACTION_MOVE, 160, 370);
		a.touch(MotionEvent.ACTION_UP, 160, 370);
		a.runUntil(() -> a.app().getModel().getMomentModel().weatherTime != 0);
		a.run(100);
		// Once the weather arrives, the panel becomes visible and shows the temperature.
		assertTrue(panel.isVisible());
		DisplayObject state = panel.getChildByName("weather-state");
		assertTrue(((TextField) ((DisplayObjectContainer) state).children.get(0)).getText().contains("9°C"));
	}
}

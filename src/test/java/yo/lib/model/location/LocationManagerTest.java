/*
 * Checks LocationManager against the Options store: how Location.ID_HOME resolves from the home id
 * and geo location, when the selected id falls back to home, and that values given to apply
 * survive reloading Options. setUp loads Options from the application context before the manager
 * loads, the order each test starts from.
 */
package yo.lib.model.location;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import yo.host.model.options.Options;
import yo.host.model.options.OptionsGeneral;
import yo.host.model.options.OptionsUi;
import yo.lib.model.location.geo.GeoLocationInfo;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {
	Context context = RuntimeEnvironment.getApplication();
	LocationManager m = new LocationManager();

	@Before
	public void setUp() {
		Options.geti().load(context);
		m.load();
	}

	@Test
	public void resolveId() {
		// Before any apply, home resolves to DEFAULT_HOME_ID, and any other id resolves to itself.
		assertEquals(LocationManager.DEFAULT_HOME_ID, m.resolveId(Location.ID_HOME));
		assertEquals("524901", m.resolveId("524901"));
		m.apply(null, "2988507", null, true, null);
		assertEquals("2988507", m.resolveId(Location.ID_HOME));
		// With geo location on and a geo info given, home resolves to the geo id; with it off, to
		// the home id even though geo info is passed.
		m.apply(null, "2988507", null, true, new GeoLocationInfo("524901"));
		assertEquals("524901", m.resolveId(Location.ID_HOME));
		m.apply(null, "2988507", null, false, new GeoLocationInfo("524901"));
		assertEquals("2988507", m.resolveId(Location.ID_HOME));
	}

	@Test
	public void selectionTheResultNoLongerHoldsGoesHome() {
		// "524901" is selected first; the next apply drops it from the ids but makes it home, so
		// the selection stays, and once home changes away it falls back to ID_HOME.
		m.apply(new ArrayList<>(List.of("524901", "2988507")), "2643743", "524901", false, null);
		m.apply(new ArrayList<>(List.of("2988507")), "524901", null, false, null);
		assertEquals("524901", m.getSelectedId());
		m.apply(new ArrayList<>(List.of("2988507")), "2643743", null, false, null);
		assertEquals(Location.ID_HOME, m.getSelectedId());
	}

	@Test
	public void optionsRoundTrip() {
		OptionsUi.setFullHud(false);
		OptionsGeneral.markHudSwipedUp();
		m.apply(new ArrayList<>(List.of("524901")), "2988507", "524901", true, null);
		// A fresh Options load and a new manager prove the values were stored in Options, not only
		// held by the old instance.
		Options.geti().load(context);
		m = new LocationManager();
		m.load();
		// After the swipe up alone the tutorial is still incomplete; the swipe down that follows
		// completes it.
		assertFalse(OptionsUi.isFullHud() || OptionsGeneral.isTutorialComplete());
		OptionsGeneral.markHudSwipedDown();
		assertTrue(OptionsGeneral.isTutorialComplete());
		assertEquals(List.of("524901"), m.getIds());
		assertEquals("2988507", m.getHomeId());
		assertEquals("524901", m.getSelectedId());
		assertTrue(m.isGeoLocationEnabled());
		assertTrue(Options.geti().toString().contains("\"homeId\":\"2988507\""));
	}
}

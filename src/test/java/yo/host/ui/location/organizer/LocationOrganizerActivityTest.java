package yo.host.ui.location.organizer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPopupMenu;

import server.YoServerStandIn;
import yo.host.ui.location.properties.LocationPropertiesActivity;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.geo.GeoLocationInfo;
import yo.lib.model.server.YoServer;

@RunWith(RobolectricTestRunner.class)
public class LocationOrganizerActivityTest {
    static final String LONDON = "2643743", PARIS = "2988507", MOSCOW = "524901", NEW_YORK = "5128581", TOKYO = "1850147";
    YoServerStandIn server;
    String url;

    @Before
    public void setUp() throws Exception {
        server = new YoServerStandIn();
        url = "http://127.0.0.1:" + server.start(0);
        YoServer.geti().locationServerUrl = url;
        register(LONDON, "London");
        register(NEW_YORK, "New York");
        register(MOSCOW, "Moscow");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void register(String id, String name) throws Exception {
        LocationInfoCollection.geti().readServerInfoFromJson(new JSONObject().put("id", id).put("name", name));
    }

    Intent intent(String homeId, boolean geo, String... ids) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("serverScriptUrl", url);
        intent.putStringArrayListExtra("yo.app.ids", new ArrayList<>(Arrays.asList(ids)));
        intent.putExtra("homeId", homeId);
        intent.putExtra("geoLocationEnabled", geo);
        intent.putExtra("geoLocationId", MOSCOW);
        intent.putExtra("geoLocationInfo", new GeoLocationInfo(MOSCOW));
        return intent;
    }

    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static LocationOrganizerActivity open(Intent intent) {
        return start(LocationOrganizerActivity.class, intent).get();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Intent result(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /** Runs the search screen the organizer started and taps the place found first */
    Intent searchAndPick(LocationOrganizerActivity a, int requestCode, String query) throws Exception {
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(url, started.intent.getStringExtra("extraServerUrl"));
        started.intent.putExtra(SearchManager.QUERY, query);
        LocationSearchActivity search = start(LocationSearchActivity.class, started.intent).get();
        ListView list = search.findViewById(R.id.list);
        waitFor(() -> list.getCount() > 0);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        return result(search);
    }

    PopupMenu popup(View button, int itemId) {
        button.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        return popup;
    }

    void click(LocationOrganizerActivity a, int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        popup.dismiss();
    }

    View row(LocationOrganizerActivity a, int position) {
        return a.myListView.getChildAt(position);
    }

    @Test
    public void opensWithNamesHomeAndGeoState() {
        LocationOrganizerActivity a = open(intent(LONDON, false, LONDON, NEW_YORK));
        assertEquals("London", text(row(a, 1), R.id.name));
        assertEquals("New York", text(row(a, 2), R.id.name));
        assertEquals("London", text(row(a, 0), R.id.homeName));
        assertFalse(a.myGeoLocationSwitch.isChecked());

        a = open(intent(null, true, NEW_YORK));
        assertEquals("Moscow", text(row(a, 0), R.id.homeName));
        assertTrue(a.myGeoLocationSwitch.isChecked());
        a = open(intent(null, false));
        assertEquals("Home ?", text(row(a, 0), R.id.homeName));

        Intent noUrl = intent(LONDON, false);
        noUrl.removeExtra("serverScriptUrl");
        assertThrows(RuntimeException.class, () -> Robolectric.buildActivity(LocationOrganizerActivity.class, noUrl).create());
    }
}

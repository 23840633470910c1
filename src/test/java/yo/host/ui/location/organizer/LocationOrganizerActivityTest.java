package yo.host.ui.location.organizer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static yo.host.ui.location.organizer.LocationOrganizerActivity.*;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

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
import yo.app.AppStart;
import yo.host.ui.location.properties.LocationPropertiesActivity;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.geo.GeoLocationInfo;
import yo.lib.model.server.YoServer;

@RunWith(RobolectricTestRunner.class)
public class LocationOrganizerActivityTest {
    /**
     * Ids of the three places seeded in setUp.
     */
    static final String LONDON = "2643743", MOSCOW = "524901", NEW_YORK = "5128581";
    YoServerStandIn server;
    String url;

    @Before
    public void setUp() throws Exception {
        server = new YoServerStandIn();
        // The server is started on port 0, and the port that start returns goes into the URL, so a
        // new instance is reachable after every restart.
        url = "http://127.0.0.1:" + server.start(0);
        YoServer.geti().locationServerUrl = url;
        // only these are known, whatever an earlier test loaded
        AppStart.forgetLocationInfos();
        String[] known = {LONDON, "London", NEW_YORK, "New York", MOSCOW, "Moscow"};
        // Walks the array in id/name pairs, two entries per place.
        for (int i = 0; i < known.length; i += 2) {
            LocationInfoCollection.geti().readServerInfoFromJson(new JSONObject().put("id", known[i]).put("name", known[i + 1]));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The geo location id and info are always Moscow; only the home id, the geo flag and the
     * listed ids vary per call.
     */
    Intent intent(String homeId, boolean geo, String... ids) {
        return new Intent().putExtra("serverScriptUrl", url).putExtra("homeId", homeId)
                .putStringArrayListExtra("yo.app.ids", new ArrayList<>(Arrays.asList(ids)))
                .putExtra("geoLocationEnabled", geo).putExtra("geoLocationId", MOSCOW)
                .putExtra("geoLocationInfo", new GeoLocationInfo(MOSCOW));
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before the test touches them.
        return Robolectric.buildActivity(type, intent).setup();
    }

    static LocationOrganizerActivity open(Intent intent) {
        return start(LocationOrganizerActivity.class, intent).get();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, sleeping 10 ms and idling the main looper after each check, so
        // about 5 s at most. The final assert fails the test if the condition never became true.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++, idle()) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static String name(LocationOrganizerActivity a, int position) {
        // The header shows its name in homeName, while list rows use name.
        return ((TextView) row(a, position).findViewById(position == 0 ? R.id.homeName : R.id.name)).getText().toString();
    }

    public static Intent result(Activity activity) {
        // The activity must have finished with RESULT_OK; anything else fails before the result
        // intent is returned.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /** Runs the search screen the organizer started; taps the first place found */
    public static void searchAndPick(LocationOrganizerActivity a, int requestCode, String query) throws Exception {
        // The next activity started for a result must carry the given request code. The search
        // activity is then started from that same intent.
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        LocationSearchActivity search = start(LocationSearchActivity.class, started.intent).get();
        // A null query keeps whatever query the organizer already put in the intent.
        if (query != null) {
            ((SearchView) search.findViewById(R.id.search_view)).setQuery(query, true);
        }
        ListView list = search.findViewById(R.id.list);
        waitFor(() -> list.getCount() > 0);
        // Lays out the list's children so that getChildAt(0) returns a view to click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The search activity's OK result is delivered back to the organizer as if the search had
        // returned.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, result(search));
    }

    /** Taps the row's (or header's) info button and an item of its popup */
    public static void popup(View row, int itemId) {
        // The header and the rows share the homeInfoButton id, so this works for either one.
        row.findViewById(R.id.homeInfoButton).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The item must be visible. Its listener is then called directly, the way a tap on the
        // menu would call it.
        assertTrue(popup.getMenu().findItem(itemId).isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        popup.dismiss();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View row(LocationOrganizerActivity a, int position) {
        // Idles first so any pending list update is laid out before the child is read.
        idle();
        return a.myListView.getChildAt(position);
    }

    @Test
    public void opensWithNamesHomeAndGeoState() {
        var a = open(intent(LONDON, false, LONDON, NEW_YORK));
        assertEquals("London", name(a, 1));
        assertEquals("New York", name(a, 2));
        assertEquals("London", name(a, 0));
        assertFalse(a.myGeoLocationSwitch.isChecked());

        // With no home id and geo enabled, the header shows the geo place, Moscow.
        a = open(intent(null, true, NEW_YORK));
        assertEquals("Moscow", name(a, 0));
        assertTrue(a.myGeoLocationSwitch.isChecked());
        // With no home id and geo off, the header shows the "Home ?" placeholder.
        a = open(intent(null, false));
        assertEquals("Home ?", name(a, 0));

        // A null serverScriptUrl makes opening the screen throw.
        assertThrows(RuntimeException.class, () -> open(intent(LONDON, false).putExtra("serverScriptUrl", (String) null)));
    }

    @Test
    public void picksRowHomeOrNothing() {
        var a = open(intent(LONDON, false, LONDON, NEW_YORK));
        // Tapping row 2 finishes the screen with New York selected, plus the unchanged list, the
        // home id and the geo state and info.
        a.myListView.performItemClick(row(a, 2), 2, 0);
        Intent data = result(a);
        assertEquals(Arrays.asList(LONDON, NEW_YORK), data.getStringArrayListExtra("ids"));
        assertEquals(NEW_YORK, data.getStringExtra("selectedId"));
        assertEquals(LONDON, data.getStringExtra("homeId"));
        assertFalse(data.getBooleanExtra("geoLocationEnabled", true));
        assertEquals(MOSCOW, ((GeoLocationInfo) data.getSerializableExtra("geoLocationInfo")).getLocationId());

        a = open(intent(LONDON, false, NEW_YORK));
        // Tapping the header name selects the home id. With geo enabled, tapping the ll view
        // selects the geo id instead.
        row(a, 0).findViewById(R.id.homeName).performClick();
        assertEquals(LONDON, result(a).getStringExtra("selectedId"));
        a = open(intent(LONDON, true, NEW_YORK));
        row(a, 0).findViewById(R.id.ll).performClick();
        assertEquals(MOSCOW, result(a).getStringExtra("selectedId"));

        a = open(intent(LONDON, false, NEW_YORK));
        // Back and the toolbar home button both finish with RESULT_OK and no selectedId.
        a.onBackPressed();
        assertNull(result(a).getStringExtra("selectedId"));
        a = open(intent(LONDON, false, NEW_YORK));
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertNull(result(a).getStringExtra("selectedId"));
    }

    @Test
    public void searchAddsKnownOrLoadedLocation() throws Exception {
        var a = open(intent(null, false));
        a.findViewById(R.id.fab).performClick();
        searchAndPick(a, RC_LOCATION_SEARCH, "par");
        assertEquals(View.VISIBLE, a.myProgressContainer.getVisibility());
        waitFor(() -> a.myProgressContainer.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.myListView.getVisibility());
        assertEquals("Paris", name(a, 0));

        // A query typed into the organizer's own search view is forwarded to the started search
        // activity as SearchManager.QUERY.
        a.mySearchView.setQuery("lon", true);
        assertEquals("lon", shadowOf(a).peekNextStartedActivity().getStringExtra(SearchManager.QUERY));
        searchAndPick(a, RC_LOCATION_SEARCH, null);
        a.onBackPressed();
        Intent data = result(a);
        // After London is picked from that search, the result lists Paris (2988507) and London,
        // with Paris as home.
        assertEquals(Arrays.asList("2988507", LONDON), data.getStringArrayListExtra("ids"));
        assertEquals("2988507", data.getStringExtra("homeId"));
    }

    @Test
    public void popupsRemoveRenameSetHomeAndChange() throws Exception {
        var a = open(intent(LONDON, false, LONDON, NEW_YORK, MOSCOW));
        // Removes London from row 1. No list row stays checked afterwards, and New York moves up
        // to row 1.
        popup(row(a, 1), R.id.action_remove);
        assertEquals(ListView.INVALID_POSITION, a.myListView.getCheckedItemPosition());

        // Renames via the properties screen; its back press returns the new name, and row 1 then
        // shows it.
        popup(row(a, 1), R.id.location_properties);
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        LocationPropertiesActivity properties = start(LocationPropertiesActivity.class, started.intent).get();
        ((EditText) properties.findViewById(R.id.name)).setText("Big Apple");
        properties.onBackPressed();
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, result(properties));
        assertEquals("Big Apple", name(a, 1));

        // The properties delete button removes Moscow, leaving one adapter entry.
        popup(row(a, 2), R.id.location_properties);
        started = shadowOf(a).getNextStartedActivityForResult();
        properties = start(LocationPropertiesActivity.class, started.intent).get();
        properties.findViewById(R.id.delete_button).performClick();
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, result(properties));
        assertEquals(1, a.myAdapter.getCount());

        // Making Big Apple the home moves it into the header. A home change search with "lon" then
        // puts London there, and the finished result lists only New York.
        popup(row(a, 1), R.id.action_set_as_home);
        assertEquals("Big Apple", name(a, 0));
        popup(row(a, 0), R.id.location_change);
        searchAndPick(a, RC_HOME_LOCATION_SEARCH, "lon");
        assertEquals("London", name(a, 0));
        a.onBackPressed();
        assertEquals(Arrays.asList(NEW_YORK), result(a).getStringArrayListExtra("ids"));

        // For a geo home, the properties popup hides remove, set-as-home and change. The
        // properties screen opens with Moscow's id, the geo flag set and deletion off.
        a = open(intent(LONDON, true, NEW_YORK));
        popup(row(a, 0), R.id.location_properties);
        android.view.Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        for (int id : new int[] {R.id.action_remove, R.id.action_set_as_home, R.id.location_change}) {
            assertFalse(menu.findItem(id).isVisible());
        }
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MOSCOW, intent.getStringExtra("id"));
        assertTrue(intent.getBooleanExtra("isGeoLocation", false));
        assertFalse(intent.getBooleanExtra("canDelete", true));
    }

    @Test
    public void lastRowScrollsClearOfTheSearchButton() throws Exception {
        // Twelve extra places named "Place 1" to "Place 12" are seeded so that the list is longer
        // than the screen.
        String[] ids = new String[12];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = "" + (i + 1);
            LocationInfoCollection.geti().readServerInfoFromJson(new JSONObject().put("id", ids[i]).put("name", "Place " + ids[i]));
        }
        var a = open(intent(LONDON, false, ids));
        // Selecting past the last index scrolls to the bottom of the list.
        a.myListView.setSelection(ids.length);
        View last = row(a, a.myListView.getChildCount() - 1);
        assertEquals("Place 12", ((TextView) last.findViewById(R.id.name)).getText().toString());
        View button = last.findViewById(R.id.homeInfoButton);
        int[] p = new int[2];
        button.getLocationInWindow(p);
        // A real down/up pair is sent through the decor view at the centre of the last row's info
        // button. The tap must reach that button and open its popup, not start an activity, which
        // is the check that the last row scrolls clear of the search button.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p[0] + button.getWidth() / 2f, p[1] + button.getHeight() / 2f, 0));
        }
        idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu());
    }

    @Test
    public void dragReordersAndSwipeRemoves() {
        var a = open(intent(LONDON, false, LONDON, NEW_YORK, MOSCOW));
        // Moving item 0 to 2 gives New York, Moscow, London; removing item 0 leaves Moscow,
        // London. One second of idling lets the list settle before back is pressed.
        a.myListView.moveItem(0, 2);
        a.myListView.removeItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        a.onBackPressed();
        assertEquals(Arrays.asList(MOSCOW, LONDON), result(a).getStringArrayListExtra("ids"));
    }

    @Test
    public void geoSwitchAsksPermissionAndKeepsGeoAsHome() {
        var a = open(intent(null, false, LONDON));
        // Turning the switch on asks for fine location, and the header already shows Moscow while
        // that request is pending.
        a.myGeoLocationSwitch.performClick();
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("Moscow", name(a, 0));
        // A denied grant unchecks the switch, but the result still has Moscow as home with geo
        // disabled.
        a.onRequestPermissionsResult(PRC_ATOMIC_LOCATION_PERMISSION, new String[] {ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(a.myGeoLocationSwitch.isChecked());
        a.onBackPressed();
        Intent data = result(a);
        assertFalse(data.getBooleanExtra("geoLocationEnabled", true));
        assertEquals(MOSCOW, data.getStringExtra("homeId"));
    }

    @Test
    public void searchIntentsReachTheOrganizer() throws Exception {
        ActivityController<LocationOrganizerActivity> c = start(LocationOrganizerActivity.class, intent(LONDON, false, LONDON));
        LocationOrganizerActivity a = c.get();
        // While the organizer is paused, a search intent sent to a new instance finishes that
        // instance at once. The query "tok" then reaches the existing organizer, which starts a
        // search with it on resume.
        c.pause();
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "tok");
        assertTrue(Robolectric.buildActivity(LocationOrganizerActivity.class, search).create().get().isFinishing());
        c.resume();
        assertEquals("tok", shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra(SearchManager.QUERY));
        c.pause().resume();

        // A search intent delivered through newIntent starts a search with its query straight
        // away.
        c.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "mos"));
        assertEquals("mos", shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra(SearchManager.QUERY));
        // A view intent whose data is JSON with a geoname_id and name adds that place once it is
        // loaded; Tokio shows at row 2.
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("{\"geoname_id\": \"1850147\", \"name\": \"Tokio\"}")));
        waitFor(() -> a.myProgressContainer.getVisibility() == View.GONE);
        assertEquals("Tokio", name(a, 2));
    }

    @Test
    public void serverErrorsShowErrorViewAndRetryLoadsAgain() throws Exception {
        var a = open(intent(LONDON, false, LONDON));
        a.findViewById(R.id.fab).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        // The server is stopped before a picked id is delivered, so loading it fails and the error
        // view is shown.
        server.stop();
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("extraLocationId", "2147714"));
        waitFor(() -> a.myErrorView.getVisibility() == View.VISIBLE);
        setUp();
        a.myRetryButton.performClick();
        assertEquals(View.GONE, a.myErrorView.getVisibility());
        waitFor(() -> a.myListView.getVisibility() == View.VISIBLE);
        assertEquals("Sydney", name(a, 2));

        // Id "0" is not known to the server. Its reply shows the error view, and
        // findServerSideError reports the locationNotFound message.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("extraLocationId", "0"));
        waitFor(() -> a.myErrorView.getVisibility() == View.VISIBLE);
        assertTrue(a.findServerSideError(a.myInfoLoadTask.getJson()).getMessage().startsWith("id=locationNotFound, "));
        // A reply without a server-side error gives null.
        assertNull(a.findServerSideError(new JSONObject("{\"l\": {}}")));
    }

    @Test
    public void doneAndPropertiesRejectUnknownIds() {
        var a = open(intent(LONDON, false, LONDON, "0"));
        // An unknown id in the list makes finishing through back throw.
        assertThrows(RuntimeException.class, a::onBackPressed);
        var b = open(intent(LONDON, false, LONDON));
        assertThrows(RuntimeException.class, () -> b.done("0"));
        // A properties result for an unknown id throws with "info not found, locationId=0".
        Exception e = assertThrows(RuntimeException.class, () -> b.onActivityResult(
                RC_PROPERTIES, Activity.RESULT_OK, new Intent().putExtra("id", "0")));
        assertTrue(e.getMessage().startsWith("info not found, locationId=0"));
        // A home search result makes New York the home, and a view intent adds Moscow to the list.
        // done(ID_HOME) then returns ID_HOME as selectedId.
        b.onActivityResult(RC_HOME_LOCATION_SEARCH, Activity.RESULT_OK, new Intent().putExtra("extraLocationId", NEW_YORK));
        b.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("{\"geoname_id\": \"" + MOSCOW + "\"}")));
        b.done(Location.ID_HOME);
        Intent data = result(b);
        assertEquals(Location.ID_HOME, data.getStringExtra("selectedId"));
        assertEquals(NEW_YORK, data.getStringExtra("homeId"));
        assertEquals(Arrays.asList(LONDON, MOSCOW), data.getStringArrayListExtra("ids"));
    }
}

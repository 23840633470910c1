/*
 * Lets the user edit an ordered list of location ids and a home entry, then returns the edited
 * list and the user's choice to the caller. onCreate reads the starting ids, home id, geo-location
 * state and server script URL from intent extras. It then builds a drag-sortable list with a
 * header row for current location and home, and wires popup, drop and swipe-remove listeners.
 * Search and properties screens are started for results, and chosen ids flow through
 * onSuggestionSelected, which uses a known LocationInfo or loads one from the location server
 * before onLocationChosen adds an item or sets home. done packs the adapter's ids, home id,
 * selection and geo state into a RESULT_OK intent and finishes.
 */
package yo.host.ui.location.organizer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortListView.DragScrollProfile;
import com.mobeta.android.dslv.DragSortListView.DropListener;
import com.mobeta.android.dslv.DragSortListView.RemoveListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.json.JsonLoadTask;
import rs.lib.json.JsonUtil;
import rs.lib.locale.RsLocale;
import rs.lib.task.TaskEvent;
import rs.lib.util.RsUtil;

import yo.host.Host;
import yo.host.ui.YoAppCompatActivity;
import yo.host.ui.location.LocationGlobalContext;
import yo.host.ui.location.properties.LocationPropertiesActivity;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationUtil;
import yo.lib.model.location.geo.GeoLocationInfo;
import yo.lib.model.server.YoServer;

public class LocationOrganizerActivity extends YoAppCompatActivity {
    /**
     * These keys serve both the incoming intent read in onCreate and the result built in done;
     * EXTRA_HOME_ID, EXTRA_SELECTED_ID, EXTRA_GEO_LOCATION_ENABLED and EXTRA_GEO_LOCATION_INFO
     * appear in both directions.
     */
    public static final String EXTRA_SERVER_SCRIPT_URL = "serverScriptUrl";
    public static final String EXTRA_GLOBAL_LOCATION_CONTEXT = "globalLocationContext";
    public static final String EXTRA_GEO_LOCATION_INFO = "geoLocationInfo";
    public static final String EXTRA_READ_ONLY = "readOnly";
    public static final String EXTRA_IDS = "yo.app.ids";
    public static final String EXTRA_SELECT_ON_CHOICE = "selectOnChoice";
    public static final String EXTRA_SHOW_HOME = "showHome";
    public static final String EXTRA_SELECTED_ID = "selectedId";
    public static final String EXTRA_GEO_LOCATION_ID = "geoLocationId";
    public static final String EXTRA_GEO_LOCATION_ENABLED = "geoLocationEnabled";
    public static final String EXTRA_HOME_ID = "homeId";
    public static final String EXTRA_SERVER_LOCATION_INFO_JSON_TEXT = "serverLocationInfoJsonText";
    /**
     * onCreate sets these when the activity is launched with a view or search action. onPause
     * clears the action, and onResume replays whatever is set. Because they are static, values
     * written by one instance are seen by another.
     */
    public static String ourHackBadDeviceSearchAction = null;
    public static String ourHackBadDeviceSearchQuery;
    public static String ourHackBadDeviceSearchViewData;

    private TextView myHomeNameTextView;
    private ImageButton myHomeInfoButton;
    private TextView myCurrentLocationTextView;
    private View myGeoLocationView;
    /**
     * Both search codes open LocationSearchActivity and differ only in whether the result becomes
     * home (see onLocationChosen). RC_PROPERTIES results go to onPropertiesFinish.
     */
    public static final int RC_LOCATION_SEARCH = 0;
    public static final int RC_HOME_LOCATION_SEARCH = 1;
    public static final int RC_PROPERTIES = 3;
    /**
     * This shares the value 1 with RC_HOME_LOCATION_SEARCH without conflict, because permission
     * results and activity results arrive through different callbacks.
     */
    public static final int PRC_ATOMIC_LOCATION_PERMISSION = 1;
    /**
     * Pending location search result request code
     */
    private int myPendingLocationRequestCode;

    /**
     * The floating action button opens the search screen with an empty query, in add-to-list mode.
     */
    private View.OnClickListener onFabAction = new View.OnClickListener() {
        public void onClick(View view) {
            search("", RC_LOCATION_SEARCH);
        }
    };
    /**
     * On list item main part click. Call done with the item's location id.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {

            LocationOrganizerItem item = (LocationOrganizerItem) myAdapter.getItem(position - 1); //-1 because click events are reported including header
            String selectedId = item.locationId;
            // Picking a row ends the activity with that id as the selection, and the whole list is
            // returned with it.
            done(selectedId);
        }
    };
    /**
     * On Geo Location "i" button click
     */
    private View.OnClickListener onGeoLocationInfoClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // This shares showPopupMenuForView with list rows. The button's tag, the
            // GeoLocationInfo set in initGeoView, is what marks the popup as the geo popup.
            showPopupMenuForView(view);
        }
    };
    /**
     * On list item "i" button click
     */
    private View.OnClickListener onInfoButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The row button's tag is expected to be a LocationOrganizerItem, since non-geo popups
            // cast myPopupItemTag to that type.
            showPopupMenuForView(view);
        }
    };

    /**
     * On item popup menu item click
     */
    private PopupMenu.OnMenuItemClickListener onPopupMenuItemClick = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            // The popup kind is decided from the remembered tag, not from the menu: a
            // GeoLocationInfo tag means the header popup, and anything else is handled as a list
            // item.
            boolean isGeo = myPopupItemTag instanceof GeoLocationInfo;
            boolean handled = false;
            if (isGeo) {
                if (id == R.id.location_change) {
                    // Change searches for a new home; the result is applied as home because of the
                    // RC_HOME_LOCATION_SEARCH code.
                    search("", RC_HOME_LOCATION_SEARCH);
                    handled = true;
                } else if (id == R.id.location_properties) {
                    Intent intent = createPropertiesActivityIntent(null);
                    // Properties opens for whatever the header shows: the geo location's id when
                    // geo-location is on, else the home id. A null id throws. showPopupMenuForView
                    // hides this item for the geo popup when myHomeId is null, or when
                    // geo-location is on and myGeoLocationId is null.
                    String locationId = myHomeId;
                    if (myIsGeoLocationEnabled) {
                        locationId = myGeoLocationInfo.getLocationId();
                    }
                    if (locationId == null) {
                        throw new RuntimeException("locationId is null, myGeoLocationInfo..." + myGeoLocationInfo);
                    }
                    intent.putExtra("id", locationId);
                    // canDelete is false, so the header entry cannot be deleted from the
                    // properties screen. onPropertiesFinish reads isGeoLocation back from the
                    // result to decide whether to take an updated GeoLocationInfo.
                    intent.putExtra("isGeoLocation", myIsGeoLocationEnabled);
                    intent.putExtra("canDelete", false);
                    startActivityForResult(intent, RC_PROPERTIES);
                    handled = true;
                }
            } else {
                LocationOrganizerItem locationItem = (LocationOrganizerItem) myPopupItemTag;
                if (id == R.id.action_remove) {
                    Host.geti().getTracker().send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("removeLocation")
                            .setLabel("popup")
                            .build());
                    // Popup removal edits myList, the list backing the adapter, rather than
                    // calling the adapter's remove as the swipe path does.
                    removeItem(locationItem);
                    myAdapter.notifyDataSetChanged();
                    handled = true;
                }
                else
                if (id == R.id.location_properties) {
                    Host.geti().getTracker().send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("locationProperties")
                            .setLabel("popup")
                            .build());
                    // canDelete true lets the properties screen report isDeleted, which
                    // onPropertiesFinish turns into a removal.
                    Intent intent = createPropertiesActivityIntent(locationItem);
                    intent.putExtra("id", locationItem.locationId);
                    intent.putExtra("name", locationItem.name);
                    intent.putExtra("canDelete", true);
                    startActivityForResult(intent, RC_PROPERTIES);
                    handled = true;
                }
                else
                if (id == R.id.action_set_as_home) {
                    Host.geti().getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("setAsHome")
                        .setLabel("popup")
                        .build());
                    // setAsHome also switches geo-location off, so choosing a list item as home
                    // replaces current location in the header.
                    setAsHome(locationItem.locationId);
                    updateHomeNameTextView();
                    handled = true;
                }
            }
            // Returning false for an unhandled menu id leaves the click unconsumed.
            return handled;
        }
    };
    /**
     * On item popup dismiss, clear the remembered item
     */
    private PopupMenu.OnDismissListener onPopupDismiss = new PopupMenu.OnDismissListener() {

        @Override
        public void onDismiss(PopupMenu menu) {
            if (myPopupItemTag instanceof LocationOrganizerItem) {
                // The checked row is unchecked by its list position: after Remove the item is no
                // longer in the adapter; popups for the geo header skip this.
                int index = myListView.getCheckedItemPosition();
                setListViewItemChecked(myListView, index, false);
            }
            // Both fields are cleared together, which keeps myPopupItemTag set only while a popup
            // is open.
            myItemPopupMenu = null;
            myPopupItemTag = null;
        }
    };
    /**
     * On Home location click
     */
    private View.OnClickListener onHomeClick = new View.OnClickListener() {

        // The header resolves to the geo id when geo-location is on (the text view's enabled state
        // mirrors that flag), else to the home id. With geo on but no geo id yet, Location.ID_HOME
        // is sent, a value done does not look up. With geo off and no home, done gets null, the
        // same as Back.
        public void onClick(View v) {
            String locationId;
            if (myCurrentLocationTextView.isEnabled()) {
                locationId = myGeoLocationId;
            } else {
                locationId = myHomeId;
            }
            if (locationId == null && myCurrentLocationTextView.isEnabled()) {
                locationId = Location.ID_HOME;
            }
            done(locationId);
        }
    };
    /**
     * On Geo location toggle
     */
    private CompoundButton.OnCheckedChangeListener onGeoLocationToggle = new CompoundButton.OnCheckedChangeListener() {
        @SuppressLint("NewApi")
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // initGeoView calls setChecked before onCreate creates the adapter, and this guard
            // makes that initial callback do nothing.
            if (myAdapter == null) return;

            boolean newGeoLocationEnabled = myGeoLocationSwitch.isChecked();
            setGeoLocationEnabled(newGeoLocationEnabled);

            if (newGeoLocationEnabled) {
                // On API 23 and above, the fine-location permission is requested at runtime if
                // missing. A denial comes back through onRequestPermissionsResult, which switches
                // geo-location off again.
                if (Build.VERSION.SDK_INT >= 23) {
					if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PRC_ATOMIC_LOCATION_PERMISSION);
					}
                }
            }
            else if (myHomeId == null && myGeoLocationId != null) {
                // Turning geo-location off with no home yet promotes the geo id to home, so the
                // header still has a name to show.
                myHomeId = myGeoLocationId;
            }
            updateHomeNameTextView();
        }
    };
    /**
     * Finishes loadInfo's JsonLoadTask. A cancelled task is only detached. An error shows the
     * retry view. Success unwraps the "l" object, applies the suggested name and passes the result
     * to onLocationChosen.
     */
    private EventListener onInfoLoadFinish = new EventListener() {

        public void onEvent(Event e) {
            final TaskEvent event = (TaskEvent) e;
            myProgressContainer.setVisibility(View.GONE);
            if (myInfoLoadTask.isCancelled()) {
                myInfoLoadTask.onFinishSignal.remove(this);
                myInfoLoadTask = null;
                return;
            }
            JSONObject json = null;
            // A load error takes precedence; only a successful response is inspected for an
            // "error" object via findServerSideError.
            Exception errorEx = myInfoLoadTask.getError();
            if (errorEx == null) {
                json = myInfoLoadTask.getJson();
                errorEx = findServerSideError(json);
            }

            if (errorEx != null) {
                // hold() is paired with release() in the Retry handler. Retry reloads the same
                // suggested id, and loadInfo cancels this failed task before starting the next
                // one.
                event.hold();
                myErrorView.setVisibility(View.VISIBLE);
                final Exception error = errorEx;
                myRetryButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        myErrorView.setVisibility(View.GONE);
                        loadInfo(mySuggestedId);
                        event.release();
                        D.severe(error);
                    }
                });
                return;
            }
            showContent();
            myInfoLoadTask.onFinishSignal.remove(this);
            myInfoLoadTask = null;
            // The location object sits under key "l" in the response. A non-null mySuggestedName
            // overwrites its name attribute before onLocationChosen parses it.
            json = JsonUtil.getJson(json, "l");
            String name = mySuggestedName;
            if (name != null) {
                JsonUtil.setAttribute(json, "name", name);
            }
            onLocationChosen(mySuggestedId, json);
        }
    };
    private DropListener onDrop = new DropListener() {

        // The move is done as remove-then-insert, with the target index applied to the shortened
        // list. For example, moving from 1 to 3 in [a,b,c,d] removes b to give [a,c,d], then
        // inserts at 3 to give [a,c,d,b].
        public void drop(int from, int to) {
            LocationOrganizerItem item = (LocationOrganizerItem) myAdapter.getItem(from);
            myAdapter.notifyDataSetChanged();
            myAdapter.remove(item);
            myAdapter.insert(item, to);
        }
    };
    /**
     * On remove list action
     */
    private RemoveListener onRemove = new RemoveListener() {

        public void remove(int position) {
            Host.geti().getTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Action")
                    .setAction("removeLocation")
                    .setLabel("swipe")
                    .build());
            // Swipe removal goes through the adapter's own remove, and the analytics label "swipe"
            // tells it apart from popup and properties removals.
            myAdapter.remove(myAdapter.getItem(position));
        }
    };
    private DragScrollProfile ssProfile = new DragScrollProfile() {

        // The speed is linear at 10*w up to w = 0.8, then jumps to item count / 0.001. With 5
        // items, w = 0.5 gives 5 and w = 0.9 gives 5000.
        public float getSpeed(float w, long t) {
            return w > 0.8f ? myAdapter.getCount() / 0.001f : 10.0f * w;
        }
    };
    /**
     * Created in onCreate after the header is set up; done and onGeoLocationToggle return early
     * while it is still null.
     */
    LocationOrganizerAdapter myAdapter;
    /**
     * Ids from EXTRA_IDS; each one becomes a LocationOrganizerItem in myList.
     */
    private ArrayList myInitIds;
    /**
     * This is the list handed to the adapter, and removeItem edits it directly.
     */
    private ArrayList myList;
    private boolean myIsReadOnly = false;
    private boolean myIsSelectOnChoice = false;
    LinearLayout myProgressContainer;
    View myErrorView;
    Button myRetryButton;
    /**
     * At most one load runs at a time: loadInfo cancels the previous task, and onDestroy cancels
     * any open one.
     */
    JsonLoadTask myInfoLoadTask;
    /**
     * These hold the id and name of a suggestion whose LocationInfo is not known yet, so the
     * finish handler and Retry can use them after the async load.
     */
    String mySuggestedName;
    String mySuggestedId;

    /**
     * Last selected list item menu. Defined if and only if myItemPopupMenu is defined.
     */
    Object myPopupItemTag;
    /**
     * Current list item popup menu, may be null
     */
    PopupMenu myItemPopupMenu;
    DragSortListView myListView;
    private DragSortController myListController;
    SearchView mySearchView;
    ImageView mySearchCloseButton;
    Drawable mySearchCloseDrawable;
    /**
     * showContent reads this to decide whether the header comes back after a load.
     */
    private boolean myIsGeoLocationSupported = true;
    GeoLocationInfo myGeoLocationInfo;
    /**
     * myHomeId is the chosen home. myGeoLocationId replaces it wherever myIsGeoLocationEnabled is
     * true, as in updateHomeNameTextView and onHomeClick.
     */
    String myGeoLocationId;
    boolean myIsGeoLocationEnabled = false;
    SwitchCompat myGeoLocationSwitch;
    String myHomeId;
    private String mySelectedId;
    private String myServerScriptUrl;
    private LocationGlobalContext myLocationGlobalContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        // A view or search launch does not show the screen. Its query or data go into the static
        // fields, the intent is returned as the result, and the activity closes, so a resumed
        // instance can replay them in onResume.
        if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SEARCH.equals(action)) {
            if (Intent.ACTION_SEARCH.equals(action)) {
                ourHackBadDeviceSearchQuery = intent.getStringExtra(SearchManager.QUERY);
            }
            if (Intent.ACTION_VIEW.equals(action)) {
                ourHackBadDeviceSearchViewData = intent.getDataString();
            }
            ourHackBadDeviceSearchAction = action;
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        myServerScriptUrl = intent.getStringExtra(EXTRA_SERVER_SCRIPT_URL);
        myInitIds = intent.getStringArrayListExtra(EXTRA_IDS);
        myLocationGlobalContext = (LocationGlobalContext) intent.getSerializableExtra(EXTRA_GLOBAL_LOCATION_CONTEXT);
        myGeoLocationInfo = (GeoLocationInfo) intent.getSerializableExtra(EXTRA_GEO_LOCATION_INFO);
        myIsReadOnly = intent.getBooleanExtra(EXTRA_READ_ONLY, false);
        myIsSelectOnChoice = intent.getBooleanExtra(EXTRA_SELECT_ON_CHOICE, false);
        mySelectedId = intent.getStringExtra(EXTRA_SELECTED_ID);
        myGeoLocationId = intent.getStringExtra(EXTRA_GEO_LOCATION_ID);
        myIsGeoLocationEnabled = intent.getBooleanExtra(EXTRA_GEO_LOCATION_ENABLED, false);
        myHomeId = intent.getStringExtra(EXTRA_HOME_ID);

        if (myServerScriptUrl == null) {
            throw new RuntimeException("myServerScriptUrl is null");
        }
        setContentView(R.layout.location_organizer);

        Drawable arrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_36dp);
        getActionBarToolbar().setNavigationIcon(DrawableCompat.wrap(arrow));

        mySearchView = (SearchView) findViewById(R.id.search_view);
        setupSearchView();
        myListView = (DragSortListView) findViewById(R.id.list);
        // Single choice mode lets a row stay marked while its popup is open; see
        // showPopupMenuForView and onPopupDismiss.
        setListViewChoiceMode(myListView, ListView.CHOICE_MODE_SINGLE);
        myListView.setOnItemClickListener(onItemClickListener);

        myGeoLocationView = getLayoutInflater().inflate(R.layout.location_organizer_geo_location, null);
        // The geo header becomes list position 0. It is added before setAdapter below, because
        // older ListView versions require header views to be added first.
        myListView.addHeaderView(myGeoLocationView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initGeoView runs before myAdapter exists, and onGeoLocationToggle relies on that to skip
        // its setChecked callback.
        initGeoView();

        myList = new ArrayList();
        if (myInitIds != null) {
			for (String id: (ArrayList <String>)myInitIds) {
                LocationOrganizerItem item = new LocationOrganizerItem(id);
                myList.add(item);
            }
        }
        myAdapter = new LocationOrganizerAdapter(this, myList);
        myAdapter.setOnInfoButtonClickListener(onInfoButtonClick);
        myListView.setAdapter(myAdapter);

        // //////////////////////////
        // dnd and dismiss
        myListView.setDropListener(onDrop);
        myListView.setRemoveListener(onRemove);
        myListView.setDragScrollProfile(ssProfile);

        // ///////////////////
        // drag sort controller
        myListController = new DragSortController(myListView, 0, 2, 1);

        myListController.setRemoveEnabled(true);
        myListController.setBackgroundColor(Color.TRANSPARENT);
        myListView.setFloatViewManager(myListController);
        // The controller is both the float-view manager and the list's touch listener, so it
        // receives the touches that start drags and removals.
        myListView.setOnTouchListener(myListController);
        myListView.setDragEnabled(true);

        myProgressContainer = (LinearLayout) findViewById(R.id.progress_container);
        myErrorView = findViewById(R.id.error_view);
        myErrorView.setVisibility(View.GONE);

        ((TextView) myErrorView.findViewById(R.id.error_title)).setText(RsLocale.get("Error"));

        myRetryButton = (Button) this.findViewById(R.id.retry_button);
        myRetryButton.setText(RsLocale.get("Retry"));
        ((FloatingActionButton)findViewById(R.id.fab)).setOnClickListener(onFabAction);

        // setupSearchView left the search view non-iconified, so focus is moved off it and the
        // list starts focused instead.
        mySearchView.clearFocus();
        myListView.requestFocus();
    }

    private void setupSearchView() {
        SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        // This ties the search view to this activity's searchable configuration.
        mySearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // always show the search editor
        mySearchView.setIconified(false);
        // The reflective lookup can fail. If it does, mySearchCloseButton stays null, and
        // onQueryTextChange checks for that.
        try
        {
            // the close button is looked up through the support library's private field
            Field closeButtonField = SearchView.class.getDeclaredField("mCloseButton");
            closeButtonField.setAccessible(true);
            mySearchCloseButton = (ImageView) closeButtonField.get(mySearchView);
            mySearchCloseDrawable = mySearchCloseButton.getDrawable();
            // The button starts disabled with a gray icon because the query is empty; the original
            // drawable is kept so it can be restored once text exists.
            mySearchCloseButton.setEnabled(false);
            Drawable gray = getResources().getDrawable(R.drawable.ic_clear_material_gray);
            mySearchCloseButton.setImageDrawable(gray);
        }
        catch(Exception ex) {
            D.severe("Error finding close button", ex);
        }
        mySearchView.setQueryHint(RsLocale.get("Location Search"));
        mySearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does not search here; it opens LocationSearchActivity with the query
                // in add-to-list mode.
                mySearchView.clearFocus();
                search(query, RC_LOCATION_SEARCH);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing "a" enables the button and restores its original icon; clearing back to
                // "" disables it and shows the gray icon again.
                boolean enabled = newText.length() != 0;
                if (mySearchCloseButton != null) {
                    mySearchCloseButton.setEnabled(enabled);
                    mySearchCloseButton.setImageDrawable(enabled ? mySearchCloseDrawable : getResources().getDrawable(R.drawable.ic_clear_material_gray));
                }
                return true;
            }
        });
    }

    protected void onDestroy() {
		// Cancels any running info load; onInfoLoadFinish reacts to a cancelled task only by
		// detaching from it.
		if (myInfoLoadTask != null) {
            myInfoLoadTask.cancel();
            myInfoLoadTask = null;
		}
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents reaching an existing instance are handled directly. A search query reopens the
        // search screen, and a view intent carries a suggestion's JSON text in its data string.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            search(intent.getStringExtra(SearchManager.QUERY), RC_LOCATION_SEARCH);
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            String data = intent.getDataString();
            D.p("ACTION_VIEW, data=" + data);
            onSuggestionSelected(data);
        }
    }

    private void onSuggestionSelected(String jsonText) {
        // The literal text "error" is ignored. A parse failure leaves json null for the attribute
        // reads below.
        if ("error".equals(jsonText)) {
            return;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(jsonText);
        } catch (JSONException e) {
            D.severe(e);
        }
        String id = LocationUtil.normalizeId(JsonUtil.getAttribute(json, "geoname_id"));
        String name = JsonUtil.getAttribute(json, "name");
        // A suggestion always counts as an add-to-list choice, so the pending code is set to
        // RC_LOCATION_SEARCH before continuing.
        myPendingLocationRequestCode = RC_LOCATION_SEARCH;
        onSuggestionSelected(id, name);
    }
    
    protected void onPause() {
        super.onPause();
        // Only an action stored while this instance is paused survives into its next onResume,
        // which then replays it.
        ourHackBadDeviceSearchAction = null;
    }
    
    protected void onResume() {
        super.onResume();
    	D.p("LocationOrganizerActivity.onResume(), ourHackBadDeviceSearchAction=" + ourHackBadDeviceSearchAction);
    	if (ourHackBadDeviceSearchAction != null) {
            if (Intent.ACTION_SEARCH.equals(ourHackBadDeviceSearchAction)) {
                search(ourHackBadDeviceSearchQuery, RC_LOCATION_SEARCH);
    		}
            if (Intent.ACTION_VIEW.equals(ourHackBadDeviceSearchAction)) {
                onSuggestionSelected(ourHackBadDeviceSearchViewData);
    		}
    	}
    }

    /**
     * Both search paths go through here; the requestCode returns in onActivityResult to tell
     * add-to-list from set-home.
     */
    final void search(String query, int requestCode) {
        Intent intent = new Intent(this, LocationSearchActivity.class);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        // Without a location server URL, no search screen is started.
        String serverUrl = YoServer.geti().locationServerUrl;
        if (serverUrl == null) {
            D.severeStackTrace("locationServerUrl is null, skipped");
            return;
        }
        intent.putExtra("extraServerUrl", serverUrl);
        // The locale language is sent as extraLanguage, just as loadInfo adds it to its own
        // request.
        String lang = RsLocale.getLocaleLang(RsLocale.getLocale());
        intent.putExtra("extraLanguage", lang);
        startActivityForResult(intent, requestCode);
    }
    
    /**
     * Hides the header and list while loadInfo's progress view is up; showContent reverses this
     * after a successful load.
     */
    private void hideContent() {
    	if (myGeoLocationView == null) {
    		throw new RuntimeException("myGeoLocationView is null, myServerUrl=" + myServerScriptUrl);
    	}
        myGeoLocationView.setVisibility(View.GONE);
        myListView.setVisibility(View.GONE);
    }
    
    final void showContent() {
        // The header comes back only when geo-location is supported; the list always comes back.
        myGeoLocationView.setVisibility(myIsGeoLocationSupported ? View.VISIBLE : View.GONE);
        myListView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The toolbar's up arrow acts like Back, which ends through done(null) and still returns
        // the edited list.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @SuppressLint("NewApi")
    private void initGeoView() {
        // The row, the current-location text and the home name all use onHomeClick, so a tap
        // anywhere in the header picks the same id.
        myGeoLocationView.findViewById(R.id.ll).setOnClickListener(onHomeClick);
        String text = RsLocale.get("Current Location");
        myCurrentLocationTextView = (TextView) myGeoLocationView.findViewById(R.id.currentLocationName);
        myCurrentLocationTextView.setText(text);
        // This text view's enabled state doubles as the geo flag read by onHomeClick, and
        // setGeoLocationEnabled keeps the two in step.
        myCurrentLocationTextView.setEnabled(myIsGeoLocationEnabled);
        myCurrentLocationTextView.setOnClickListener(onHomeClick);

        myHomeNameTextView = (TextView) myGeoLocationView.findViewById(R.id.homeName);
        updateHomeNameTextView();
        myHomeNameTextView.setOnClickListener(onHomeClick);

        myHomeInfoButton = (ImageButton) myGeoLocationView.findViewById(R.id.homeInfoButton);
        myHomeInfoButton.setOnClickListener(onGeoLocationInfoClickListener);
        // This tag marks the button's popup as the geo popup in showPopupMenuForView and
        // onPopupMenuItemClick.
        myHomeInfoButton.setTag(myGeoLocationInfo);

        myGeoLocationSwitch = (SwitchCompat)myGeoLocationView.findViewById(R.id.geoLocationSwitch);
        myGeoLocationSwitch.setOnCheckedChangeListener(onGeoLocationToggle);
        myGeoLocationSwitch.setChecked(myIsGeoLocationEnabled);
    }

    final void showPopupMenuForView(View buttonView) {
        Object itemTag = buttonView.getTag();
        boolean isGeoPopup = itemTag instanceof GeoLocationInfo;

        // Only one popup exists at a time. An open one is dismissed first, and its fields are
        // cleared here as well as in onPopupDismiss.
        if (myItemPopupMenu != null) {
            myItemPopupMenu.dismiss();
            myItemPopupMenu = null;
            myPopupItemTag = null;
        }
        // findViewById also matches the view itself, so the header's button matches directly, and
        // a list row's button needs the same homeInfoButton id.
        View anchorView = buttonView.findViewById(R.id.homeInfoButton);
        if (anchorView == null) {
            throw new RuntimeException("buttonView is null");
        }

        PopupMenu popupMenu = new PopupMenu(this, anchorView);
        popupMenu.getMenuInflater().inflate(R.menu.popup_organizer_menu, popupMenu.getMenu());
        Menu menu = popupMenu.getMenu();
        // List items get Remove, Properties and Set as Home; the geo popup hides Remove and Set as
        // Home and filters the rest below.
        MenuItem removeMenuItem = menu.findItem(R.id.action_remove);
        removeMenuItem.setTitle(RsLocale.get("Remove"));
        if (itemTag instanceof GeoLocationInfo) {
            removeMenuItem.setVisible(false);
        }

        MenuItem changeItem = menu.findItem(R.id.location_change);
        changeItem.setTitle(RsLocale.get("Change"));
        // Change appears only in the geo popup, and only while geo-location is off, since it picks
        // a fixed home.
        boolean visible = itemTag instanceof GeoLocationInfo && !myIsGeoLocationEnabled;
        if (!visible) {
            changeItem.setVisible(false);
        }

        MenuItem propertiesItem = menu.findItem(R.id.location_properties);
        propertiesItem.setTitle(RsLocale.get("Location Properties"));
        // Precedence groups this as isGeo && ((enabled && geoId == null) || homeId == null). For a
        // geo popup with geo on, geo id "x" and home null, the inner test is true, so Properties
        // is hidden.
        visible = !(isGeoPopup && (myIsGeoLocationEnabled && myGeoLocationId == null || myHomeId == null));
        if (!visible) {
            propertiesItem.setVisible(false);
        }

        MenuItem setAsHomeItem = menu.findItem(R.id.action_set_as_home);
        setAsHomeItem.setTitle(RsLocale.get("Set as Home"));
        if (isGeoPopup) {
            setAsHomeItem.setVisible(false);
        }

        popupMenu.setOnMenuItemClickListener(onPopupMenuItemClick);
        popupMenu.setOnDismissListener(onPopupDismiss);

        // Only list rows are marked checked. getPositionForView gives the same list position that
        // onPopupDismiss later reads back through getCheckedItemPosition.
        if (!isGeoPopup) {
            int position = myListView.getPositionForView(buttonView);
            setListViewItemChecked(myListView, position, true);
        }
        // These are set just before show, so the click and dismiss listeners see this popup's tag.
        myItemPopupMenu = popupMenu;
        myPopupItemTag = itemTag;
        popupMenu.show();
    }

    private static void setListViewChoiceMode(ListView listView, int choiceMode) {
        listView.setChoiceMode(choiceMode);
    }

    static void setListViewItemChecked(ListView listView, int position, boolean checked) {
        listView.setItemChecked(position, checked);
    }

    /**
     * Both properties launches share the global context and current GeoLocationInfo; callers add
     * id, canDelete and the other extras.
     */
    final Intent createPropertiesActivityIntent(LocationOrganizerItem item) {
        Intent intent = new Intent(this, LocationPropertiesActivity.class);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra(EXTRA_GLOBAL_LOCATION_CONTEXT, myLocationGlobalContext);
        intent.putExtra(EXTRA_GEO_LOCATION_INFO, myGeoLocationInfo);
        return intent;
    }

    /**
     * Does nothing when the value is unchanged, so callers may call it freely. Otherwise it
     * updates the flag, the enabled state onHomeClick reads, the list and the home name.
     */
    final void setGeoLocationEnabled(boolean isGeoLocationEnabled) {
        if (myIsGeoLocationEnabled == isGeoLocationEnabled) return;
        myIsGeoLocationEnabled = isGeoLocationEnabled;
        myCurrentLocationTextView.setEnabled(isGeoLocationEnabled);
        myAdapter.notifyDataSetChanged();
        updateHomeNameTextView();
    }

    /**
     * A linear scan of the adapter that returns the first item with an equal id, or null.
     */
    private LocationOrganizerItem findItemForId(String locationId) {
        LocationOrganizerItem r = null;
        for (int i = 0; i < myAdapter.getCount(); i++) {
            LocationOrganizerItem item = (LocationOrganizerItem) myAdapter.getItem(i);
            if (RsUtil.equal(item.locationId, locationId)) {
                r = item;
                break;
            }
        }
        return r;
    }

    @Override
    public void onBackPressed() {
        // Back still returns RESULT_OK with the list, only with no selected id.
        done(null);
    }

    /**
     * Shows the name for the geo id when geo-location is on, else for the home id. A null id, or
     * one LocationInfoCollection does not know, falls back to localized "Home" plus " ?".
     */
    final void updateHomeNameTextView() {
        String homeId = myHomeId;
        if (myIsGeoLocationEnabled) {
            homeId = myGeoLocationId;
        }
        LocationInfo info = null;
        if (homeId != null) {
            info = LocationInfoCollection.geti().get(homeId);
        }
        String name = null;
        if (info != null) {
            name = info.getName();
        }
        if (name == null) {
            name = RsLocale.get("Home") + " ?";
        }
        myHomeNameTextView.setText(name);
    }

    /**
     * Geo-location is switched off before the equality check, so picking the current home still
     * moves the header from current location to home. setChecked fires onGeoLocationToggle, which
     * may set myHomeId from the geo id first; this method then overwrites it.
     */
    final void setAsHome(String homeId) {
        setGeoLocationEnabled(false);
        myGeoLocationSwitch.setChecked(false);
        if (RsUtil.equal(myHomeId, homeId)) return;
        myHomeId = homeId;
        updateHomeNameTextView();
        myAdapter.notifyDataSetChanged();
    }

    final void removeItem(LocationOrganizerItem item) {
        myList.remove(item);
        myAdapter.notifyDataSetChanged();
    }

    /**
     * The result is built from the adapter's current order, so drags and removals are reflected.
     * Every listed id must have a LocationInfo, and so must the selected id unless it is null or
     * Location.ID_HOME; otherwise this throws instead of finishing.
     */
    final void done(String homeId) {
        // While the adapter is null, as after onCreate's early finish for a search launch, no
        // result is built.
        if (myAdapter == null) return;
        Intent result = new Intent();
        result.setClass(this, LocationOrganizerActivity.class);
        ArrayList<String> ids = new ArrayList<String>();
        int n = myAdapter.getCount();
        for (int i = 0; i < n; i++) {
            LocationOrganizerItem item = (LocationOrganizerItem) myAdapter.getItem(i);
            String id = item.locationId;
            LocationInfo li = LocationInfoCollection.geti().get(id);
            if (li == null) {
                throw new RuntimeException("LocationInfo not found, locationId=" + id + ", selectedId=" + homeId);
            }
            ids.add(id);
        }
        result.putStringArrayListExtra("ids", ids);
        // EXTRA_HOME_ID carries the home kept on this screen, while EXTRA_SELECTED_ID carries the
        // id picked to leave with.
        result.putExtra(EXTRA_HOME_ID, myHomeId);
        if (homeId != null && !Location.ID_HOME.equals(homeId)) {
            LocationInfo li = LocationInfoCollection.geti().get(homeId);
            if (li == null) {
                throw new RuntimeException("LocationInfo not found, selectedId=" + homeId);
            }
        }
        result.putExtra(EXTRA_SELECTED_ID, homeId);
        result.putExtra(EXTRA_GEO_LOCATION_ENABLED, myIsGeoLocationEnabled);
        result.putExtra(EXTRA_GEO_LOCATION_INFO, myGeoLocationInfo);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data is ignored, whatever its request code.
        if (data == null) return;
        if (requestCode == RC_LOCATION_SEARCH || requestCode == RC_HOME_LOCATION_SEARCH) {
            // The request code is remembered so onLocationChosen, possibly after an async load,
            // knows whether the result sets home or adds a list item.
            myPendingLocationRequestCode = requestCode;
            String id = data.getStringExtra("extraLocationId");
            String name = data.getStringExtra("extraName");
            onSuggestionSelected(id, name);
        }
        else
        if (requestCode == RC_PROPERTIES) {
            onPropertiesFinish(data);
        }
        else {
            // Any other request code must carry server JSON text. It is passed on with a null id,
            // so onLocationChosen takes the id from the JSON.
            String jsonText = data.getStringExtra(EXTRA_SERVER_LOCATION_INFO_JSON_TEXT);
            if (jsonText == null) {
                throw new RuntimeException("jsonText is null");
            }
            JSONObject json = null;
            try {
                json = new JSONObject(jsonText);
            } catch (JSONException e) {
                D.severe(e);
            }
            onLocationChosen(null, json);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PRC_ATOMIC_LOCATION_PERMISSION:
                // an interrupted request delivers empty results, treated as denied
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
                    // Both the flag and the switch are reset. The switch's listener then finds the
                    // flag unchanged, refreshes the home name, and may promote the geo id to home.
                    setGeoLocationEnabled(false);
                    myGeoLocationSwitch.setChecked(false);
                }
        }
    }

    /**
     * There are three outcomes: a geo entry takes back the returned GeoLocationInfo, a deleted
     * list item is removed, and otherwise the name is refreshed from LocationInfoCollection, which
     * must know the id or this throws.
     */
    private void onPropertiesFinish(Intent data) {
        String locationId = data.getStringExtra("id");
        LocationOrganizerItem item = findItemForId(locationId);
        boolean isGeoLocation = data.getBooleanExtra("isGeoLocation", false);
        if (isGeoLocation) {
            myGeoLocationInfo = (GeoLocationInfo)data.getSerializableExtra(EXTRA_GEO_LOCATION_INFO);
        }
        else
        if (item != null &&
                data.getBooleanExtra("isDeleted", false)) {
            Host.geti().getTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Action")
                    .setAction("removeLocation")
                    .setLabel("LocationProperties")
                    .build());
            removeItem(item);
            myAdapter.notifyDataSetChanged();
        }
        else {
            LocationInfo info = LocationInfoCollection.geti().get(locationId);
            if (info == null) {
                throw new RuntimeException("info not found, locationId=" + locationId + ", name=" + (item != null ? item.name : null));
            }
            if (item != null) {
                item.name = info.getName();
            }
            updateHomeNameTextView();
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When present, the JSON is read into LocationInfoCollection, its id replaces the passed one,
     * and the display name is taken from its server info. A parse failure drops the choice.
     */
    final void onLocationChosen(String locationId, JSONObject json) {
        if (json != null) {
            LocationInfo info = null;
			try {
                info = LocationInfoCollection.geti().readServerInfoFromJson(json);
                locationId = info.getId();
                info.setName(info.getServerInfo().getName());
            } catch (JSONException e) {
                // info stays null and is reported below
            }
			
			if (info == null) {
				D.severe("LocationOrganizerActivity.onActivityResult(), info is null, skipped");
				return;
			}
		}
        locationId = LocationUtil.normalizeId(locationId);
        // The pending code is not reset here, so it keeps its last value until the next search
        // result or suggestion sets it.
        if (myPendingLocationRequestCode == RC_HOME_LOCATION_SEARCH) {
            Host.geti().getTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Action")
                    .setAction("setAsHome")
                    .setLabel("search")
                    .build());
            onHomeLocationChosen(locationId);
        } else {
            onRegularLocationChosen(locationId);
        }
    }

    /**
     * Only home changes; the id is not added to the list.
     */
    private void onHomeLocationChosen(String homeId) {
        myHomeId = homeId;
        updateHomeNameTextView();
    }

    private void onRegularLocationChosen(String locationId) {
        LocationOrganizerItem item = findItemForId(locationId);
        // Duplicates are not added. With no home yet, the new item goes to the top and becomes
        // home: an empty screen choosing "a" ends with list [a] and myHomeId "a".
        if (item == null) {
            LocationOrganizerItem newItem = new LocationOrganizerItem(locationId);
            if (myHomeId == null) {
                myAdapter.addItem(0, newItem);
            } else {
                myAdapter.addItem(newItem);
            }
        }

        if (myHomeId == null) {
            myHomeId = locationId;
            updateHomeNameTextView();
        }


        if (myAdapter.getCount() == 2 && myListView.getChildAt(0) == null) {
            D.severe("LocationOrganizerActivity.onActivityResult(), firstView is null, skipped");
            return;
        }
        // In select-on-choice mode, the chosen id closes the screen at once through done.
        if (myIsSelectOnChoice) {
            done(locationId);
        }
    }

    /**
     * A known id goes straight to onLocationChosen. An unknown id is remembered and loaded, and
     * onInfoLoadFinish continues with the loaded JSON.
     */
    private void onSuggestionSelected(String id, String name) {
        LocationInfo info = LocationInfoCollection.geti().get(id);
        if (info != null) {
            onLocationChosen(id, null);
        } else {
            mySuggestedId = id;
            mySuggestedName = name;
            loadInfo(mySuggestedId);
        }
    }

    /**
     * Replaces any running load, builds a request URL on the location server with the id, version
     * 2 and the locale language, and shows the progress view in place of the content until
     * onInfoLoadFinish runs.
     */
    private void loadInfo(String id) {
        if (myInfoLoadTask != null) {
            myInfoLoadTask.cancel();
            myInfoLoadTask = null;
        }
        String url = YoServer.geti().locationServerUrl + "/cgi-bin/wimo/server/index.pl";
        url += "?request=world&id=" + id;
        url += "&version=2";
        String lang = RsLocale.getLocaleLang(RsLocale.getLocale());
        url += "&lang=" + lang;
        
        // The listener is attached before start, so the finish signal cannot fire unobserved.
        myInfoLoadTask = new JsonLoadTask(url);

        myInfoLoadTask.onFinishSignal.add(onInfoLoadFinish);

        myInfoLoadTask.start();
        hideContent();
        myProgressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Turns an "error" object in the response into an Exception whose message joins its "id" and
     * "$t" values; id 7 with text "bad" gives "id=7, bad". A response without an "error" key
     * yields null.
     */
    final Exception findServerSideError(JSONObject json) {
        Exception errorEx = null;
        if (json.has("error")) {
            JSONObject errorInfoJson = JsonUtil.getJson(json, "error");
            String message = JsonUtil.getAttribute(errorInfoJson, "$t");
            String id = JsonUtil.getAttribute(errorInfoJson, "id");
            message = "id=" + id + ", " + message;
            errorEx = new Exception(message);
        }
        return errorEx;
    }

}

/*
 * Lets the user find a place by text and hands the tapped one back to the caller as an activity
 * result. The launching intent's SearchManager.QUERY fills the search view and, when it is not
 * empty, starts a search at once; each later submit starts another. search builds the request URL
 * from the intent's server URL and language extras and records the newest JsonLoadTask in
 * mySearchTask. onSearchFinish drops results from any older or cancelled task, then refills
 * myFound and the adapter together, so a list position is also an index into myFound.
 */
package yo.host.ui.location.organizer;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.json.JsonLoadTask;
import rs.lib.json.JsonUtil;
import rs.lib.locale.RsLocale;

/**
 * Sends the query to the location server, lists the places found and returns the one tapped
 */
public class LocationSearchActivity extends Activity {
    /**
     * Server entries in the same order as the adapter's rows; the click listener relies on this to
     * map a position to its entry.
     */
    private final ArrayList<JSONObject> myFound = new ArrayList<>();
    private ArrayAdapter<String> myAdapter;
    private TextView myStatusText;
    /**
     * Newest search in flight, or null once its results are shown; onSearchFinish compares against
     * it to drop older tasks.
     */
    private JsonLoadTask mySearchTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_search);
        myStatusText = (TextView) findViewById(R.id.error_title);
        myAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            JSONObject found = myFound.get(position);
            Intent data = new Intent();
            // The caller reads the chosen place from these two extras, taken from the entry's
            // geoname_id and name attributes.
            data.putExtra("extraLocationId", JsonUtil.getAttribute(found, "geoname_id"));
            data.putExtra("extraName", JsonUtil.getAttribute(found, "name"));
            setResult(RESULT_OK, data);
            finish();
        });
        SearchView searchView = (SearchView) findViewById(R.id.search_view);
        String query = getIntent().getStringExtra(SearchManager.QUERY);
        // Passing false only shows the text without submitting it; the first search for this query
        // is started at the end of onCreate.
        searchView.setQuery(query, false);
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String text) {
                search(text);
                return true;
            }

            public boolean onQueryTextChange(String text) {
                // Returning false leaves typing to the default handling, so searches run only on
                // submit and not on each keystroke.
                return false;
            }
        });
        // A null or empty query starts nothing; the list stays empty until the user submits.
        if (query != null && query.length() != 0) {
            search(query);
        }
    }

    private void search(String query) {
        if (mySearchTask != null) {
            // Cancelling the older task keeps it from running on; onSearchFinish also ignores its
            // result if it still finishes.
            mySearchTask.cancel();
        }
        Intent intent = getIntent();
        // Uri.encode keeps spaces and '&' in the query from breaking the parameters, e.g. "New
        // York" is sent as "New%20York".
        String url = intent.getStringExtra("extraServerUrl") + "/cgi-bin/wimo/server/index.pl?request=search&query="
                + Uri.encode(query) + "&lang=" + intent.getStringExtra("extraLanguage");
        final JsonLoadTask task = new JsonLoadTask(url);
        mySearchTask = task;
        // The final local task is captured so each listener reports its own task, letting
        // onSearchFinish tell it apart from a newer one.
        task.onFinishSignal.add(new EventListener() {
            public void onEvent(Event e) {
                onSearchFinish(task);
            }
        });
        task.start();
    }

    private void onSearchFinish(JsonLoadTask task) {
        // A replaced or cancelled task returns here, leaving the list as it was.
        if (task != mySearchTask || task.isCancelled()) {
            return;
        }
        mySearchTask = null;
        myFound.clear();
        myAdapter.clear();
        // An error or a missing "search" array gives null: the list is emptied and the status
        // shows the localized "Error"; an empty array clears the status and shows no rows.
        JSONArray found = task.getError() == null ? task.getJson().optJSONArray("search") : null;
        myStatusText.setText(found == null ? RsLocale.get("Error") : "");
        for (int i = 0; found != null && i < found.length(); i++) {
            myFound.add(found.optJSONObject(i));
            myAdapter.add(JsonUtil.getAttribute(found.optJSONObject(i), "name"));
        }
    }
}

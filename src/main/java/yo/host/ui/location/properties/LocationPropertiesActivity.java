/*
 * Edits one location's name and can ask the caller to delete it. The "id" extra looks up the
 * shared LocationInfo; if it is known, its name fills the field, otherwise the "name" extra does.
 * Back writes the trimmed name into that shared object and returns, while the delete button
 * returns at once with isDeleted set and saves no name. Both routes end in done, which returns
 * RESULT_OK and echoes the id, geo flag and geo location info so the caller knows which location
 * the result is for.
 */
package yo.host.ui.location.properties;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import rs.lib.locale.RsLocale;

import yo.app.R;
import yo.host.ui.location.organizer.LocationOrganizerActivity;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;

/**
 * Shows a location's name for renaming, and a delete button when the caller allows it
 */
public class LocationPropertiesActivity extends Activity {
    private EditText myNameText;
    private LocationInfo myInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_properties);
        Intent intent = getIntent();
        // Null when the collection has no entry for this id; the field is then filled from the
        // "name" extra and Back saves nothing.
        myInfo = LocationInfoCollection.geti().get(intent.getStringExtra("id"));
        myNameText = (EditText) findViewById(R.id.name);
        myNameText.setText(myInfo != null ? myInfo.getName() : intent.getStringExtra("name"));
        Button deleteButton = (Button) findViewById(R.id.delete_button);
        deleteButton.setText(RsLocale.get("Remove"));
        // GONE rather than INVISIBLE, so the hidden button takes no space.
        deleteButton.setVisibility(intent.getBooleanExtra("canDelete", false) ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(view -> done(true));
    }

    /**
     * Back keeps the edited name in the shared location info, where the caller reads it
     */
    @Override
    public void onBackPressed() {
        String name = myNameText.getText().toString().trim();
        // A blank or whitespace-only name keeps the old name.
        if (myInfo != null && name.length() != 0) {
            myInfo.setName(name);
        }
        // Back ends in RESULT_OK too, and finish comes from done rather than from
        // super.onBackPressed.
        done(false);
    }

    private void done(boolean isDeleted) {
        Intent intent = getIntent();
        Intent data = new Intent();
        data.putExtra("id", intent.getStringExtra("id"));
        data.putExtra("isDeleted", isDeleted);
        data.putExtra("isGeoLocation", intent.getBooleanExtra("isGeoLocation", false));
        // The geo location info is passed back unchanged as a Serializable extra.
        data.putExtra(LocationOrganizerActivity.EXTRA_GEO_LOCATION_INFO, intent.getSerializableExtra(LocationOrganizerActivity.EXTRA_GEO_LOCATION_INFO));
        setResult(RESULT_OK, data);
        finish();
    }
}

package yo.host.ui.location.organizer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Keeps the list it is given, so changes to that list show after notifyDataSetChanged
 */
public class LocationOrganizerAdapter extends ArrayAdapter<LocationOrganizerItem> {
    private View.OnClickListener myOnInfoButtonClickListener;

    public LocationOrganizerAdapter(Context context, List<LocationOrganizerItem> list) {
        super(context, R.layout.location_organizer_item, list);
    }

    public void setOnInfoButtonClickListener(View.OnClickListener listener) {
        myOnInfoButtonClickListener = listener;
    }

    public void addItem(int index, LocationOrganizerItem item) {
        insert(item, index);
    }

    public void addItem(LocationOrganizerItem item) {
        add(item);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.location_organizer_item, parent, false);
        }
        LocationOrganizerItem item = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(item.name);
        // the info button carries the item; its click opens the item's popup menu
        View infoButton = view.findViewById(R.id.homeInfoButton);
        infoButton.setTag(item);
        infoButton.setOnClickListener(myOnInfoButtonClickListener);
        return view;
    }
}

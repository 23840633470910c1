// Stand-in for the support library's SearchView: the framework SearchView; mCloseButton is its close button.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SearchView extends android.widget.SearchView {
    public interface OnQueryTextListener extends android.widget.SearchView.OnQueryTextListener {
    }

    private final ImageView mCloseButton;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCloseButton = findViewById(getResources().getIdentifier("search_close_btn", "id", "android"));
    }
}

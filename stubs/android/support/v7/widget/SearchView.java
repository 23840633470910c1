// Stand-in for the support library's SearchView: the framework SearchView; field j is its close button.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SearchView extends android.widget.SearchView {
    private final ImageView j;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        j = findViewById(getResources().getIdentifier("search_close_btn", "id", "android"));
    }
}

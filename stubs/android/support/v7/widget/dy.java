// Stand-in for the support SearchView's query text listener.
package android.support.v7.widget;

public interface dy extends android.widget.SearchView.OnQueryTextListener {
}

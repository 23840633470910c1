// Stand-in for the support PopupMenu's menu item click listener.
package android.support.v7.widget;

public interface cb extends android.widget.PopupMenu.OnMenuItemClickListener {
}

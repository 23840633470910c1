// Stand-in for the support PopupMenu's dismiss listener.
package android.support.v7.widget;

public interface ca {
    void onDismiss(bz menu);
}

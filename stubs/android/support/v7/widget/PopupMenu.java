// Stand-in for the support library's PopupMenu and its listeners, over the framework PopupMenu.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class PopupMenu extends android.widget.PopupMenu {
    public interface OnMenuItemClickListener extends android.widget.PopupMenu.OnMenuItemClickListener {
    }

    public interface OnDismissListener {
        void onDismiss(PopupMenu menu);
    }

    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }

    public void setOnDismissListener(final OnDismissListener listener) {
        super.setOnDismissListener(menu -> listener.onDismiss(this));
    }
}

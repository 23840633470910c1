// Stand-in for the support library's PopupMenu: a getMenu, b getMenuInflater, c show, d dismiss, a(..) listeners.
package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

public class bz extends PopupMenu {
    public bz(Context context, View anchor) {
        super(context, anchor);
    }

    public Menu a() {
        return getMenu();
    }

    public MenuInflater b() {
        return getMenuInflater();
    }

    public void c() {
        show();
    }

    public void d() {
        dismiss();
    }

    public void a(cb listener) {
        setOnMenuItemClickListener(listener);
    }

    public void a(final ca listener) {
        setOnDismissListener(menu -> listener.onDismiss(this));
    }
}

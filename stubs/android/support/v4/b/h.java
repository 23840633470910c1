// Stand-in for the support library's ContextCompat: a = getDrawable.
package android.support.v4.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class h {
    public static Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }
}

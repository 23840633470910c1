// Stand-in for the support library's DrawableCompat: c = wrap, which the framework needs not.
package android.support.v4.c.a;

import android.graphics.drawable.Drawable;

public class a_2 {
    public static Drawable c(Drawable drawable) {
        return drawable;
    }
}

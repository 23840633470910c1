// Stand-in for the support library's DrawableCompat: wrap, which the framework needs not.
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public class DrawableCompat {
    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }
}

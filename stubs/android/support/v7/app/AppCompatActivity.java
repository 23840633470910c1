// Stand-in for the support library's AppCompatActivity: a framework Activity with the support action bar calls.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        // A new wrapper per call, unlike AppCompat.
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }
}

package yo.host.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import yo.app.R;

public class YoAppCompatActivity extends AppCompatActivity {
    private Toolbar myActionBarToolbar;

    /**
     * The layout's toolbar, registered as the support action bar on first use
     */
    public Toolbar getActionBarToolbar() {
        if (myActionBarToolbar == null) {
            myActionBarToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (myActionBarToolbar != null) {
                setSupportActionBar(myActionBarToolbar);
            }
        }
        return myActionBarToolbar;
    }
}

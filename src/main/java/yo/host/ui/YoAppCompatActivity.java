package yo.host.ui;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import yo.app.R;

public class YoAppCompatActivity extends AppCompatActivity {
    private Toolbar myActionBarToolbar;

    public Toolbar getActionBarToolbar() {
        if (myActionBarToolbar == null) {
            myActionBarToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        }
        return myActionBarToolbar;
    }

    /**
     * The toolbar becomes the action bar on first use, keeping the navigation icon set on it before
     */
    @Override
    public ActionBar getSupportActionBar() {
        if (getActionBar() == null && getActionBarToolbar() != null) {
            setSupportActionBar(myActionBarToolbar);
        }
        return super.getSupportActionBar();
    }
}

// Stand-in for the support library's ActionBar, over the framework one.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar myBar;

    ActionBar(android.app.ActionBar bar) {
        myBar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        myBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}

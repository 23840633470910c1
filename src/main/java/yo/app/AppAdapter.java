package yo.app;

import android.content.Context;

import yo.host.ui.AppActivity;

/**
 * The app's link to Android: its context and the activity that shows it.
 */
public class AppAdapter {
	private final AppActivity myActivity;

	public AppAdapter(AppActivity activity) {
		myActivity = activity;
	}

	public Context getContext() {
		return myActivity;
	}

	public AppActivity getAppActivity() {
		return myActivity;
	}
}

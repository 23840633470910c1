package yo.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.YoServerStandIn;
import yo.app.view.screen.AppScreen;
import yo.host.ui.AppActivity;
import yo.lib.model.server.YoServer;

/**
 * Starts the app as the host does: the server stand-in on a free loopback port, then the launcher
 * activity; runs the main looper until the screen is built.
 */
public class AppStart {
	public static YoServerStandIn server;
	public ActivityController<AppActivity> controller;
	public AppActivity activity;

	public AppStart(String options) throws Exception {
		if (server == null) {
			server = new YoServerStandIn();
			YoServer.geti().locationServerUrl = "http://127.0.0.1:" + server.start(0);
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("options", Context.MODE_PRIVATE).edit()
				.putString("json", new JSONObject(options).toString()).commit();
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		runUntil(() -> screen() != null && app().getModel().getMomentModel().weatherTime != 0);
	}

	public App app() {
		return activity.getApp();
	}

	public AppScreen screen() {
		return app().getView().screen;
	}

	public void run(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper (server replies arrive on it) until the condition holds, 10 s at most. */
	public void runUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			run(16);
		}
		if (!condition.getAsBoolean()) throw new AssertionError("timed out");
	}
}

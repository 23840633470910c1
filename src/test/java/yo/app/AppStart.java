package yo.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import rs.lib.pixi.DisplayObject;
import rs.lib.time.Ticker;
import server.YoServerStandIn;
import yo.app.view.screen.AppScreen;
import yo.host.ui.AppActivity;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.server.YoServer;

/**
 * Starts the app as the host does: the server stand-in on a free loopback port, then the launcher
 * activity; runs the main looper until the screen is built.
 */
public class AppStart {
	public static YoServerStandIn server;
	public static int port;
	public ActivityController<AppActivity> controller;
	public AppActivity activity;

	public AppStart(String options) throws Exception {
		// One server serves every test in the process. Port 0 picks a free port, and the real port
		// is kept so the server can restart on it.
		if (server == null) {
			server = new YoServerStandIn();
			port = server.start(0);
		}
		// an earlier test may have pointed the app at its own server
		YoServer.geti().locationServerUrl = "http://127.0.0.1:" + port;
		// null keeps the saved options and the loaded infos, as a restart in the same process does
		if (options != null) {
			forgetLocationInfos();
			// commit writes the options synchronously, so they are stored before the activity
			// reads them.
			RuntimeEnvironment.getApplication().getSharedPreferences("options", Context.MODE_PRIVATE).edit()
					.putString("json", new JSONObject(options).toString()).commit();
		}
		// setup takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		// the screen is built once the weather is in, or has failed
		runUntil(() -> screen() != null);
		// A further 100 ms lets the work queued after the screen appears run.
		run(100);
	}

	/** Forgets the loaded location infos, as a new process does. */
	public static void forgetLocationInfos() throws Exception {
		// Clearing the static instance makes the next access build a new collection.
		Field collection = LocationInfoCollection.class.getDeclaredField("ourInstance");
		collection.setAccessible(true);
		collection.set(null, null);
	}

	public App app() {
		return activity.getApp();
	}

	public AppScreen screen() {
		return app().getView().screen;
	}

	public void touch(int action, float x, float y) {
		activity.getApp().getView().stageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Presses at the object's centre, moves by dy in steps and releases. */
	public void drag(DisplayObject d, float dy) {
		RectF b = box(d);
		float x = b.centerX(), y = b.centerY();
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Four moves of dy / 4 each, so a dy of -120 passes -30, -60 and -90 before the release at
		// -120.
		for (int i = 1; i <= 4; i++) touch(MotionEvent.ACTION_MOVE, x, y + dy * i / 4);
		touch(MotionEvent.ACTION_UP, x, y + dy);
		run(20);
	}

	/** The object's box on the stage. */
	public static RectF box(DisplayObject d) {
		float x = 0, y = 0;
		// Offsets are summed up the parents without their scale, so the box is right only under
		// unscaled ancestors.
		for (DisplayObject o = d; o != null; o = o.parent) {
			x += o.getX();
			y += o.getY();
		}
		return new RectF(x, y, x + d.getWidth(), y + d.getHeight());
	}

	public void run(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper (server replies arrive on it) until the condition holds, 10 s at most. */
	public void runUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Up to 1000 rounds, each a real 10 ms sleep for replies from other threads plus one frame
		// of looper time.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			run(Ticker.FRAME_MS);
		}
		// The condition is checked again, since it may have become true in the last round.
		if (!condition.getAsBoolean()) throw new AssertionError("timed out");
	}
}

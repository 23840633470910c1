package yo.app;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.json.JsonLoadTask;
import rs.lib.locale.RsLocale;
import rs.lib.sound.RsSoundPool;
import rs.lib.task.CompositeTask;
import rs.lib.thread.RsThreadController;

import yo.app.model.AppModel;
import yo.app.view.AppView;
import yo.app.view.screen.MainAppScreen;
import yo.host.Host;
import yo.host.model.options.Options;
import yo.lib.landscape.town.TownLandscape;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.server.YoServer;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.LandscapeLoadTask;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.model.YoStageModelDelta;

/**
 * The app: loads options, locations and the town landscape, then builds the main screen; keeps the
 * selected location's weather loaded.
 */
public class App {
	public LandscapeLoadTask landscapeLoadTask;
	public RsThreadController glThreadController = RsSystemContext.geti().mainThreadController;
	private final AppAdapter myAdapter;
	private final AppModel myModel = new AppModel();
	private final AppView myView;
	private final AppController myController = new AppController();
	private final AccelerometerController myAccelerometerController = new AccelerometerController();
	private final YoStage myYoStage;
	private JsonLoadTask myWeatherTask;

	private final EventListener onLocationChange = new EventListener() {
		public void onEvent(Event e) {
			updateWeather();
		}
	};

	public App(AppAdapter adapter) {
		myAdapter = adapter;
		Options.geti().load(adapter.getContext());
		LocationManager locationManager = getLocationManager();
		locationManager.load();
		myController.onLocationTap = new Runnable() {
			public void run() {
				myAdapter.getAppActivity().openLocationOrganizer();
			}
		};
		myView = new AppView(adapter.getContext());
		final MomentModel momentModel = myModel.getMomentModel();
		final YoStageModel stageModel = new YoStageModel(momentModel.moment);
		stageModel.soundManager = new RsSoundPool();
		// the stage shows the moment model's weather and hears of its changes
		momentModel.weather = stageModel.getWeather();
		momentModel.onChange.add(new EventListener() {
			public void onEvent(Event e) {
				YoStageModelDelta delta = new YoStageModelDelta();
				delta.all = true;
				stageModel.onChange.dispatch(new DeltaEvent("change", delta));
			}
		});
		myYoStage = new YoStage(stageModel);

		final CompositeTask preload = new CompositeTask();
		for (String id : locationManager.getIds()) {
			preload.add(createInfoLoadTask(id));
		}
		preload.add(createInfoLoadTask(locationManager.getHomeId()));
		landscapeLoadTask = new LandscapeLoadTask(myYoStage, new TownLandscape());
		// the street is seeded by the weather: the landscape loads once the weather is in
		final JsonLoadTask weatherTask = createWeatherTask();
		final CompositeTask.Callback setWeather = weatherTask.onFinishCallback;
		weatherTask.onFinishCallback = new CompositeTask.Callback() {
			public void run() {
				setWeather.run();
				preload.add(landscapeLoadTask);
			}
		};
		preload.add(weatherTask);
		preload.onFinishCallback = new CompositeTask.Callback() {
			public void run() {
				afterPreload();
			}
		};
		preload.start();
	}

	/**
	 * Loads the server's info of a location the collection doesn't know yet.
	 */
	private CompositeTask createInfoLoadTask(String id) {
		CompositeTask task = new CompositeTask();
		if (id == null || LocationInfoCollection.geti().get(id) != null) return task;
		final JsonLoadTask load = new JsonLoadTask(getServerUrl("world", id) + "&lang=" + RsLocale.getLocaleLang(RsLocale.getLocale()));
		load.onFinishCallback = new CompositeTask.Callback() {
			public void run() {
				JSONObject json = load.getJson();
				if (json == null || json.optJSONObject("l") == null) return;
				try {
					LocationInfoCollection.geti().readServerInfoFromJson(json.optJSONObject("l"));
				} catch (JSONException e) {
					D.severe(e);
				}
			}
		};
		task.add(load);
		return task;
	}

	private String getServerUrl(String request, String id) {
		return YoServer.geti().locationServerUrl + "/cgi-bin/wimo/server/index.pl?request=" + request + "&id=" + id + "&version=2";
	}

	private void afterPreload() {
		MainAppScreen screen = new MainAppScreen(this);
		screen.yostage = myYoStage;
		screen.addChild(myYoStage);
		myView.screen = screen;
		myView.getStage().addChild(screen);
		screen.afterPreload();
		getLocationManager().onChange.add(onLocationChange);
	}

	/**
	 * Loads the current weather of the selected location into the moment model.
	 */
	public void updateWeather() {
		createWeatherTask().start();
	}

	private JsonLoadTask createWeatherTask() {
		if (myWeatherTask != null) myWeatherTask.cancel();
		String id = getLocationManager().resolveId(getLocationManager().getSelectedId());
		final JsonLoadTask task = new JsonLoadTask(getServerUrl("weather", id));
		myWeatherTask = task;
		task.onFinishCallback = new CompositeTask.Callback() {
			public void run() {
				if (task.isCancelled()) return;
				myWeatherTask = null;
				JSONObject json = task.getJson() == null ? null : task.getJson().optJSONObject("weather");
				if (json == null) {
					D.severe("weather not loaded, " + (task.getError() != null ? task.getError() : task.getJson()));
					return;
				}
				myModel.getMomentModel().setWeather(json);
			}
		};
		return task;
	}

	/**
	 * Loads the landscape anew and shows it on the stage.
	 */
	public void selectLandscape() {
		final LandscapeLoadTask task = new LandscapeLoadTask(myYoStage, new TownLandscape());
		task.onFinishCallback = new CompositeTask.Callback() {
			public void run() {
				myYoStage.setLandscape(task.landscape);
			}
		};
		task.start();
	}

	public void dispose() {
		getLocationManager().onChange.remove(onLocationChange);
		if (myWeatherTask != null) myWeatherTask.cancel();
		if (myView.screen != null) myView.screen.dispose();
	}

	private LocationManager getLocationManager() {
		return Host.geti().getModel().getLocationManager();
	}

	public AppAdapter getAdapter() {
		return myAdapter;
	}

	public AccelerometerController getAccelerometerController() {
		return myAccelerometerController;
	}

	public AppView getView() {
		return myView;
	}

	public int getRole() {
		return 1;
	}

	public AppController getController() {
		return myController;
	}

	public Context getContext() {
		return myAdapter.getContext();
	}

	public AppModel getModel() {
		return myModel;
	}
}

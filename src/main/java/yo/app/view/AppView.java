package yo.app.view;

import android.content.Context;

import rs.lib.pixi.Stage;
import rs.lib.pixi.StageView;

import yo.app.view.screen.AppScreen;

public class AppView {
	public final StageView stageView;
	public AppScreen screen;

	public AppView(Context context) {
		stageView = new StageView(context);
	}

	public Stage getStage() {
		return stageView.getStage();
	}
}

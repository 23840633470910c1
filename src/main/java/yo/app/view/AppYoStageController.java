package yo.app.view;

import android.content.Context;

import yo.host.view.YoStageController;
import yo.lib.stage.YoStage;

public class AppYoStageController extends YoStageController {
	public AppYoStageController(YoStage yostage, Context context) {
		super(yostage, context);
	}
}

package yo.app.model;

import yo.lib.model.location.moment.MomentModel;

public class AppModel {
	private final MomentModel myMomentModel = new MomentModel();

	public MomentModel getMomentModel() {
		return myMomentModel;
	}
}

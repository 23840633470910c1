package yo.host.model.options;

public class OptionsUi {
	public static boolean isFullHud() {
		return Options.geti().getJson().optBoolean("fullHud", true);
	}

	public static void setFullHud(boolean v) {
		Options.geti().put("fullHud", v);
	}
}

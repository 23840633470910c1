package yo.host.model.options;

public class OptionsInspector {
	public static boolean isVisible() {
		return Options.geti().getJson().optBoolean("inspectorVisible", true);
	}
}

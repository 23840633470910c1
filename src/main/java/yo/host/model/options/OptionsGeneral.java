package yo.host.model.options;

/**
 * General options. The tutorial is the HUD swipe: complete once the HUD was swiped both ways.
 */
public class OptionsGeneral {
	public static boolean isTutorialComplete() {
		return Options.geti().getJson().optBoolean("hudSwipedDown") && Options.geti().getJson().optBoolean("hudSwipedUp");
	}

	public static void markHudSwipedDown() {
		Options.geti().put("hudSwipedDown", true);
	}

	public static void markHudSwipedUp() {
		Options.geti().put("hudSwipedUp", true);
	}
}

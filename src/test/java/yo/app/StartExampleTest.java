package yo.app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rs.lib.font.TextField;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

/**
 * The README's start: the server stand-in, then the launcher activity as the host starts it;
 * runs the main looper a while and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExampleTest {
	public static void main(String[] args) {
		// Set before JUnitCore starts, so the Robolectric runner sees it when the test class
		// loads.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// Exit status 0 only when every test passed, so a script can check the run.
		System.exit(new JUnitCore().run(StartExampleTest.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		AppStart a = new AppStart("{}");
		a.run(3000);
		String screen = describe(a.screen(), "");
		System.out.println("Server stand-in: " + yo.lib.model.server.YoServer.geti().locationServerUrl + "\n" + screen);
		// Passes only when a text field reading "London" and a TownLandscape are both visible.
		assertTrue(screen.contains("\"London\"") && screen.contains("TownLandscape"));
		a.controller.destroy();
	}

	/** The visible display tree, one line each; a landscape as one line with its own count. */
	static String describe(DisplayObject d, String indent) {
		String s = indent + d.getClass().getSimpleName() + (d.name == null ? "" : " " + d.name)
				+ (d instanceof TextField ? " \"" + ((TextField) d).getText() + "\"" : "");
		// A landscape ends the recursion: its subtree shows up only as the count, not line by
		// line.
		if (d instanceof yo.lib.stage.landscape.Landscape) return s + " (" + AppStartTest.count(d) + " creatures)\n";
		s += "\n";
		if (d instanceof DisplayObjectContainer) {
			for (DisplayObject c : ((DisplayObjectContainer) d).children) {
				// Hidden children are left out together with their whole subtree.
				if (c.isVisible()) s += describe(c, indent + "  ");
			}
		}
		return s;
	}
}

package yo.app;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	AppStart a;

	@After
	public void tearDown() {
		a.controller.destroy();
	}

	@Test
	public void start() throws Exception {
		a = new AppStart("{}");
		assertNotNull(a.screen().yostage.getLandscape());
	}
}

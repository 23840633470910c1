package yo.app;

public class AppController {
	public Runnable onLocationTap;
}

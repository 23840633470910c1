package yo.app.view.screen;

/**
 * The alarm prompt; the app sets no alarms, so it never prompts.
 */
public class AlarmPromptController {
}

package yo.app.view;

import rs.lib.animator.Animator;
import rs.lib.animator.ObjectAnimator;

import yo.app.App;
import yo.host.model.options.OptionsInspector;
import yo.host.model.options.OptionsUi;
import yo.lib.ui.inspector.InspectorFolder;
import yo.lib.ui.inspector.TemperatureIndicator;

/**
 * Morphs the inspector folder between closed (phase 0) and open (phase 1), by hand along the top
 * HUD swipe or animated to an end.
 */
public class InspectorFolderController {
	private final App myApp;
	private InspectorFolder myView;
	private float myPhase;
	private boolean myIsMorphing;
	private ObjectAnimator myAnimator;

	public InspectorFolderController(App app) {
		myApp = app;
	}

	public InspectorFolder requestView() {
		if (myView == null) {
			myView = new InspectorFolder(myApp.getModel().getMomentModel());
			setMorphingPhase(OptionsUi.isFullHud() && OptionsInspector.isVisible() ? 1 : 0);
			finishManualMorphing();
		}
		return myView;
	}

	public InspectorFolder getView() {
		return myView;
	}

	public TemperatureIndicator getTemperatureIndicator() {
		return myView.temperatureIndicator;
	}

	public void setMorphingPhase(float phase) {
		myPhase = phase;
		myView.setAlpha(phase);
		myView.setVisible(phase > 0);
	}

	public float getMorphingPhase() {
		return myPhase;
	}

	public boolean isMorphing() {
		return myIsMorphing;
	}

	public void startManualMorphing(boolean opening) {
		if (myAnimator != null) myAnimator.cancel();
		myIsMorphing = true;
	}

	/**
	 * Ends the morph: the folder is open at phase 1, and only an open folder's temperature expands.
	 */
	public void finishManualMorphing() {
		myIsMorphing = false;
		myView.setOpen(myPhase == 1);
		getTemperatureIndicator().setExpandable(myPhase == 1);
	}

	public void startMorphingAnimation(boolean open) {
		myIsMorphing = true;
		myAnimator = ObjectAnimator.ofFloat(this, "morphingPhase", open ? 1 : 0);
		myAnimator.setDuration(250);
		myAnimator.addListener(new Animator.AnimatorListener() {
			public void onAnimationStart(Animator animation) {
			}

			public void onAnimationEnd(Animator animation) {
				myAnimator = null;
				finishManualMorphing();
			}

			public void onAnimationCancel(Animator animation) {
			}

			public void onAnimationRepeat(Animator animation) {
			}
		});
		myAnimator.start();
	}
}

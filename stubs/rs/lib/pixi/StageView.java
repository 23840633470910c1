// rs.lib engine stand-in: android View holding the Stage.
package rs.lib.pixi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import rs.lib.controls.RsControl;
import rs.lib.event.EventListener;

public class StageView extends View {
	private final Stage myStage = new Stage();
	private final Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ArrayList<DisplayObject> myTargets = new ArrayList<>();
	private final EventListener myTick = e -> {
		validate(myStage);
		invalidate();
	};

	public StageView(Context context) { super(context); }
	public Stage getStage() { return myStage; }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		myStage.getThreadController().getOnTickSignal().add(myTick);
	}

	@Override
	protected void onDetachedFromWindow() {
		myStage.getThreadController().getOnTickSignal().remove(myTick);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		myStage.setWidth(w);
		myStage.setHeight(h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		validate(myStage);
		myStage.draw(canvas, myPaint, 1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int action = e.getActionMasked();
		int type = action == MotionEvent.ACTION_DOWN ? UiState.TYPE_BEGIN
				: action == MotionEvent.ACTION_MOVE ? UiState.TYPE_MOVE
				: action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ? UiState.TYPE_END : 0;
		if (type == 0) return true;
		myStage.touchX = e.getX();
		myStage.touchY = e.getY();
		if (type == UiState.TYPE_BEGIN) {
			myTargets.clear();
			collect(myStage, e.getX(), e.getY());
		}
		RsMotionEvent me = new RsMotionEvent(type, e.getX(), e.getY());
		for (int i = 0; i < myTargets.size(); i++) {
			DisplayObject d = myTargets.get(i);
			me.transparent = false;
			d.onMotion.dispatch(me);
			if (!me.transparent && !d.touchTransparent) {
				if (type == UiState.TYPE_BEGIN) myTargets.subList(i + 1, myTargets.size()).clear();
				break;
			}
		}
		myStage.onMotion.dispatch(me);
		if (type == UiState.TYPE_END) myTargets.clear();
		return true;
	}

	// interactive objects under the point, topmost first
	private void collect(DisplayObjectContainer container, float x, float y) {
		for (int i = container.children.size() - 1; i >= 0; i--) {
			DisplayObject d = container.children.get(i);
			if (!d.isVisible()) continue;
			if (d instanceof DisplayObjectContainer) collect((DisplayObjectContainer) d, x, y);
			if (d.isInteractive()) {
				float[] p = d.toLocal(x, y);
				if (d.hitTest(p[0], p[1])) myTargets.add(d);
			}
		}
	}

	private static void validate(DisplayObject d) {
		if (d instanceof DisplayObjectContainer) {
			for (DisplayObject c : new ArrayList<>(((DisplayObjectContainer) d).children)) validate(c);
		}
		if (d instanceof RsControl) ((RsControl) d).apply();
	}
}

// rs.lib engine stand-in.
package rs.lib.ui;

import android.os.SystemClock;

import rs.lib.RsSystemContext;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.pixi.UiState;
import rs.lib.time.Ticker;

public class SwipeController {
	private static final float SLOP = 8;
	private static final float SETTLE_MS = 200;
	public Signal onDragStart = new Signal(), onScrollX = new Signal(), onFinish = new Signal();
	public boolean cancelOnVerticalDrag;
	private boolean myIsVertical;
	private int myPageCellCount = 1, myCellCount = 1, mySelectedIndex;
	private float myCellWidth, myEdgeWidth, mySideGap, myScrollX;
	private DisplayObject myTarget;
	private boolean myIsDown, myIsDragging;
	private float myStartPos, myStartCross, myStartScroll;
	private int mySettleIndex;
	private float mySettleFrom;
	private long mySettleStartMs;
	private final Ticker myTicker = RsSystemContext.geti().mainThreadController.getTicker();

	private final EventListener onMotion = event -> {
		RsMotionEvent e = (RsMotionEvent) event;
		float pos = myIsVertical ? e.y : e.x, cross = myIsVertical ? e.x : e.y;
		if (e.type == UiState.TYPE_BEGIN) {
			myTicker.onTick.remove(this.onSettleTick);
			myIsDown = true;
			myIsDragging = false;
			myStartPos = pos;
			myStartCross = cross;
			myStartScroll = myScrollX;
			return;
		}
		if (!myIsDown) return;
		if (e.type == UiState.TYPE_END) {
			myIsDown = false;
			if (myIsDragging) settle(Math.round(-myScrollX / myCellWidth));
			myIsDragging = false;
			return;
		}
		float d = pos - myStartPos, dc = cross - myStartCross;
		if (!myIsDragging) {
			if (Math.abs(d) < SLOP && Math.abs(dc) < SLOP) return;
			if (cancelOnVerticalDrag && Math.abs(dc) > Math.abs(d)) {
				myIsDown = false;
				return;
			}
			myIsDragging = true;
			onDragStart.dispatch(null);
		}
		float min = -getMaxIndex() * myCellWidth - myEdgeWidth;
		setScroll(Math.max(min, Math.min(myEdgeWidth, myStartScroll + d)));
	};

	private final EventListener onSettleTick = event -> {
		float t = Math.min(1, (myTicker.getLastMs() - mySettleStartMs) / SETTLE_MS);
		setScroll(mySettleFrom + (-mySettleIndex * myCellWidth - mySettleFrom) * t);
		if (t < 1) return;
		myTicker.onTick.remove(this.onSettleTick);
		mySelectedIndex = mySettleIndex;
		onFinish.dispatch(null);
	};

	public void setOrientation(String orientation) { myIsVertical = "vertical".equals(orientation); }
	public void setPageCellCount(int n) { myPageCellCount = n; }
	public void setCellCount(int n) { myCellCount = n; }
	public void setCellWidth(float w) { myCellWidth = w; }
	public float getCellWidth() { return myCellWidth; }
	public void setEdgeWidth(float w) { myEdgeWidth = w; }
	public void setSideGap(float gap) { mySideGap = gap; }
	public int getSelectedIndex() { return mySelectedIndex; }
	public float getScrollX() { return myScrollX; }

	public void startTouchListening(DisplayObject target) {
		myTarget = target;
		target.onMotion.add(onMotion);
	}

	public void stopTouchListening() {
		if (myTarget != null) myTarget.onMotion.remove(onMotion);
		myTarget = null;
		myIsDown = false;
	}

	public void updateScrollX() { setScroll(-mySelectedIndex * myCellWidth); }
	public void manualSwipeToPage(float page) { settle(Math.round(page * myPageCellCount)); }
	private int getMaxIndex() { return Math.max(0, myCellCount - myPageCellCount); }

	private void settle(int index) {
		mySettleIndex = Math.max(0, Math.min(getMaxIndex(), index));
		mySettleFrom = myScrollX;
		mySettleStartMs = SystemClock.uptimeMillis();
		myTicker.onTick.add(onSettleTick);
	}

	private void setScroll(float v) {
		myScrollX = v;
		onScrollX.dispatch(null);
	}
}

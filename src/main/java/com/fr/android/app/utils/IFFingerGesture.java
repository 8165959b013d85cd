/*
 * Watches one pointer for a downward drag longer than a threshold. After reset, the first setEvent
 * call records the start point. Each later call replaces the end point and runs checkMove. When
 * the vertical drop passes MIN_MOVE_LENGTH, the tracker resets, raises the threshold to MIN_LENGTH
 * and returns false; otherwise it returns true. Once a caller sets isThreeFingerSuccess, setEvent
 * ignores events until reset. isProbablyThreeFinger is only stored for callers.
 */
package com.fr.android.app.utils;

public class IFFingerGesture {
	private static final String DEBUG_TAG = "IFFingerGesture";

	private float startPointX;
	private float startPointY;
	private float endPointX;
	private float endPointY;
	/**
	 * Current threshold, in the same units as the event coordinates. checkMove changes it, and
	 * reset restores it.
	 */
	private int MIN_MOVE_LENGTH = 10;

	/**
	 * Threshold that reset restores, set by the constructor argument or left at 10.
	 */
	private int defaultLength = MIN_MOVE_LENGTH;
	/**
	 * Threshold set after a drag is detected, so later drags don't pass it until reset is called
	 * again.
	 */
	private static final int MIN_LENGTH = 30000;

	private boolean isThreeFingerSuccess;
	private boolean isProbablyThreeFinger;

	public IFFingerGesture() {
		reset();
	}

	public IFFingerGesture(int min_move_length) {
		this.defaultLength = min_move_length;
		reset();
	}

	public boolean setEvent(float x, float y) {
		boolean result = true;
		if (!isThreeFingerSuccess) {
			// (0,0) means no start point yet, so an event exactly at the origin is taken as a new
			// start.
			if (startPointX == 0 && startPointY == 0) {
				startPointX = x;
				startPointY = y;
				toString();
			} else {
				endPointX = x;
				endPointY = y;
				toString();
				result = checkMove();
			}
		}
		return result;
	}

	public void reset() {
		this.startPointX = 0;
		this.startPointY = 0;
		this.endPointX = 0;
		this.endPointY = 0;
		this.MIN_MOVE_LENGTH = defaultLength;
		this.isThreeFingerSuccess = false;
		this.isProbablyThreeFinger = false;
	}

	private boolean checkMove() {
		boolean result = true;
		// Only a positive Y change counts. Example: start y=100 with threshold 10; an event at
		// y=115 gives 15 > 10, so the state is reset, the threshold becomes 30000 and the result
		// is false.
		if (endPointY - startPointY > MIN_MOVE_LENGTH) {
			// reset puts the default threshold back, so MIN_LENGTH must be assigned after it or
			// the raised value would be lost.
			reset();
			MIN_MOVE_LENGTH = MIN_LENGTH;
			result = false;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("startPointX:").append(startPointX)
				.append(";startPointY:").append(startPointY)
				.append(";endPointX:").append(endPointX).append(";endPointY:")
				.append(endPointY).append(";");
		return builder.toString();
	}

	public float getStartPointX() {
		return startPointX;
	}

	public void setStartPointX(float startPointX) {
		this.startPointX = startPointX;
	}

	public float getStartPointY() {
		return startPointY;
	}

	public void setStartPointY(float startPointY) {
		this.startPointY = startPointY;
	}

	public float getEndPointX() {
		return endPointX;
	}

	public void setEndPointX(float endPointX) {
		this.endPointX = endPointX;
	}

	public float getEndPointY() {
		return endPointY;
	}

	public void setEndPointY(float endPointY) {
		this.endPointY = endPointY;
	}

	public boolean isThreeFingerSuccess() {
		return isThreeFingerSuccess;
	}

	public void setThreeFingerSuccess(boolean isThreeFingerSuccess) {
		this.isThreeFingerSuccess = isThreeFingerSuccess;
	}

	public boolean isProbablyThreeFinger() {
		return isProbablyThreeFinger;
	}

	public void setProbablyThreeFinger(boolean isProbablyThreeFinger) {
		this.isProbablyThreeFinger = isProbablyThreeFinger;
	}
}

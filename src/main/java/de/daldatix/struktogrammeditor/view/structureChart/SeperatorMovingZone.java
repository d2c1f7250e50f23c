package de.daldatix.struktogrammeditor.view.structureChart;

import de.daldatix.struktogrammeditor.model.SeperatorMovingSE;

/**
 * A separator line that can be dragged between maxLeft and maxRight. maxLeft
 * stands for the separator's min value, maxRight for its max value.
 */
public class SeperatorMovingZone {

	private int maxLeft;
	private int maxRight;
	private SeperatorMovingSE se;
	private int index;
	public int top;
	public int bottom;
	/** x of the separator */
	public int position;
	/** how far from position the zone reaches */
	public int width;

	public SeperatorMovingZone(int maxLeft, int maxRight, SeperatorMovingSE se, int index, int top, int bottom, int position, int width) {
		this.maxLeft = maxLeft;
		this.maxRight = maxRight;
		this.se = se;
		this.index = index;
		this.top = top;
		this.bottom = bottom;
		this.position = position;
		this.width = width;
	}

	/**
	 * Moves the separator to x, kept within maxLeft and maxRight.
	 */
	public void update(int x) {
		x = Math.max(maxLeft, Math.min(maxRight, x));
		float min = se.getMinValueOfSeperator(index);
		float max = se.getMaxValueOfSeperator(index);
		se.setSeperator(index, min + (max - min) * (x - maxLeft) / (maxRight - maxLeft));
		position = x;
	}
}

package de.daldatix.struktogrammeditor.controller.mouseandtransfer;

import de.daldatix.struktogrammeditor.model.structureelement.StructureElementMethod;

/**
 * The right edge of a method, which can be dragged to change the method's width.
 */
public class MethodPixelWidthZone {

	private int o;
	private int u;
	/** x of the right edge */
	private int position;
	/** how far from position the zone reaches */
	private int width;
	private StructureElementMethod method;

	public void setData(int o, int u, int position, int width, StructureElementMethod method) {
		this.o = o;
		this.u = u;
		this.position = position;
		this.width = width;
		this.method = method;
	}

	public boolean isMouseInZone(int x, int y) {
		return Math.abs(x - position) < width && o <= y && u >= y;
	}

	/**
	 * The right edge is drawn at width - 1, so width x + 1 puts it under x. The
	 * method never gets narrower than its min width.
	 */
	public void update(int x) {
		method.setWidth(Math.max(x + 1, method.getMinWidth()));
		position = method.getWidth() - 1;
	}
}

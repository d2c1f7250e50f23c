package de.daldatix.struktogrammeditor.controller.mouseandtransfer;

import de.daldatix.struktogrammeditor.model.structureelement.StructureElement;

/**
 * Zone bounds are inclusive: o and u bound y, l and r bound x. The buttons of
 * the element lie in 20 pixel slots counted from r - 3 to the left.
 */
public class MouseOverSEZone {
	
	private int o;
	private int u;
	private int l;
	private int r;
	private StructureElement se;
	
	public MouseOverSEZone(int o, int u, int l, int r, StructureElement se) {
		this.o = o;
		this.u = u;
		this.l = l;
		this.r = r;
		this.se = se;
	}
	
	public boolean isMouseInZone(int x, int y){
		if((o<=y) && (u >= y) && (l <= x) && (r >= x))
			return true;
		else
			return false;
	}
	
	public int getButtonNumberFromRight(int x,int y){
		// x=r-30 gives (30-3)/20=1, and x>r-3 gives -1, as does y above the buttons' row, the
		// bottom 20 pixels.
		return (r-3-x < 0 || y < u-20) ? -1 : (r-3-x)/20;
	}

	public StructureElement getSe() {
		return se;
	}

	public int getL() {
		return l;
	}

	public int getO() {
		return o;
	}

	public int getR() {
		return r;
	}

	public int getU() {
		return u;
	}
}

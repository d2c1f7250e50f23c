/*
 * Describes a rectangular screen zone tied to a copy of a chart cursor position and tests mouse
 * points against it. o and u bound y from above and below, l and r bound x, and all bounds are
 * inclusive. The extended test widens only the y range, by 5 on each side. The button helpers turn
 * a horizontal offset from either edge into a 19-pixel slot index.
 */
package de.daldatix.struktogrammeditor.controller.mouseandtransfer;

import de.daldatix.struktogrammeditor.view.structureChart.CursorPosition;

public class MouseOverSpaceZone {
	
	private int o;
	private int u;
	private int l;
	private int r;
	private CursorPosition cursorPosition; 
	
	public MouseOverSpaceZone(int o, int u, int l, int r, CursorPosition cp) {
		this.o = o;
		this.u = u;
		this.l = l;
		this.r = r;
		this.cursorPosition=cp.copy();
	}
	
	public boolean isMouseInZone(int x, int y){
		if((o<=y) && (u >= y) && (l <= x) && (r >= x))
			return true;
		else
			return false;
	}
	
	public boolean isMouseInExtendedZone(int x, int y){
		if((o-5<=y) && (u+5 >= y) && (l <= x) && (r >= x))
			return true;
		else
			return false;
	}
	
	public int getButtonNumberFromLeft(int x,int y){
		// Example: l=100 and x=125 give (125-3-100)/19 = 1, while x=102 gives -1 because it lies
		// within the 3-pixel margin.
		return x-3-l < 0 ? -1 : (x-3-l)/19;
	}
	
	public int getButtonNumberFromRight(int x,int y){
		return r-3-x < 0 ? -1 : (r-3-x)/19;
	}

	public CursorPosition getCursorPosition() {
		return cursorPosition;
	}
	
	public void setCursorPosition(CursorPosition cp){
		this.cursorPosition=cp.copy();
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

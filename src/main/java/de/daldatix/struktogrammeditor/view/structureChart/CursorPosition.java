package de.daldatix.struktogrammeditor.view.structureChart;

import de.daldatix.struktogrammeditor.model.structureelement.StructureElement;

import java.util.ArrayList;

/**
 * The position of the cursor inside a method
 * 
 * 
 */
public class CursorPosition {

	/** index of the position where the cursor is */
	private int index;
	/** StructureElement that contains the cursor */
	private StructureElement motherSE;
	/** index of the StructureElementList of the motherSE in which the cursor is */
	private int structureElementListIndex;

	/**
	 * default constructor
	 * 
	 * @param motherSE
	 *            the StructureElement to put it in
	 */
	public CursorPosition(StructureElement motherSE) {
		// The cursor is a gap between elements: index i means "before element i" and runs from 0
		// to the list size. A new cursor sits before the first element of the first list.
		this.motherSE = motherSE;
		this.index = 0;
		this.structureElementListIndex = 0;
	}

	/**
	 * create with some data
	 * 
	 * @param motherSE
	 *            the StructureElement in which the cursor is
	 * @param selIndex
	 *            the StructureElementList index of motherSE in which the cursor
	 *            is
	 * @param index
	 *            the index of the selectedIndex in which the cursor is
	 */
	public CursorPosition(StructureElement motherSE, int selIndex, int index) {
		super();
		this.motherSE = motherSE;
		this.index = index;
		this.structureElementListIndex = selIndex;

	}

	/**
	 * create from another CursorPosition for lightweight control stacks
	 * 
	 * @param cp
	 *            the one to copy
	 */
	public CursorPosition(CursorPosition cp) {

		// The copy shares the same motherSE reference; only the position values are independent.
		this.motherSE = cp.motherSE;
		this.index = cp.index;
		this.structureElementListIndex = cp.structureElementListIndex;

	}

	/**
	 * copy the current cursor position and return it
	 * 
	 * @return a copy of itself
	 */
	public CursorPosition copy() {
		return new CursorPosition(this);
	}

	/**
	 * set the data of another cursor position
	 * 
	 * @param cp
	 *            cursor position to copy the data from
	 */
	public void setData(CursorPosition cp) {
		this.motherSE = cp.motherSE;
		this.index = cp.index;
		this.structureElementListIndex = cp.structureElementListIndex;
	}

	/* DEBUG METHODS */

	@Override
	public String toString() {
		return "cursor: i=" + index + " in Liste #" + structureElementListIndex
				+ " in SE " + motherSE;
	}

	/* PRIMITIV RESEARCH METHODS */

	/**
	 * gets the ArrayList in which the cursor actually is
	 * 
	 * @return the ArrayList in which the cursor actually is
	 */
	public ArrayList<StructureElement> getMotherSEL() {
		return motherSE.getStructureElementList(structureElementListIndex);
	}

	/* PRIMITIV CURSOR CONTROL METHODS */

	/**
	 * moves the cursor down. return true if is worked
	 * 
	 * @return return true if is worked
	 */
	public boolean moveCursorDown() {

		// Get current ArrayList
		ArrayList<StructureElement> sel = motherSE
				.getStructureElementList(structureElementListIndex);

		// Moving down past an element with sub-lists enters its first list at the start. Otherwise
		// the cursor steps over the element, and index can reach sel.size().
		if (sel.size() > index) {
			// If next element has sublists. Do Child
			if (sel.get(index).getNumberOfStructureElementLists() != 0) {
				motherSE = sel.get(index);
				structureElementListIndex = 0;
				index = 0;
				return true;

			} else {
				index++;
				return true;
			}

			// END OF THE ARRAY-LIST REACHED
		} else {

			// method reached

			// can't do anything anylonger, method triggered
			if (motherSE.getStructureTyp() == StructureElement.METHODDEF)
				return false;

			// fore search
			sel = motherSE.getParentStructureElement()
					.getStructureElementList(
							motherSE.getParentStructureElementListIndex());
			// Leaving a child at its end puts the cursor in the parent's list just after the
			// parent. For example, a parent at position 2 gives index 3.
			for (int i = 0; i < sel.size(); i++) {
				if (sel.get(i) == motherSE) {
					index = i + 1;
					structureElementListIndex = motherSE
							.getParentStructureElementListIndex();
					motherSE = motherSE.getParentStructureElement();
					return true;
				}
			}

			// Reached only if the parent is not found in its own parent list; the position is left
			// unchanged.
			return false;
		}
	}

	/**
	 * moves the cursor up. return true if it worked
	 * 
	 * @return return true if it worked
	 */
	public boolean moveCursorUp() {
		// Get current ArrayList
		ArrayList<StructureElement> sel = motherSE
				.getStructureElementList(structureElementListIndex);

		if (index > 0) {
			// Moving up into the element above lands at the end of that element's first list
			// (index = its size).
			if (sel.get(index - 1).getNumberOfStructureElementLists() != 0) {
				motherSE = sel.get(index - 1);
				structureElementListIndex = 0;
				index = motherSE.getStructureElementList(0).size();
				return true;

			} else {
				index--;
				return true;
			}

			// BEGINNING OF THE ARRAY-LIST REACHED
		} else {

			// method reached
			if (motherSE.getStructureTyp() == StructureElement.METHODDEF)
				return false;

			// fore search
			sel = motherSE.getParentStructureElement()
					.getStructureElementList(
							motherSE.getParentStructureElementListIndex());
			for (int i = 0; i < sel.size(); i++) {
				if (sel.get(i) == motherSE) {
					// Leaving a child at its start puts the cursor just before the parent in the
					// parent's list.
					index = i;
					structureElementListIndex = motherSE
							.getParentStructureElementListIndex();
					motherSE = motherSE.getParentStructureElement();
					return true;
				}
			}

			return false;
		}
	}

	/**
	 * moves the cursor to the left. return true if it worked
	 * 
	 * @return return true if it worked
	 */
	public boolean moveCursorLeft() {
		// Left and right switch between the lists of the same motherSE. The index is clamped to
		// the new list's size; for example, index 5 in a list of 2 becomes 2.
		if (structureElementListIndex > 0) {
			structureElementListIndex--;
			index = Math.min(index, motherSE.getStructureElementList(
					structureElementListIndex).size());
			return true;
		} else {
			return false;
		}
	}

	/**
	 * moves the cursor to the right. return true if it worked
	 * 
	 * @return return true if it worked
	 */
	public boolean moveCursorRight() {
		// Stops at the last list. An element with no lists never moves right.
		if (structureElementListIndex < motherSE
				.getNumberOfStructureElementLists() - 1) {
			structureElementListIndex++;
			index = Math.min(index, motherSE.getStructureElementList(
					structureElementListIndex).size());
			return true;
		} else
			return false;
	}

	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @param index
	 *            the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * @return the motherSE
	 */
	public StructureElement getMotherSE() {
		return motherSE;
	}

	/**
	 * @param motherSE
	 *            the motherSE to set
	 */
	public void setMotherSE(StructureElement motherSE) {
		this.motherSE = motherSE;
	}

	/**
	 * @return the structureElementListIndex
	 */
	public int getStructureElementListIndex() {
		return structureElementListIndex;
	}

	/**
	 * @param structureElementListIndex
	 *            the structureElementListIndex to set
	 */
	public void setStructureElementListIndex(int structureElementListIndex) {
		this.structureElementListIndex = structureElementListIndex;
	}

}

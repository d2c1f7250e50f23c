package de.daldatix.struktogrammeditor.view.structureChart;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.RequestRejectedExecption;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElement;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The selection array
 * 
 * 
 */
public class StructureChartSelectionList implements Serializable {

	private static final long serialVersionUID = 142;

	/** first selected index */
	private int firstIndex;

	/** number of selected elements */
	private int length;

	/** the mother array list */
	private ArrayList<StructureElement> sel;

	/**
	 * if the method itself (complete and not any recocnizable elements) is
	 * selected
	 */
	private boolean isMethodSelected;

	/**
	 * default public init
	 */
	public StructureChartSelectionList() {
		// The selection is the range firstIndex to firstIndex+length-1 in the list sel. A length
		// of 0 means nothing is selected; isMethodSelected is a separate flag.
		firstIndex = 0;
		length = 0;
		sel = null;
		isMethodSelected = false;
	}

	/**
	 * copy constructor
	 * 
	 * @param scsl
	 *            the StructureChartSelectionList to copy
	 */
	public StructureChartSelectionList(StructureChartSelectionList scsl) {
		super();
		this.firstIndex = scsl.firstIndex;
		this.length = scsl.length;
		// The copy shares the same list object sel.
		this.sel = scsl.sel;
		this.isMethodSelected = scsl.isMethodSelected;
	}

	/* DEBUG METHODS */

	@Override
	public String toString() {

		return "SelList (" + isMethodSelected + "): " + firstIndex + ", "
				+ length + ": " + sel;

	}

	/* SELECTION CONTROL METHODS */

	/**
	 * sets a new selection
	 * 
	 * @param firstIndex
	 *            first selected index
	 * @param length
	 *            number of selected elements
	 * @param sel
	 *            the mother array
	 */
	public void setSelection(int firstIndex, int length,
			ArrayList<StructureElement> sel) {
		this.firstIndex = firstIndex;
		this.length = length;
		this.sel = sel;
		// A new range always clears the method flag, while selectMethod leaves the range as it is.
		this.isMethodSelected = false;
	}

	/**
	 * Selects a complete MethodSE
	 */
	public void selectMethod() {
		this.isMethodSelected = true;
	}

	/* PRIMITIVE GET METHODS */

	/**
	 * @return the firstIndex
	 */
	public int getFirstIndex() {
		return firstIndex;
	}

	/**
	 * @return the length
	 */
	public int getLength() {
		return length;
	}

	/**
	 * @return the sel
	 */
	public ArrayList<StructureElement> getSel() {
		return sel;
	}

	/**
	 * checks if actually something is selected
	 * 
	 * @return true if so
	 */
	public boolean isSomethingSelected() {
		// Only the length counts here; a selected method alone does not make this true.
		if (length == 0)
			return false;
		else
			return true;
	}

	/**
	 * @return the isMethodSelected
	 */
	public boolean isMethodSelected() {
		return isMethodSelected;
	}

	/**
	 * gets the first StructureElement from the selection
	 * 
	 * @return the first SE from the selection
	 * @throws RequestRejectedExecption
	 *             if the selection list is to small
	 */
	public StructureElement getFirstSE() throws RequestRejectedExecption {

		if (this.sel == null || this.firstIndex >= this.sel.size()) {
			throw new RequestRejectedExecption();
		}

		return this.sel.get(this.firstIndex);

	}

	/* SPECIAL RELATION SEARCH ALGORITHMS */

	/**
	 * sets the selection between two cursor positions. This method should only
	 * be used to manage the cursor in the structure chart - _not_ for any
	 * editor behaviour
	 * 
	 * @param cp1
	 *            the first cursor position
	 * @param cp2
	 *            the second cursor position
	 */
	public void setSelection(CursorPosition cp1, CursorPosition cp2) {

		this.isMethodSelected = false;

		// In the same list the cursors are gaps, so the range lies between them. For example, gaps
		// 1 and 4 select the elements 1 to 3.
		if (cp1.getMotherSEL() == cp2.getMotherSEL()) {
			this.sel = cp1.getMotherSEL();
			this.firstIndex = Math.min(cp1.getIndex(), cp2.getIndex());
			this.length = Math.abs(cp1.getIndex() - cp2.getIndex());
		} else {

			// chield search
			int index = seChildSearch(cp1.getMotherSEL(), cp2.getMotherSE());
			// cp2 lies inside the element at index, so that element has to be included. For
			// example, cp1 at gap 1 and the element at 3 give first 1 and length 2+1=3. cp1 at gap
			// 4 gives first 3 and length 1.
			if (index >= 0) {
				this.sel = cp1.getMotherSEL();
				this.firstIndex = Math.min(cp1.getIndex(), index);
				this.length = Math.abs(cp1.getIndex() - index);

				if (cp1.getIndex() <= index)
					this.length++;
			} else {
				// other chield search
				index = seChildSearch(cp2.getMotherSEL(), cp1.getMotherSE());
				if (index >= 0) {
					this.sel = cp2.getMotherSEL();
					this.firstIndex = Math.min(cp2.getIndex(), index);
					this.length = Math.abs(cp2.getIndex() - index);

					if (cp2.getIndex() <= index)
						this.length++;
				}
				// fore search
				else {

					// The return value is ignored; if no common list is found, the previous range
					// stays.
					this.forefatherSearch(cp1.getMotherSE(), cp2.getMotherSE());

				}
			}

		}

	}

	/**
	 * finds the very primitive forefather of the selected elements
	 * 
	 * @param se1
	 *            the first mother
	 * @param se2
	 *            the second mother
	 * @return true when succes, false elsewise (for example method found)
	 */
	public boolean forefatherSearch(StructureElement se1, StructureElement se2) {

		// Every ancestor pair is compared and the first shared list wins. An element without a
		// parent is never tested itself.
		for (StructureElement mSe1 = se1; mSe1.getParentStructureElement() != null; mSe1 = mSe1
				.getParentStructureElement()) {
			for (StructureElement mSe2 = se2; mSe2
					.getParentStructureElement() != null; mSe2 = mSe2
					.getParentStructureElement()) {
				if (mSe1.getParentStructureElementList() == mSe2
						.getParentStructureElementList()) {
					this.sel = mSe1.getParentStructureElementList();
					this.firstIndex = Math.min(sel.indexOf(mSe1),
							sel.indexOf(mSe2));
					// Both ends are included. For example, indices 2 and 5 give first 2 and length
					// 4.
					this.length = Math.abs(sel.indexOf(mSe1)
							- sel.indexOf(mSe2)) + 1;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * searches for a child in a StructureElement array list and give back the
	 * index of the StructureElement in which the childSE is a child
	 * 
	 * @param sel
	 *            the Array to search in
	 * @param childSE
	 *            the child to search
	 * @return the position where to found it
	 */
	public static int seChildSearch(ArrayList<StructureElement> sel,
			StructureElement childSE) {

		// Returns the index of the top-level entry that is childSE or contains it at any depth, or
		// -1. Elements are compared by identity.
		for (int i = 0; i < sel.size(); i++) {
			StructureElement se = sel.get(i);

			if (se == childSE)
				return i;

			for (int j = 0; j < se.getNumberOfStructureElementLists(); j++) {
				// Get an ArrayList of the StructureElements
				ArrayList<StructureElement> newSel = se
						.getStructureElementList(j);

				// If the child is somewhere inside the sub-ArrayList
				int index = seChildSearch(newSel, childSE);
				if (index >= 0) {
					return i;
				}

			}

		}
		return -1;
	}

	/**
	 * searches for a child of the cursor position in a StructureElement array
	 * list and give back the index of the StructureElement in which the
	 * cursor is a child
	 * 
	 * @param sel
	 *            the Array to search in
	 * @param cp
	 *            the child cursor pointing via ArrayList to search
	 * @return the position where to found it
	 */
	public static int cpChildSearch(ArrayList<StructureElement> sel,
			CursorPosition cp) {

		// found in first level!
		if (cp.getMotherSEL() == sel)
			return cp.getIndex();

		// If the cursor is not directly in sel, the result is the index of the top-level element
		// whose lists contain the cursor's list at any depth.
		for (int i = 0; i < sel.size(); i++) {
			for (int j = 0; j < sel.get(i).getNumberOfStructureElementLists(); j++) {
				if (cp.getMotherSEL() == sel.get(i)
						.getStructureElementList(j))
					return i;
				if (cpChildSearch(sel.get(i).getStructureElementList(j), cp)
						>= 0)
					return i;
			}
		}
		return -1;
	}

	/**
	 * important for the painting algorithm. decides which SE is lightened up
	 * 
	 * @param se
	 *            the question: is this SE painted selected or not?
	 * @return true when yes, false elsewise
	 */
	public boolean isSeInSelection(StructureElement se) {

		// return false when nothing is selected
		if (!this.isSomethingSelected())
			return false;

		int index = seChildSearch(this.sel, se);

		// An element counts as selected when its top-level entry in sel falls within the range.
		if (index >= firstIndex && index < firstIndex + length)
			return true;
		else
			return false;

	}

	/**
	 * important for the painting algorithm. decides which Cursor PosizionSE is
	 * lightened up
	 * 
	 * @param cp
	 *            the question: is this CP a member of the list?
	 * @return true when yes, false elsewise
	 */
	public boolean isCpInSelection(CursorPosition cp) {

		// return false when nothing is selected
		if (!this.isSomethingSelected())
			return false;

		int index = cpChildSearch(this.sel, cp);

		// A cursor directly in sel is compared by its gap index, so the gap right after the range
		// (firstIndex+length) counts as outside.
		if (index >= firstIndex && index < firstIndex + length)
			return true;
		else
			return false;

	}

	/**
	 * unselect a SelList
	 */
	public void unSelect() {
		this.firstIndex = 0;
		this.length = 0;
		this.sel = null;
		this.isMethodSelected = false;
	}

	/**
	 * asks, if the last element of the selection requires an additional return
	 * statement
	 * 
	 * @param editor
	 *            the editor
	 * @return true if required
	 */
	public boolean isReturnRequired(HaSE editor) {

		if (this.sel == null || this.isMethodSelected || this.length <= 0)
			return false;

		// firstIndex+length-1 is the last selected element.
		return sel.get(this.firstIndex + this.length - 1).isReturnRequired(
				editor);

	}

	/**
	 * asks, if the last element of the selection already contains a return
	 * statement
	 * 
	 * @param editor
	 *            the editor
	 * @return true if so
	 */
	public boolean isReturnEquivalent(HaSE editor) {

		if (this.sel == null || this.isMethodSelected || this.length <= 0)
			return false;

		return sel.get(this.firstIndex + this.length - 1).isReturnEquivalent(
				editor);

	}
}

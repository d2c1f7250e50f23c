package de.daldatix.struktogrammeditor.model.structureelement;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.view.structureChart.CursorPosition;

/**
 * Creates new StructureElements at a cursor position.
 */
public class StructureElementFactory {

	/**
	 * Creates an element of the type with the default condition.
	 * 
	 * @see #createNewStructureElement(CursorPosition, int, HaSE, String)
	 */
	public static StructureElement createNewStructureElement(final CursorPosition cp, final int type, final HaSE editor) {
		return createNewStructureElement(cp, type, editor, null);
	}

	/**
	 * Creates an element of the type, inserts it at the cursor position and
	 * selects it.
	 * 
	 * @param text
	 *            the text of a block, the condition of an if or a loop; null
	 *            gives the default condition
	 * @return the new element, null for an unknown type
	 */
	public static StructureElement createNewStructureElement(final CursorPosition cp, final int type, final HaSE editor, final String text) {
		StructureElement se;
		switch (type) {
			case StructureElement.BLOCK:
			case StructureElement.SUBROUTINE:
			case StructureElement.BREAKBLOCK:
			case StructureElement.CONTINUEBLOCK:
			case StructureElement.RETURNBLOCK:
				se = new StructureElementBlock(text, editor, type);
				break;
			case StructureElement.IFBLOCK:
				se = (text == null) ? new StructureElementIf(editor) : new StructureElementIf(text);
				break;
			case StructureElement.WHILELOOP:
				se = (text == null) ? new StructureElementWhile(editor) : new StructureElementWhile(text);
				break;
			case StructureElement.DOWHILELOOP:
				se = (text == null) ? new StructureElementDoWhile(editor) : new StructureElementDoWhile(text);
				break;
			default:
				return null;
		}
		se.setParentStructureElement(cp.getMotherSE());
		se.setParentStructureElementListIndex(cp.getStructureElementListIndex());
		cp.getMotherSEL().add(cp.getIndex(), se);
		editor.viewAPI.getSelectionList().setSelection(cp.getIndex(), 1, cp.getMotherSEL());
		return se;
	}
}

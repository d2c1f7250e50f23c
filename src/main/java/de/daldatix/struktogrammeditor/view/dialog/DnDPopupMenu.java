package de.daldatix.struktogrammeditor.view.dialog;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.controller.EditorAction;
import de.daldatix.struktogrammeditor.model.environment.EnvironmentLanguage;
import de.daldatix.struktogrammeditor.view.structureChart.CursorPosition;
import de.daldatix.struktogrammeditor.view.structureChart.StructureChartComponent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Asks after a drag with the right mouse button whether the elements are moved
 * or copied. Closing the menu without a choice cancels the drag.
 */
public class DnDPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 1L;

	/**
	 * @param content
	 *            the data of the dragged transferable
	 * @param cp
	 *            where the elements were dropped
	 */
	public DnDPopupMenu(HaSE editor, Object[] content, CursorPosition cp, StructureChartComponent comp, int x, int y) {
		Object[] param = new Object[] {content, cp};
		int[] actions = {EditorAction.DNDMOVE, EditorAction.DNDCOPY, EditorAction.DNDCANCEL};
		for (int i = 0; i < actions.length; i++) {
			// the labels are the language texts DNDMOVE, DNDCOPY and DNDCANCEL
			JMenuItem item = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.DNDMOVE + i));
			item.setToolTipText(editor.environment.language.get(EnvironmentLanguage.DNDTOOLTIP));
			item.addActionListener(new EditorAction(actions[i], editor, param));
			add(item);
		}
		addPopupMenuListener(new EditorAction(EditorAction.DNDCANCEL, editor, param));
		show(comp, x, y);
	}
}

/*
 * Builds a condition in the condition dialog through the popup menus of its parts and checks that
 * OK writes it to the if's Condition while Abbrechen sets it back. Each part of the condition is a
 * panel whose tool tip is that part's code, so parts are found by their text, and a mouse press on
 * a part's panel opens its menu. The editor is started inside the test and disposed after it.
 */
package de.daldatix.struktogrammeditor.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import de.daldatix.Gui;
import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.Condition;
import de.daldatix.struktogrammeditor.view.dialog.ConditionDialog;
import de.daldatix.struktogrammeditor.view.structureChart.StructureChartComponent;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The condition dialog as the if button's "compose" and the if's condition menu open it.
 */
class ConditionDialogTest {

	private HaSE editor;

	@AfterEach
	void close() throws Exception {
		Gui.onEdt(() -> editor.gui.dispose());
	}

	/** Presses the mouse on the box of the part that shows the code, which opens the part's menu. */
	private static void press(Component box) throws Exception {
		assertNotNull(box);
		Gui.mouse(box, MouseEvent.MOUSE_PRESSED, 2, 2, 1);
	}

	private static JPanel box(ConditionDialog dialog, String code) throws Exception {
		return Gui.onEdt(() -> Gui.find(dialog, JPanel.class, p -> code.equals(p.getToolTipText())));
	}

	@Test
	void composeBuildsTheConditionInTheDialogAndCancelRestoresIt() throws Exception {
		editor = Gui.start();
		// Chart rows are rh high and the method body starts at y = rh + 2; the clicks below are
		// placed by these numbers after a paint has laid out the mouse zones.
		int rh = editor.environment.skin.getRowHeight();
		StructureChartComponent scc = Gui.onEdt(() -> editor.viewAPI.getSelectedStructureChartComponent());
		Gui.paint(scc);
		// The click at (38, rh + 2) opens a popup offering "Bedingung zusammensetzen ..."; the
		// dialog's element then is the first of main, and its Condition is kept to watch the
		// edits.
		Gui.click(scc, 38, rh + 2);
		Gui.choose("Bedingung zusammensetzen ...");
		ConditionDialog dialog = Gui.window(ConditionDialog.class);
		Condition condition = Gui.onEdt(() -> editor.viewAPI.getSelectedStructureElementMethod().getSel().get(0).getCondition());

		press(box(dialog, "vornFrei()"));
		Gui.choose("Umschließen mit Verknüpfung", "und");
		// Wrapping vornFrei() with "und" puts it in both operands; component 3 of that box is
		// pressed to replace the second operand with kornDa().
		JPanel and = box(dialog, "(vornFrei() && vornFrei())");
		press(Gui.onEdt(() -> and.getComponent(3)));
		Gui.choose("Ersetzen durch Test", "kornDa()");
		press(box(dialog, "kornDa()"));
		Gui.choose("Umschließen mit Verknüpfung", "nicht");
		assertNotNull(box(dialog, "(vornFrei() && !(kornDa()))"));
		Gui.press(dialog, "OK");
		// The same Condition object now carries the text built in the dialog.
		assertEquals("(vornFrei() && !(kornDa()))", condition.toString());

		// the if's own menu opens the dialog again; Cancel undoes a change inside a part
		Gui.paint(scc);
		// Near the right edge in the if's third row the click opens the if's own menu; chooseLater
		// lets the test thread go on while the dialog opens.
		Gui.click(scc, scc.getWidth() - 20, 3 * rh - 13);
		Gui.chooseLater("Bedingung zusammensetzen ...");
		ConditionDialog again = Gui.window(ConditionDialog.class);
		press(box(again, "(vornFrei() && !(kornDa()))"));
		// A composed part's menu adds the two "Ersetzen durch ... Teil" entries; clearing the
		// selected path closes it without choosing.
		assertEquals(List.of("Ersetzen durch Test", "Ersetzen durch Verknüpfung", "Umschließen mit Verknüpfung",
				"Ersetzen durch ersten Teil", "Ersetzen durch zweiten Teil"), Gui.popupTexts());
		Gui.onEdt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
		press(box(again, "kornDa()"));
		Gui.choose("Ersetzen durch Test", "maulLeer()");
		// A change in the dialog reaches the condition at once; Abbrechen puts back the text it
		// had when the dialog opened.
		assertEquals("(vornFrei() && !(maulLeer()))", condition.toString());
		Gui.press(again, "Abbrechen");
		assertEquals("(vornFrei() && !(kornDa()))", condition.toString());
	}
}

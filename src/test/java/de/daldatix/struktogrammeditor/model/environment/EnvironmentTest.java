/*
 * Checks environment settings through the editor's own controls: the options dialog's skin box and
 * font-size spinner, the cursor's move on the down arrow, and Ctrl plus mouse wheel changing the
 * font size. Each test starts a new editor and works on the chart component of its selected
 * program.
 */
package de.daldatix.struktogrammeditor.model.environment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldatix.Gui;
import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElement;
import de.daldatix.struktogrammeditor.view.environment.EnvironmentSettingFrame;
import de.daldatix.struktogrammeditor.view.structureChart.StructureChartComponent;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EnvironmentTest {

	private HaSE editor;
	private StructureChartComponent scc;

	@BeforeEach
	void start() throws Exception {
		editor = Gui.start();
		scc = Gui.onEdt(() -> editor.viewAPI.getSelectedStructureChartComponent());
	}

	@Test
	void optionsDialogShowsTheSkinAndItsFontSizeChangesRowAndMethodHeight() throws Exception {
		int rowHeight = editor.environment.skin.getRowHeight();
		double methodHeight = scc.getStructureElementMethod().getHeight();
		Gui.menu(editor, "Extras", "Optionen ...");
		EnvironmentSettingFrame options = Gui.window(EnvironmentSettingFrame.class);
		// The skin box must show the environment's current skin object itself, as == compares
		// references.
		assertNotNull(Gui.onEdt(() -> Gui.find(options.getContentPane(), JComboBox.class, c -> c.getSelectedItem() == editor.environment.skin)));
		// Raising the font size by 10 through the spinner must at once raise the skin's row height
		// and the main method's height, without an OK press.
		Gui.onEdt(() -> Gui.find(options.getContentPane(), JSpinner.class, x -> true).setValue(editor.environment.getFontSize() + 10));
		assertTrue(editor.environment.skin.getRowHeight() > rowHeight);
		assertTrue(scc.getStructureElementMethod().getHeight() > methodHeight);
		Gui.onEdt(() -> options.dispose());
	}

	@Test
	void downArrowFromTheSettingsMovesTheCursorPastAnElement() throws Exception {
		// Index 3 of the atom block list is the vor(); command; it is inserted at the cursor and
		// the cursor is then put back in front of it.
		Gui.onEdt(() -> editor.controlAPI.newSE(StructureElement.BLOCK, editor.environment.getAtomBlockList().get(3)));
		Gui.onEdt(() -> editor.viewAPI.getCursorPosition().setIndex(0));
		Gui.key(scc, KeyEvent.VK_DOWN, 0);
		// VK_DOWN moves the cursor over the one element, from index 0 to 1.
		assertEquals(1, editor.viewAPI.getCursorPosition().getIndex());
	}

	@Test
	void ctrlWheelChangesTheFontSizeWithinItsRange() throws Exception {
		int size = editor.environment.getFontSize();
		wheel(-2);
		// A Ctrl wheel rotation of -2 lowers the size by 2; rotations of -500 and 500 stop at the
		// limits 4 and 100.
		assertEquals(size - 2, editor.environment.getFontSize());
		// the options dialog's spinner allows 4 to 100
		wheel(-500);
		assertEquals(4, editor.environment.getFontSize());
		wheel(500);
		assertEquals(100, editor.environment.getFontSize());
	}

	private void wheel(int rotation) throws Exception {
		// The event carries CTRL_DOWN_MASK, a unit scroll of 1 and the given wheel rotation, at
		// (10, 10) in the chart.
		Gui.onEdt(() -> scc.dispatchEvent(new MouseWheelEvent(scc, MouseEvent.MOUSE_WHEEL, 0, InputEvent.CTRL_DOWN_MASK, 10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation)));
	}
}

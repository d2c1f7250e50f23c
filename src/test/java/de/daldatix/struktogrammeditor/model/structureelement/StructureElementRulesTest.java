package de.daldatix.struktogrammeditor.model.structureelement;

import static de.daldatix.Gui.add;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldatix.Gui;
import de.daldatix.struktogrammeditor.HaSE;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class StructureElementRulesTest {

	@Test
	void reachableCodeAReturnInBothBranchesAndBreakAtTheEndOfALoop() throws Exception {
		HaSE editor = Gui.start();
		Gui.onEdt(() -> {
			// main: vor(); if (kornDa()) { nimm(); } else { } return;
			StructureElementMethod main = new StructureElementMethod("main", editor);
			add(main, 0, new StructureElementBlock("vor();", editor, 0));
			StructureElementIf seIf = add(main, 0, new StructureElementIf("kornDa()"));
			add(seIf, 0, new StructureElementBlock("nimm();", editor, 0));
			add(main, 0, new StructureElementBlock("return;", editor, 4));
			ArrayList<StructureElement> sel = main.getSel();

			assertTrue(StructureElement.isReachableCode(sel, 2, editor));
			assertFalse(StructureElement.isReachableCode(sel, 3, editor));
			// once the false branch ends in a return, both branches would end the list
			add(seIf, 1, new StructureElementBlock("return;", editor, 4));
			assertFalse(StructureElement.isNewReturnAllowed(seIf, 0, 1, editor));

			// break only at the end of a list inside a loop
			assertFalse(StructureElement.isNewBreakAllowed(main, 0, 3, editor));
			StructureElementWhile loop = add(seIf, 0, new StructureElementWhile("vornFrei()"));
			add(loop, 0, new StructureElementBlock("vor();", editor, 0));
			assertTrue(StructureElement.isNewBreakAllowed(loop, 0, 1, editor));
			assertFalse(StructureElement.isNewBreakAllowed(loop, 0, 0, editor));
		});
	}
}

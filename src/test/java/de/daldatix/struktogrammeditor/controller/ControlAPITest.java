package de.daldatix.struktogrammeditor.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldatix.Gui;
import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.ProgramModel;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElement;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementBlock;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementIf;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementMethod;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

class ControlAPITest {

	private static void add(StructureElement parent, StructureElement child) {
		child.setParentStructureElement(parent);
		child.setParentStructureElementListIndex(0);
		parent.getStructureElementList(0).add(child);
	}

	@Test
	void typeChangeRefusedWhileCalledAndRenameRenamesTheCalls() throws Exception {
		HaSE editor = Gui.start();
		Gui.onEdt(() -> editor.controlAPI.newMethod());
		Gui.onEdt(() -> editor.controlAPI.newMethod());
		Gui.onEdt(() -> editor.controlAPI.newMethod());
		ProgramModel prog = editor.viewAPI.getSelectedProgramView().getProg();
		JList list = editor.viewAPI.getSelectedProgramView().getMethodList();
		StructureElementMethod called = prog.getMethod(1), test = prog.getMethod(2);
		// main: methode(); if (methode1()) {}
		Gui.onEdt(() -> {
			test.setType("boolean");
			add(prog.getMethod(0), new StructureElementBlock("methode();", editor, 1));
			add(prog.getMethod(0), new StructureElementIf("methode1()"));
		});

		Gui.onEdt(() -> list.setSelectedIndex(1));
		assertFalse(Gui.onEdt(() -> editor.controlAPI.isMethodTypeChangeAllowed()));
		Gui.onEdt(() -> list.setSelectedIndex(2));
		assertFalse(Gui.onEdt(() -> editor.controlAPI.isMethodTypeChangeAllowed()));
		Gui.onEdt(() -> list.setSelectedIndex(3));
		assertTrue(Gui.onEdt(() -> editor.controlAPI.isMethodTypeChangeAllowed()));

		Gui.onEdt(() -> {
			editor.controlAPI.renameMethod(called, "drehen", "methode");
			editor.controlAPI.renameMethod(test, "frei", "methode1");
			// a taken name is refused and changes nothing
			editor.controlAPI.renameMethod(test, "drehen", "frei");
		});
		assertEquals("drehen", called.getName());
		assertEquals("frei", test.getName());
		assertEquals("drehen();", prog.getMethod(0).getSel().get(0).toString());
		assertEquals("frei()", prog.getMethod(0).getSel().get(1).getCondition().toString());
	}
}

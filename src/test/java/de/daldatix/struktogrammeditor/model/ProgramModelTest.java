package de.daldatix.struktogrammeditor.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldatix.Gui;
import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.controller.ControlAPI;
import de.daldatix.struktogrammeditor.model.environment.Environment;
import de.daldatix.struktogrammeditor.model.environment.EnvironmentTargetProgrammingLanguage;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElement;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementBlock;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementDoWhile;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementIf;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementMethod;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementWhile;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.jdom.Document;
import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProgramModelTest {

	private HaSE editor;
	private ProgramModel prog;

	@BeforeEach
	void start() throws Exception {
		editor = Gui.start();
		prog = editor.viewAPI.getSelectedProgramView().getProg();
	}

	/** Appends child to list index of parent and returns the child. */
	private static <T extends StructureElement> T add(StructureElement parent, int index, T child) {
		child.setParentStructureElement(parent);
		child.setParentStructureElementListIndex(index);
		parent.getStructureElementList(index).add(child);
		return child;
	}

	private StructureElementBlock block(String text, int type) {
		return new StructureElementBlock(text, editor, type);
	}

	private StructureElementMethod method(int index) {
		return prog.getMethod(index);
	}

	private static String xml(StructureElementMethod m) {
		return new XMLOutputter().outputString(m.toElementXML());
	}

	@Test
	void savedAndOpenedProgramHasTheSameChartsAndSource() throws Exception {
		Gui.onEdt(() -> {
			StructureElementMethod main = method(0);
			add(main, 0, block("vor();", 0));
			add(main, 0, block("drehen();", 1));
			StructureElementIf seIf = add(main, 0, new StructureElementIf("kornDa()"));
			seIf.setSeperator(0.3f);
			add(seIf, 0, block("nimm();", 0));
			add(seIf, 1, block("gib();", 0));
			add(add(main, 0, new StructureElementWhile("vornFrei()")), 0, block("vor();", 0));
			StructureElementDoWhile loop = add(main, 0, new StructureElementDoWhile("true"));
			add(loop, 0, block("linksUm();", 0));
			add(loop, 0, block("break;", 2));

			prog.getMethodList().get(prog.addNewMethod()).setName("drehen");
			StructureElementMethod frei = prog.getMethodList().get(prog.addNewMethod());
			frei.setName("frei");
			frei.setType("boolean");
			frei.addReturnIfRequired();
			Condition c = frei.getSel().get(0).getCondition();
			c.changeToComposition(editor.environment.conditionCompositionList.get(1), editor);
			c.getB().changeToComposition(editor.environment.conditionCompositionList.get(0), editor);
			c.getB().getA().setText("kornDa()");
		});
		assertEquals("(vornFrei() && !(kornDa()))", method(2).getSel().get(0).getCondition().toString());

		File file = new File(Files.createTempDirectory("hase").toFile(), "prog.hase");
		Gui.onEdt(() -> {
			prog.setFileName(file.getAbsolutePath());
			editor.controlAPI.saveProgram();
		});
		Document doc = Environment.loadXMLFile(file.getAbsolutePath());
		Gui.onEdt(() -> editor.gui.getMainFrameContentPanel().addNewProgramm(doc, file.getAbsolutePath()));
		ProgramModel opened = editor.model.get(1);
		assertEquals(3, opened.getMethodList().size());
		for (int i = 0; i < 3; i++) {
			assertEquals(xml(method(i)), xml(opened.getMethod(i)));
			assertEquals(method(i).genSourceCode("  ", "", "\n"), opened.getMethod(i).genSourceCode("  ", "", "\n"));
		}
		StructureElementIf openedIf = (StructureElementIf) opened.getMethod(0).getSel().get(2);
		assertEquals(0.3f, openedIf.getSeperator());
		assertSame(openedIf, openedIf.getFalseList().get(0).getParentStructureElement());
	}

	@Test
	void newMethodNamesAndMethodNameRules() throws Exception {
		Gui.onEdt(() -> {
			// names must be unique whatever the parameters
			method(prog.addNewMethod()).addParam(new String[] {"int", "a"});
			assertEquals("methode1", method(prog.addNewMethod()).getName());
			assertTrue(prog.verifyMethodName("go_2", "methode1"));
			assertTrue(prog.verifyMethodName("methode1", "methode1"));
			assertFalse(prog.verifyMethodName("methode", "methode1"));
			assertFalse(prog.verifyMethodName("vornFrei", "methode1"));
			assertFalse(prog.verifyMethodName("2go", "methode1"));
			assertFalse(prog.verifyMethodName("", "methode1"));
		});
		// a language whose names need only be unique with their parameters
		File file = File.createTempFile("hase", ".tpl");
		ArrayList<String> lines = Environment.loadFileToAL("config/hamster.tpl");
		lines.set(15, "false");
		Files.write(file.toPath(), lines);
		editor.environment.targetProgrammingLanguage = new EnvironmentTargetProgrammingLanguage(file.getPath());
		Gui.onEdt(() -> {
			prog.getMethodList().remove(2);
			// "methode" has a parameter, so a new "methode" without one is distinct
			assertEquals("methode", method(prog.addNewMethod()).getName());
			assertEquals("methode1", method(prog.addNewMethod()).getName());
		});
	}
}

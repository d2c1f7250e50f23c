/*
 * Checks the names the program model gives new methods and the rules verifyMethodName applies,
 * first under the default target language and then under one loaded from a copy of
 * config/hamster.tpl with one line changed, which the editor's environment uses for the later
 * additions.
 */
package de.daldatix.struktogrammeditor.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldatix.Gui;
import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.environment.Environment;
import de.daldatix.struktogrammeditor.model.environment.EnvironmentTargetProgrammingLanguage;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementMethod;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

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

	private StructureElementMethod method(int index) {
		return prog.getMethod(index);
	}

	@Test
	void newMethodNamesAndMethodNameRules() throws Exception {
		Gui.onEdt(() -> {
			// names must be unique whatever the parameters
			method(prog.addNewMethod()).addParam(new String[] {"int", "a"});
			assertEquals("methode1", method(prog.addNewMethod()).getName());
			// The second argument is the method's current name: keeping it is allowed, and so is a
			// name with a digit and an underscore; a test's name, a leading digit and the empty
			// string are rejected.
			assertTrue(prog.verifyMethodName("go_2", "methode1"));
			assertTrue(prog.verifyMethodName("methode1", "methode1"));
			assertFalse(prog.verifyMethodName("vornFrei", "methode1"));
			assertFalse(prog.verifyMethodName("2go", "methode1"));
			assertFalse(prog.verifyMethodName("", "methode1"));
		});
		// a language whose names need only be unique with their parameters
		File file = File.createTempFile("hase", ".tpl");
		ArrayList<String> lines = Environment.loadFileToAL("config/hamster.tpl");
		// Index 15, the sixteenth line, of the template is set to "false"; every other line is
		// copied unchanged.
		lines.set(15, "false");
		Files.write(file.toPath(), lines);
		editor.environment.targetProgrammingLanguage = new EnvironmentTargetProgrammingLanguage(file.getPath());
		Gui.onEdt(() -> {
			// Removes methode1 at index 2, leaving main and methode(int a).
			prog.getMethodList().remove(2);
			// "methode" has a parameter, so a new "methode" without one is distinct
			assertEquals("methode", method(prog.addNewMethod()).getName());
			assertEquals("methode1", method(prog.addNewMethod()).getName());
		});
	}
}

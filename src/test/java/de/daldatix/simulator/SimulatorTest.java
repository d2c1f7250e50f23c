/*
 * Drives the hamster simulator panel of a freshly started editor as a user does, through toolbar
 * buttons found by the start of their tool tip and through mouse presses on the tiles of its grid
 * panel, and checks the territory by comparing Field.toString with expected text, where '.' is an
 * empty tile, '#' a wall, a digit a corn count and '>' or '^' the hamster facing east or north.
 * Programs are hung straight into the selected program's methods on the event thread before PLAY
 * or STEP is pressed. Modal dialogs (file chooser, size prompt, end message) are opened with
 * Gui.later so the test thread can wait for their window and close it.
 */
package de.daldatix.simulator;

import static de.daldatix.Gui.add;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.daldatix.Gui;
import de.daldatix.simulator.model.Field;
import de.daldatix.simulator.view.SimulatorPanel;
import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.ProgramModel;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementBlock;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementDoWhile;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementIf;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementMethod;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementWhile;
import de.daldatix.struktogrammeditor.view.dialog.InfoPopupDialog;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the simulator as a user does: its toolbar's buttons and mouse presses on its tiles.
 */
class SimulatorTest {

	/**
	 * Button numbers as Gui.mouse takes them: 1 sends a left press, 3 a right press with
	 * BUTTON3_DOWN_MASK.
	 */
	private static final int LEFT = 1, RIGHT = 3;

	private HaSE editor;
	private SimulatorPanel panel;
	private Field field;

	@BeforeEach
	void start() throws Exception {
		editor = Gui.start();
		panel = editor.gui.getSimulatorPanel();
		// The controller's own Field, so its toString shows each command's effect while a run is
		// going and the waits below can poll it.
		field = panel.getController().field;
		panel.getController().setDelay(100);
	}

	@AfterEach
	void close() throws Exception {
		Gui.onEdt(() -> {
			// Stops a run a test may have left going, for instance after a failed assert, before
			// the window is disposed.
			panel.getController().stop();
			editor.gui.dispose();
		});
	}

	@Test
	void playRunsTheProgramToItsEnd() throws Exception {
		// Builds main as vor(); if (korn()) { nimm(); } while (vornFrei()) { vor(); } gib();
		// linksUm(); plus a boolean method korn whose body is a return block over kornDa(); each
		// add appends to list 0 of its parent, so the order of the calls is the order of the
		// program.
		Gui.onEdt(() -> {
			ProgramModel prog = editor.viewAPI.getSelectedProgramView().getProg();
			StructureElementMethod korn = new StructureElementMethod("korn", editor);
			korn.setType("boolean");
			add(korn, 0, new StructureElementBlock("return;", "kornDa()", 4));
			prog.getMethodList().add(korn);
			StructureElementMethod main = prog.getMethod(0);
			add(main, 0, command("vor();"));
			add(add(main, 0, new StructureElementIf("korn()")), 0, command("nimm();"));
			add(add(main, 0, new StructureElementWhile("vornFrei()")), 0, command("vor();"));
			add(main, 0, command("gib();"));
			add(main, 0, command("linksUm();"));
			// The elements were hung into the model by hand, so the program's sizes are recomputed
			// here.
			prog.updateSize();
		});
		press("K\u00f6rner");
		// With the corn tool chosen, a left press on tile (0, 1) puts one corn just east of the
		// hamster, which starts at (0, 0) facing east.
		tile(0, 1, LEFT);
		press("PLAY");
		// Trace: vor() reaches column 1, korn() is true so nimm() takes the corn, the while walks
		// to column 8 at the east edge of the 9 columns, gib() drops the corn there and linksUm()
		// turns north, which gives the text below.
		assertEquals("Hamsterprogramm erfolgreich beendet!", popup());
		// Das Korn liegt jetzt unter dem Hamster am Ende der Zeile.
		assertEquals("........^\n.........\n.........\nHamster (Zeile, Spalte: 0, 8; K\u00f6rner: 0; Norden)\n", field.toString());
		// The label is found by how its text ends; String.valueOf turns a null text into "null" so
		// the test does not throw on labels without text.
		assertEquals("0 K\u00f6rner im Maul, 1 K\u00f6rner auf der aktuellen Kachel.", Gui.onEdt(() -> Gui.find(panel, JLabel.class, l -> String.valueOf(l.getText()).endsWith("Kachel.")).getText()));
	}

	@Test
	void pauseHoldsARunAndStopEndsIt() throws Exception {
		// Three vor() then linksUm(), so from column c a full run ends at column c + 3 facing
		// north.
		program("vor();", "vor();", "vor();", "linksUm();");
		panel.getController().setDelay(1);
		press("PLAY");
		// Waits for the first vor() of the first run; the 800 ms sleep after STOPP checks that no
		// later command runs.
		Gui.waitFor(() -> field.hamster.getCol() == 1);
		press("STOPP");
		Thread.sleep(800);
		assertEquals(1, field.hamster.getCol());
		// Der n\u00e4chste Lauf beginnt wieder beim ersten Befehl.
		press("PLAY");
		// The second run starts again at its first command, now from column 1, so its first vor()
		// reaches column 2, where PAUSE holds it.
		Gui.waitFor(() -> field.hamster.getCol() == 2);
		press("PAUSE");
		Thread.sleep(800);
		assertEquals(2, field.hamster.getCol());
		// The second PAUSE resumes the held run: the two remaining vor() reach column 4 and
		// linksUm() turns north, giving "....^" in row 0.
		press("PAUSE");
		assertEquals("Hamsterprogramm erfolgreich beendet!", popup());
		assertEquals("....^....\n", field.toString().substring(0, 10));
	}

	@Test
	void breakLeavesADoWhileAndReturnEndsTheProgram() throws Exception {
		// do { vor(); if (kornDa()) { break; } } while (true); linksUm(); return;
		Gui.onEdt(() -> {
			StructureElementMethod main = editor.viewAPI.getSelectedProgramView().getProg().getMethod(0);
			StructureElementDoWhile loop = add(main, 0, new StructureElementDoWhile("true"));
			add(loop, 0, command("vor();"));
			add(add(loop, 0, new StructureElementIf("kornDa()")), 0, new StructureElementBlock("break;", "true", 2));
			add(main, 0, command("linksUm();"));
			add(main, 0, new StructureElementBlock("return;", "true", 4));
			main.updateSize(editor);
		});
		// the corn lies under the second pass
		press("K\u00f6rner");
		tile(0, 2, LEFT);
		// The loop's first pass moves to column 1 with no corn, the second to column 2 where
		// kornDa() is true, so break leaves the loop; linksUm() turns north and return ends the
		// program, leaving "..^" in row 0.
		press("PLAY");
		assertEquals("Hamsterprogramm erfolgreich beendet!", popup());
		assertEquals("..^......\n", field.toString().substring(0, 10));
	}

	@Test
	void walkingIntoAWallStopsTheRun() throws Exception {
		program("linksUm();", "vor();", "linksUm();");
		// linksUm() turns the hamster north at row 0, so vor() gives the wall message and the last
		// linksUm() must not run; the hamster still faces north.
		press("PLAY");
		assertEquals("Autsch! Hamster l\u00e4uft gegen Mauer.", popup());
		// Nach dem Fehler l\u00e4uft kein weiterer Befehl.
		Thread.sleep(300);
		assertEquals("^........\n.........\n.........\nHamster (Zeile, Spalte: 0, 0; K\u00f6rner: 0; Norden)\n", field.toString());
	}

	@Test
	void stepRunsOneCommandAtATime() throws Exception {
		program("vor();", "linksUm();");
		press("STEP");
		// STEP runs just vor(), so the hamster is at column 1 still facing east and no end message
		// has opened.
		assertEquals(".>.......\n", field.toString().substring(0, 10));
		assertNull(Gui.showing(InfoPopupDialog.class));
		// Ein Druck auf Pause spielt den Rest ab.
		panel.getController().setDelay(1);
		press("PAUSE");
		// The single PAUSE plays the remaining linksUm(), which turns the hamster north.
		assertEquals("Hamsterprogramm erfolgreich beendet!", popup());
		assertEquals(".^.......\n", field.toString().substring(0, 10));
	}

	@Test
	void resetPutsBackTheSavedTerritory(@TempDir Path dir) throws Exception {
		// The wall tool is chosen at the start, so this puts a wall at (1, 1) before the territory
		// is saved.
		tile(1, 1, LEFT);
		choose("Speichern", dir.resolve("welt").toFile());
		String saved = field.toString();
		// Eine andere Gr\u00f6\u00dfe und eine Mauer mehr
		Gui.later(() -> button("Gr\u00f6\u00dfe").doClick(0));
		JOptionPane pane = Gui.find(Gui.window(JDialog.class), JOptionPane.class, p -> true);
		Gui.onEdt(() -> {
			Gui.find(pane, JSpinner.class, s -> true).setValue(2);
			pane.setValue(JOptionPane.OK_OPTION);
		});
		Gui.waitFor(() -> field.getRows() == 2);
		// This wall belongs to the 2-row territory only and is not in the saved file.
		tile(0, 4, LEFT);
		press("Die zuletzt gespeicherte");
		assertEquals(saved, field.toString());
		// The reset brings back 3 rows and 9 columns, and the grid holds one extra tile on each
		// side of the cells: (3 + 2) * (9 + 2) = 55 components.
		assertEquals(5 * 11, (int) Gui.onEdt(() -> grid().getComponentCount()));
		// Die neuen Kacheln werden auch angezeigt.
		Gui.waitFor(() -> grid().getComponent(0).getWidth() > 0);
	}

	@Test
	void toolsSetWallsCornAndTheHamster() throws Exception {
		// Zu Beginn ist die Mauer gew\u00e4hlt; auf den Hamster kommt keine.
		tile(0, 0, LEFT);
		tile(1, 1, LEFT);
		tile(1, 2, LEFT);
		tile(1, 2, RIGHT);
		press("K\u00f6rner");
		tile(0, 3, LEFT);
		tile(0, 3, LEFT);
		tile(0, 3, RIGHT);
		tile(1, 1, LEFT);
		press("Hamster");
		tile(1, 1, LEFT);
		tile(2, 4, LEFT);
		tile(2, 4, LEFT);
		tile(2, 4, LEFT);
		tile(2, 4, RIGHT);
		// The text shows that the hamster's tile got no wall, a right press removed the wall at
		// (1, 2), two corn presses and one right press left 1 corn at (0, 3), the wall at (1, 1)
		// stayed under the corn and hamster tools, and the hamster moved to (2, 4) facing north.
		assertEquals("...1.....\n.#.......\n....^....\nHamster (Zeile, Spalte: 2, 4; K\u00f6rner: 0; Norden)\n", field.toString());
	}

	@Test
	void saveAndOpenRoundTripATerritory(@TempDir Path dir) throws Exception {
		File file = dir.resolve("welt").toFile();
		tile(1, 1, LEFT);
		press("K\u00f6rner");
		tile(0, 2, LEFT);
		tile(0, 2, LEFT);
		tile(2, 8, LEFT);
		press("Ein Korn zum Vorrat");
		choose("Speichern", file);
		// The file holds the column count, the row count, one line per row with '#' for walls, '*'
		// for corn and '>' for the hamster, then more number lines; the test pins every line.
		assertEquals(List.of("9", "3", "> *      ", " #       ", "        *", "0", "2", "1", "1"), Files.readAllLines(file.toPath()));
		String saved = field.toString();
		// Each change after the save (corn off (2, 8), a corn back out of the supply, the wall at
		// (1, 1) removed) must be undone by the load.
		tile(2, 8, RIGHT);
		press("Ein Korn aus dem Vorrat");
		press("Mauer");
		tile(1, 1, RIGHT);
		choose("Laden", file);
		assertEquals(saved, field.toString());
	}

	/**
	 * Block of kind 0 with the condition text "true", the form every plain hamster command takes
	 * in these tests.
	 */
	private static StructureElementBlock command(String text) {
		return new StructureElementBlock(text, "true", 0);
	}

	/** Fills main of the selected program with the hamster commands. */
	private void program(String... commands) throws Exception {
		Gui.onEdt(() -> {
			ProgramModel prog = editor.viewAPI.getSelectedProgramView().getProg();
			for (String c : commands) {
				add(prog.getMethod(0), 0, command(c));
			}
			prog.updateSize();
		});
	}

	/** The toolbar's button whose tool tip begins with the text. */
	private AbstractButton button(String tip) {
		AbstractButton b = Gui.find(panel, AbstractButton.class, x -> x.getToolTipText() != null && x.getToolTipText().startsWith(tip));
		assertNotNull(b, tip);
		return b;
	}

	private void press(String tip) throws Exception {
		Gui.onEdt(() -> button(tip).doClick(0));
	}

	/** The panel of the tiles, on the event thread. */
	private JPanel grid() {
		return Gui.find(panel, JPanel.class, p -> p.getLayout() instanceof GridLayout);
	}

	/** Presses and releases the mouse button on the tile of the field's cell. */
	private void tile(int row, int col, int button) throws Exception {
		// Each grid row has cols + 2 tiles and there is one extra row on top, so with 9 columns
		// cell (0, 1) is component (0 + 1) * 11 + 1 + 1 = 13; only a press and a release are sent,
		// at (5, 5) inside the tile.
		Component tile = Gui.onEdt(() -> grid().getComponent((row + 1) * (field.getCols() + 2) + col + 1));
		Gui.mouse(tile, MouseEvent.MOUSE_PRESSED, 5, 5, button);
		Gui.mouse(tile, MouseEvent.MOUSE_RELEASED, 5, 5, button);
	}

	/** Presses Open or Save and picks the file in the chooser. */
	private void choose(String tip, File file) throws Exception {
		// Open and Save show a modal file chooser, so the button is clicked later; the test thread
		// finds the chooser, sets the file, approves it and waits until no JDialog shows.
		Gui.later(() -> button(tip).doClick(0));
		JFileChooser fc = Gui.find(Gui.window(JDialog.class), JFileChooser.class, c -> true);
		Gui.onEdt(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
		Gui.waitFor(() -> Gui.showing(JDialog.class) == null);
	}

	/** The title of the simulator's message, which is then closed. */
	private String popup() throws Exception {
		// Waits for the end message of a run, takes its title, which carries the message text, and
		// disposes it so the next step can go on.
		InfoPopupDialog d = Gui.window(InfoPopupDialog.class);
		return Gui.onEdt(() -> {
			String title = d.getTitle();
			d.dispose();
			return title;
		});
	}
}

/*
 * Exercises the main window of a freshly started editor: its layout, clicks and drags on the
 * structure chart, the Datei and Bearbeiten menus, keys for delete, undo and redo, saving and
 * opening a program, and printing. Commands are inserted at the cursor through controlAPI.newSE or
 * hung into the model with Gui.add. Gui.paint runs after a change and before clicks, since
 * painting lays out the mouse zones the clicks hit; positions take the body to start at y = rh + 2
 * with rows rh high.
 */
package de.daldatix.struktogrammeditor.view;

import static de.daldatix.Gui.add;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldatix.Gui;
import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.controller.ControlAPI;
import de.daldatix.struktogrammeditor.model.Condition;
import de.daldatix.struktogrammeditor.model.ProgramModel;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElement;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementBlock;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementDoWhile;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementIf;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementMethod;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementWhile;
import de.daldatix.struktogrammeditor.view.structureChart.StructureChartComponent;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JSplitPane;

import org.jdom.output.XMLOutputter;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainWindowTest {

	private HaSE editor;
	private StructureChartComponent scc;
	private int rh;

	@BeforeEach
	void start() throws Exception {
		editor = Gui.start();
		scc = Gui.onEdt(() -> editor.viewAPI.getSelectedStructureChartComponent());
		rh = editor.environment.skin.getRowHeight();
	}

	/** Inserts the hamster commands with these indices of the atom block list at the cursor. */
	private void insert(int... blocks) throws Exception {
		// Each newSE inserts at the cursor, and insert(3, 4) gives [vor();, linksUm();], so the
		// cursor moves past each new element.
		for (int b : blocks) {
			Gui.onEdt(() -> editor.controlAPI.newSE(StructureElement.BLOCK, editor.environment.getAtomBlockList().get(b)));
		}
		Gui.paint(scc);
	}

	private ArrayList<StructureElement> main() {
		// The selected method's body list; texts() prints it in the [a, b] form of the list's
		// toString.
		return editor.viewAPI.getSelectedStructureElementMethod().getSel();
	}

	private String texts() throws Exception {
		return Gui.onEdt(() -> main().toString());
	}

	@Test
	void opensWithOneProgramShowingMainAndNewProgramOpensAnother() throws Exception {
		JSplitPane split = (JSplitPane) editor.gui.getContentPane();
		// The content pane is a split pane with the simulator on top.
		assertSame(editor.gui.getSimulatorPanel(), split.getTopComponent());
		assertEquals("main", scc.getStructureElementMethod().getName());
		assertEquals("void main()", editor.viewAPI.getSelectedProgramView().getMethodListModel().get(0).toString());
		assertTrue(scc.isShowing());

		// Datei > Neues Programm opens a second tab with its own main
		insert(3);
		// The first program gets content first, so the new tab's [] body shows it has its own
		// main.
		Gui.menu(editor, "Datei", "Neues Programm");
		assertEquals(2, editor.model.size());
		assertEquals("main", editor.viewAPI.getSelectedStructureElementMethod().getName());
		assertEquals("[]", texts());
	}

	@Test
	void aClickOnAnIfsConditionSelectsItAndDraggingTheSeparatorAndTheRightEdge() throws Exception {
		// Inserts an if with the first atom condition at the cursor.
		Gui.onEdt(() -> editor.controlAPI.newSE(StructureElement.IFBLOCK, editor.environment.atomConditionList.get(0)));
		Gui.paint(scc);
		StructureElementMethod method = scc.getStructureElementMethod();
		// the if spans the body list, x 9 .. width - 10; its branches start two rows below its top
		int l = 9, r = method.getWidth() - 10, y = rh + 2 + 2 * rh + 5;
		// the delete button's slot, in the condition's first row
		Gui.click(scc, r - 3 - 2 * 20 - 10, rh + 2 + 6);
		// The click leaves the if in place and makes it the selection.
		assertEquals(1, main().size());
		assertSame(main().get(0), Gui.onEdt(() -> editor.viewAPI.getSelectionList().getFirstSE()));
		// nr is the middle of the branch area, which starts at l + 3 and is r - l - 5 wide;
		// dragging 50 px left sets the ratio (nr - 50 - l - 3) / (r - l - 5), e.g. with a width of
		// 400, nr = 212 and the ratio is (212 - 50 - 12) / 400 = 0.375.
		int nr = l + 3 + (r - l - 5) / 2;
		Gui.mouse(scc, MouseEvent.MOUSE_PRESSED, nr, y, 1);
		Gui.mouse(scc, MouseEvent.MOUSE_DRAGGED, nr - 50, y, 1);
		Gui.mouse(scc, MouseEvent.MOUSE_RELEASED, nr - 50, y, 1);
		float seperator = ((StructureElementIf) main().get(0)).getSeperator();
		assertEquals((nr - 50 - l - 3) / (float) (r - l - 5), seperator, 0.001f);

		Gui.paint(scc);
		int width = method.getWidth();
		// A press at width - 1 in the first row grabs the right edge; dragging to width + 99 moves
		// it 100 px, so the width grows by the drag's distance.
		Gui.mouse(scc, MouseEvent.MOUSE_PRESSED, width - 1, rh / 2, 1);
		Gui.mouse(scc, MouseEvent.MOUSE_DRAGGED, width + 99, rh / 2, 1);
		assertEquals(width + 100, method.getWidth());
		// never narrower than the min width
		Gui.mouse(scc, MouseEvent.MOUSE_DRAGGED, 5, rh / 2, 1);
		Gui.mouse(scc, MouseEvent.MOUSE_RELEASED, 5, rh / 2, 1);
		// A drag to x = 5 would make the method narrower than its minimum, so the width stops at
		// getMinWidth.
		assertEquals(method.getMinWidth(), method.getWidth());
	}

	private StructureElementBlock block(String text, int type) {
		return new StructureElementBlock(text, editor, type);
	}

	private static String xml(StructureElementMethod m) {
		// Turns a method's JDOM element into text so the saved and opened methods can be compared.
		return new XMLOutputter().outputString(m.toElementXML());
	}

	/** Chooses the entry of the Datei menu and picks the file. */
	private void file(String item, File file) throws Exception {
		// The menu entry opens ControlAPI.fc modally, so it runs later; the Exception Gui.menu
		// declares cannot leave a Runnable, and a missing entry then shows as a time-out of the
		// wait below.
		Gui.later(() -> {
			try {
				Gui.menu(editor, "Datei", item);
			} catch (Exception e) {
			}
		});
		Gui.waitFor(() -> ControlAPI.fc.isShowing());
		Gui.onEdt(() -> {
			ControlAPI.fc.setSelectedFile(file);
			ControlAPI.fc.approveSelection();
		});
	}

	@Test
	void saveAsAndOpenRoundTripEveryElementKindIntoANewTab() throws Exception {
		ProgramModel prog = editor.viewAPI.getSelectedProgramView().getProg();
		Gui.onEdt(() -> {
			StructureElementMethod main = prog.getMethod(0);
			add(main, 0, block("vor();", 0));
			add(main, 0, block("drehen();", 1));
			StructureElementIf seIf = add(main, 0, new StructureElementIf("kornDa()"));
			// 0.3 is set on the if, so the round trip must carry the separator as well.
			seIf.setSeperator(0.3f);
			add(seIf, 0, block("nimm();", 0));
			add(seIf, 1, block("gib();", 0));
			add(add(main, 0, new StructureElementWhile("vornFrei()")), 0, block("vor();", 0));
			StructureElementDoWhile loop = add(main, 0, new StructureElementDoWhile("true"));
			add(loop, 0, block("linksUm();", 0));
			add(loop, 0, block("break;", 2));

			// Adds methods drehen and a boolean frei; frei gets a return whose condition is
			// composed from entries 1 and 0 of the composition list, with kornDa() as the inner
			// part's first operand.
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
		File dir = Files.createTempDirectory("hase").toFile();
		// Saved under the name prog, the file appears as prog.hase, so the editor adds the suffix.
		file("Speichern unter ...", new File(dir, "prog"));
		File saved = new File(dir, "prog.hase");
		Gui.waitFor(() -> saved.exists());

		// a file without a method cannot be shown and leaves no program behind
		File empty = new File(dir, "leer.hase");
		// A file whose root element holds no method.
		Files.writeString(empty.toPath(), "<Programm />");
		file("Öffnen ...", empty);
		Gui.waitFor(() -> "Die Datei konnte nicht geöffnet werden.".equals(editor.gui.getMainFrameContentPanel().getStatusBar().getText()));
		// Only the first program is open after the failed load.
		assertEquals(1, editor.model.size());

		file("Öffnen ...", saved);
		Gui.waitFor(() -> editor.model.size() == 2);
		ProgramModel opened = editor.viewAPI.getSelectedProgramView().getProg();
		// The opened program records the file's absolute path.
		assertEquals(saved.getAbsolutePath(), opened.getFileName());
		// Compares main, drehen and frei by their XML and by their generated source.
		for (int i = 0; i < 3; i++) {
			assertEquals(xml(prog.getMethod(i)), xml(opened.getMethod(i)));
			assertEquals(prog.getMethod(i).genSourceCode("  ", "", "\n"), opened.getMethod(i).genSourceCode("  ", "", "\n"));
		}
	}

	@Test
	void cutCopyAndPasteThroughTheEditMenu() throws Exception {
		insert(3, 4);
		int width = scc.getStructureElementMethod().getWidth();
		// select vor(); by clicking its middle, cut it, paste it into the gap after linksUm();
		Gui.click(scc, width / 2, rh + 2 + rh / 2);
		Gui.menu(editor, "Bearbeiten", "Ausschneiden");
		assertEquals("[linksUm();]", texts());
		Gui.paint(scc);
		// y = rh + 2 + rh is the lower edge of the only element, so the cursor goes after
		// linksUm(); and the paste lands at the end.
		Gui.click(scc, width / 2, rh + 2 + rh);
		Gui.menu(editor, "Bearbeiten", "Einfügen");
		assertEquals("[linksUm();, vor();]", texts());

		Gui.paint(scc);
		Gui.click(scc, width / 2, rh + 2 + rh / 2);
		Gui.menu(editor, "Bearbeiten", "Kopieren");
		Gui.paint(scc);
		// Two rows below the body's top lies the end of the two-element list, where the copy is
		// pasted.
		Gui.click(scc, width / 2, rh + 2 + 2 * rh);
		Gui.menu(editor, "Bearbeiten", "Einfügen");
		assertEquals("[linksUm();, vor();, linksUm();]", texts());
	}

	@Test
	void deleteButtonDeleteKeyUndoAndRedo() throws Exception {
		insert(3, 4);
		// the delete button is the third 20 px slot left of the element's right edge - 3
		int r = scc.getStructureElementMethod().getWidth() - 10;
		Gui.click(scc, r - 3 - 2 * 20 - 10, rh + 2 + rh / 2);
		assertEquals("[linksUm();]", texts());

		// the cursor stands where vor(); was, before linksUm();
		Gui.key(scc, KeyEvent.VK_DELETE, 0);
		assertEquals("[]", texts());
		// Ctrl+Z brings linksUm(); back and Ctrl+Y removes it again.
		Gui.key(scc, KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK);
		assertEquals("[linksUm();]", texts());
		Gui.key(scc, KeyEvent.VK_Y, KeyEvent.CTRL_DOWN_MASK);
		assertEquals("[]", texts());
	}

	@Test
	void printDrawsTheSelectedMethodOnOnePage() throws Exception {
		insert(3, 4);
		PageFormat pf = new PageFormat();
		BufferedImage page = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
		// The selected method fits on page 0, so page 1 does not exist.
		assertEquals(Printable.PAGE_EXISTS, (int) Gui.onEdt(() -> editor.controlAPI.print(page.getGraphics(), pf, 0)));
		assertEquals(Printable.NO_SUCH_PAGE, (int) Gui.onEdt(() -> editor.controlAPI.print(page.getGraphics(), pf, 1)));
		// the chart is drawn into the imageable area, which was black before
		int x = (int) (pf.getImageableX() + pf.getImageableWidth() / 2), y = (int) pf.getImageableY() + 5;
		// A TYPE_INT_RGB image starts black; the mask drops the alpha byte, so a non-zero value at
		// the middle, 5 px below the imageable area's top, means the chart drew there.
		assertNotEquals(0, page.getRGB(x, y) & 0xffffff);
	}
}

package de.daldatix.struktogrammeditor.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldatix.Gui;
import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.controller.ControlAPI;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElement;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementIf;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementMethod;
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
		for (int b : blocks) {
			Gui.onEdt(() -> editor.controlAPI.newSE(0, editor.environment.getAtomBlockList().get(b)));
		}
		Gui.paint(scc);
	}

	private ArrayList<StructureElement> main() {
		return editor.viewAPI.getSelectedStructureElementMethod().getSel();
	}

	private String texts() throws Exception {
		return Gui.onEdt(() -> main().toString());
	}

	@Test
	void opensWithOneProgramShowingMain() throws Exception {
		JSplitPane split = (JSplitPane) editor.gui.getContentPane();
		assertSame(editor.gui.getSimulatorPanel(), split.getTopComponent());
		assertEquals(1, editor.model.size());
		assertEquals("main", scc.getStructureElementMethod().getName());
		assertEquals("void main()", editor.viewAPI.getSelectedProgramView().getMethodListModel().get(0).toString());
		assertTrue(scc.isShowing());
	}

	@Test
	void newMethodIsListedAndShownWhenSelected() throws Exception {
		Gui.menu(editor, "Bearbeiten", "Neue Methode");
		MainFrameContentPanelProgramView view = editor.viewAPI.getSelectedProgramView();
		assertEquals(2, view.getMethodListModel().size());
		Gui.onEdt(() -> view.getMethodList().setSelectedIndex(1));
		StructureChartComponent shown = Gui.onEdt(() -> editor.viewAPI.getSelectedStructureChartComponent());
		assertEquals("methode", shown.getStructureElementMethod().getName());
		assertSame(view.getStructureChartScrollPaneList().get(1), view.getRightComponent());
	}

	@Test
	void draggingTheSeparatorAndTheRightEdge() throws Exception {
		Gui.onEdt(() -> editor.controlAPI.newSE(5, editor.environment.atomConditionList.get(0)));
		Gui.paint(scc);
		StructureElementMethod method = scc.getStructureElementMethod();
		// the if spans the body list, x 9 .. width - 10; its branches start two rows below its top
		int l = 9, r = method.getWidth() - 10, y = rh + 2 + 2 * rh + 5;
		int nr = l + 3 + (r - l - 5) / 2;
		Gui.mouse(scc, MouseEvent.MOUSE_PRESSED, nr, y, 1);
		Gui.mouse(scc, MouseEvent.MOUSE_DRAGGED, nr - 50, y, 1);
		Gui.mouse(scc, MouseEvent.MOUSE_RELEASED, nr - 50, y, 1);
		float seperator = ((StructureElementIf) main().get(0)).getSeperator();
		assertEquals((nr - 50 - l - 3) / (float) (r - l - 5), seperator, 0.001f);

		Gui.paint(scc);
		int width = method.getWidth();
		Gui.mouse(scc, MouseEvent.MOUSE_PRESSED, width - 1, rh / 2, 1);
		Gui.mouse(scc, MouseEvent.MOUSE_DRAGGED, width + 99, rh / 2, 1);
		assertEquals(width + 100, method.getWidth());
		// never narrower than the min width
		Gui.mouse(scc, MouseEvent.MOUSE_DRAGGED, 5, rh / 2, 1);
		Gui.mouse(scc, MouseEvent.MOUSE_RELEASED, 5, rh / 2, 1);
		assertEquals(method.getMinWidth(), method.getWidth());
	}

	@Test
	void saveAsAndOpenRoundTripIntoANewTab() throws Exception {
		insert(3, 4);
		File dir = Files.createTempDirectory("hase").toFile();
		Gui.later(() -> {
			try {
				Gui.menu(editor, "Datei", "Speichern unter ...");
			} catch (Exception e) {
			}
		});
		Gui.waitFor(() -> ControlAPI.fc.isShowing());
		Gui.onEdt(() -> {
			ControlAPI.fc.setSelectedFile(new File(dir, "prog"));
			ControlAPI.fc.approveSelection();
		});
		File saved = new File(dir, "prog.hase");
		Gui.waitFor(() -> saved.exists());

		Gui.later(() -> {
			try {
				Gui.menu(editor, "Datei", "Öffnen ...");
			} catch (Exception e) {
			}
		});
		Gui.waitFor(() -> ControlAPI.fc.isShowing());
		Gui.onEdt(() -> {
			ControlAPI.fc.setSelectedFile(saved);
			ControlAPI.fc.approveSelection();
		});
		Gui.waitFor(() -> editor.model.size() == 2);
		assertEquals(saved.getAbsolutePath(), editor.viewAPI.getSelectedProgramView().getProg().getFileName());
		assertEquals("[vor();, linksUm();]", texts());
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
		Gui.click(scc, width / 2, rh + 2 + rh);
		Gui.menu(editor, "Bearbeiten", "Einfügen");
		assertEquals("[linksUm();, vor();]", texts());

		Gui.paint(scc);
		Gui.click(scc, width / 2, rh + 2 + rh / 2);
		Gui.menu(editor, "Bearbeiten", "Kopieren");
		Gui.paint(scc);
		Gui.click(scc, width / 2, rh + 2 + 2 * rh);
		Gui.menu(editor, "Bearbeiten", "Einfügen");
		assertEquals("[linksUm();, vor();, linksUm();]", texts());
		assertNotEquals(main().get(0), main().get(2));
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
		assertEquals(Printable.PAGE_EXISTS, (int) Gui.onEdt(() -> editor.controlAPI.print(page.getGraphics(), pf, 0)));
		assertEquals(Printable.NO_SUCH_PAGE, (int) Gui.onEdt(() -> editor.controlAPI.print(page.getGraphics(), pf, 1)));
		// the chart is drawn into the imageable area, which was black before
		int x = (int) (pf.getImageableX() + pf.getImageableWidth() / 2), y = (int) pf.getImageableY() + 5;
		assertNotEquals(0, page.getRGB(x, y) & 0xffffff);
	}
}

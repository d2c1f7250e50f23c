/*
 * Drives the structogram editor through its real GUI. Each test starts the program with Gui.start,
 * then clicks buttons drawn on the chart at pixel positions measured in row heights. It picks
 * entries from the popup menus that appear, then checks the selected method's element list, its
 * name and type, the method list or the system clipboard. Most model and view access runs inside
 * Gui.onEdt. scc() paints the chart before returning it, so steps that change the model fetch the
 * chart again before the next click.
 */
package de.daldatix.struktogrammeditor.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.daldatix.Gui;
import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.controller.mouseandtransfer.StructureChartComponentMouseAndMotionListener;
import de.daldatix.struktogrammeditor.controller.mouseandtransfer.TransferableSEL;
import de.daldatix.struktogrammeditor.model.Condition;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElement;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementBlock;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementMethod;
import de.daldatix.struktogrammeditor.view.dialog.DnDPopupMenu;
import de.daldatix.struktogrammeditor.view.structureChart.CursorPosition;
import de.daldatix.struktogrammeditor.view.structureChart.StructureChartComponent;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The menus of the chart's hover buttons, clicked as a user does in the program as main starts it.
 */
class PopupMenuTest {

	private HaSE editor;
	/**
	 * Row height of the current skin, read once per test; click y values are written as multiples
	 * of it plus small offsets, so rh + 2 lies just inside the second row.
	 */
	private int rh;

	@BeforeEach
	void start() throws Exception {
		editor = Gui.start();
		rh = editor.environment.skin.getRowHeight();
	}

	@AfterEach
	void close() throws Exception {
		// Disposes the frame on the event thread so each test works only with the editor its own
		// start created.
		Gui.onEdt(() -> editor.gui.dispose());
	}

	private StructureChartComponent scc() throws Exception {
		// Looks up the chart of whichever method is selected now, so it must be called again after
		// the selection changes.
		StructureChartComponent scc = Gui.onEdt(() -> editor.viewAPI.getSelectedStructureChartComponent());
		Gui.paint(scc);
		return scc;
	}

	/** Shows the method at the index of the method list and paints its chart. */
	private StructureChartComponent showMethod(int index) throws Exception {
		// Selecting a list index switches the shown chart; index 0 is main and index 1 is the
		// first added method.
		Gui.onEdt(() -> editor.viewAPI.getSelectedProgramView().getMethodList().setSelectedIndex(index));
		return scc();
	}

	/** Clicks the select button of the element (or method title) whose row holds y. */
	private void select(StructureChartComponent scc, int y) throws Exception {
		Gui.click(scc, scc.getWidth() - 20, y);
	}

	private ArrayList<StructureElement> body() throws Exception {
		// The live element list of the selected method, so the tests read positions directly, with
		// get(0) being the first element of the body.
		return Gui.onEdt(() -> editor.viewAPI.getSelectedStructureElementMethod().getSel());
	}

	/** Adds a boolean method and shows it; its body is the appended return. */
	private void newBooleanMethod() throws Exception {
		Gui.onEdt(() -> editor.controlAPI.newMethod());
		showMethod(1);
		makeBoolean();
	}

	private void makeBoolean() throws Exception {
		Gui.onEdt(() -> {
			StructureElementMethod m = editor.viewAPI.getSelectedStructureElementMethod();
			m.setType("boolean");
			// addReturnIfRequired appends the return that the tests later expect as the body's
			// last element, shown as "return (vornFrei());".
			m.addReturnIfRequired();
		});
	}

	private static String clipboardText() throws Exception {
		// Reads the system clipboard as a string on the event thread; the cast assumes the copy
		// and cut buttons put plain text there.
		return Gui.onEdt(() -> (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	private static String returnText(StructureElement se) {
		// Casts to a block so the return prints with its condition, such as "return (kornDa());",
		// which toString alone is not used for.
		return ((StructureElementBlock) se).toStringWithCondition();
	}

	@Test
	void blockButtonOfAGapInsertsACommand() throws Exception {
		StructureChartComponent scc = scc();
		Gui.click(scc, 19, rh + 2);
		Gui.choose("vor();");
		assertEquals("vor();", body().get(0).toString());
	}

	@Test
	void returnOfABooleanMethodTakesAConditionAndDropsTheReturnItMakesUnreachable() throws Exception {
		newBooleanMethod();
		Gui.click(scc(), 19, rh + 2);
		// The new return goes before the appended one; the size of 1 shows that the later return,
		// which nothing could reach, was removed.
		Gui.choose("return", "kornDa()");
		assertEquals(1, body().size());
		assertEquals("return (kornDa());", returnText(body().get(0)));
	}

	@Test
	void returnAtTheEndOfAnIfBranchKeepsTheReturnAfterTheIf() throws Exception {
		// The else branch stays empty, so the if does not end the method and its return stays reachable.
		newBooleanMethod();
		Gui.onEdt(() -> {
			editor.viewAPI.getCursorPosition().setIndex(0);
			// Inserts an if with the first atom condition at the start of the body, so the click
			// below falls inside the if's first branch.
			editor.controlAPI.newSE(StructureElement.IFBLOCK, editor.environment.atomConditionList.get(0));
		});
		Gui.click(scc(), 22, 3 * rh + 2);
		Gui.choose("return", "kornDa()");
		assertEquals(2, body().size());
		// The new return sits inside the first branch list of the if, while the method's own
		// return stays as element 1.
		assertEquals("return (kornDa());", returnText(body().get(0).getStructureElementList(0).get(0)));
		assertEquals("return (vornFrei());", returnText(body().get(1)));
	}

	@Test
	void methodMenuMakesAMethodBooleanAndRenamesItWithItsCalls() throws Exception {
		Gui.onEdt(() -> editor.controlAPI.newMethod());
		StructureChartComponent scc = showMethod(1);
		StructureElementMethod m = Gui.onEdt(() -> editor.viewAPI.getSelectedStructureElementMethod());
		select(scc, rh / 2);
		assertEquals(List.of("void", "boolean", "Namen ändern ..."), Gui.popupTexts());
		// Choosing boolean also gives the body a return as its first element, as the next
		// assertion shows.
		Gui.choose("boolean");
		assertEquals("boolean", m.getType());
		assertEquals(StructureElement.RETURNBLOCK, body().get(0).getStructureTyp());

		// main calls it in the condition of an if
		Gui.click(showMethod(0), 38, rh + 2);
		Gui.choose("methode()");
		Condition call = body().get(0).getCondition();
		// and as a command
		StructureElementBlock command = Gui.onEdt(() -> Gui.add(editor.viewAPI.getSelectedStructureElementMethod(), 0, new StructureElementBlock("methode();", editor, 1)));

		scc = showMethod(1);
		select(scc, rh / 2);
		// While main still calls the method in an if condition, choosing void leaves the type
		// boolean.
		Gui.choose("void");
		assertEquals("boolean", m.getType());

		select(scc, rh / 2);
		// chooseLater lets the test go on and find the rename dialog with Gui.window after the
		// item opens it.
		Gui.chooseLater("Namen ändern ...");
		JDialog dialog = Gui.window(JDialog.class);
		assertEquals("Methodennamen ändern", dialog.getTitle());
		Gui.onEdt(() -> Gui.find(dialog, JTextField.class, t -> true).setText("frei"));
		Gui.press(dialog, "OK");
		Gui.waitFor(() -> !dialog.isShowing());
		assertEquals("frei", m.getName());
		// The Condition and block captured earlier now show the new name, so renaming rewrites
		// existing calls in place.
		assertEquals("frei()", call.toString());
		assertEquals("frei();", command.toString());
	}

	@Test
	void newMethodsAndTheirTitleButtonsDeleteCopyAndCutWhileTheChartsShowTheirMethods() throws Exception {
		Gui.menu(editor, "Bearbeiten", "Neue Methode");
		Gui.menu(editor, "Bearbeiten", "Neue Methode");
		StructureChartComponent scc = scc();
		// main cannot be deleted
		titleButton(scc, 2);
		assertEquals("[void main(), void methode(), void methode1()]", methods());
		// copy vor(); with its copy button
		Gui.click(scc, 19, rh + 2);
		Gui.choose("vor();");
		// This x works out to width minus 83, clicking the copy button of the vor(); row rather
		// than a title button.
		Gui.click(scc(), scc.getWidth() - 10 - 3 - 3 * 20 - 10, rh + 2 + rh / 2);
		// nor cut, and the refused cut leaves the clipboard as it was
		String copied = clipboardText();
		titleButton(scc, 4);
		assertEquals("[void main(), void methode(), void methode1()]", methods());
		assertEquals(copied, clipboardText());

		titleButton(showMethod(1), 2);
		assertEquals("[void main(), void methode1()]", methods());
		MainFrameContentPanelProgramView view = editor.viewAPI.getSelectedProgramView();
		// After deletion the right pane shows the scroll pane at index 1, methode1's chart, which
		// Einfügen then pastes into.
		assertSame(view.getStructureChartScrollPaneList().get(1), view.getRightComponent());
		Gui.menu(editor, "Bearbeiten", "Einfügen");
		assertEquals("[vor();]", body().toString());

		// a boolean method's source holds the value it returns
		makeBoolean();
		String nl = editor.environment.getNl();
		// The expected copy uses the editor's line separator and four-space indentation, ending
		// with the return of the boolean method.
		String source = "boolean methode1() {" + nl + "    vor();" + nl + "    return (vornFrei());" + nl + "}" + nl;
		titleButton(scc(), 3);
		assertEquals(source, clipboardText());
		// Overwrites the clipboard so the final check proves the cut itself wrote the source
		// again.
		Gui.onEdt(() -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(""), null));
		titleButton(scc(), 4);
		assertEquals("[void main()]", methods());
		assertEquals(source, clipboardText());
	}

	/** Clicks button n of the method's title, counted from the right. */
	private void titleButton(StructureChartComponent scc, int n) throws Exception {
		// For n = 2 this clicks at width minus 54, at half a row's height inside the title.
		Gui.click(scc, scc.getWidth() - 4 - n * 20 - 10, rh / 2);
	}

	private String methods() throws Exception {
		return Gui.onEdt(() -> editor.viewAPI.getSelectedProgramView().getMethodListModel().toString());
	}

	@Test
	void aNameInUseIsRefusedWithAMessage() throws Exception {
		Gui.onEdt(() -> editor.controlAPI.newMethod());
		select(showMethod(1), rh / 2);
		Gui.chooseLater("Namen ändern ...");
		JDialog input = Gui.window(JDialog.class);
		Gui.onEdt(() -> Gui.find(input, JTextField.class, t -> true).setText("main"));
		Gui.press(input, "OK");
		// Waits until a second dialog, the error message, is showing instead of the input dialog.
		Gui.waitFor(() -> Gui.showing(JDialog.class) != null && Gui.showing(JDialog.class) != input);
		JDialog message = Gui.showing(JDialog.class);
		assertNotNull(Gui.onEdt(() -> Gui.find(message, JLabel.class, l -> "Dieser Name ist nicht erlaubt oder schon vergeben.".equals(l.getText()))));
		Gui.press(message, "OK");
		// The refused name leaves the method called methode.
		assertEquals("methode", Gui.onEdt(() -> editor.viewAPI.getSelectedStructureElementMethod().getName()));
	}

	@Test
	void rightDragOntoAnotherGapMovesTheElementThroughTheDropMenu() throws Exception {
		Gui.onEdt(() -> {
			editor.controlAPI.newSE(StructureElement.BLOCK, editor.environment.getAtomBlockList().get(3));
			editor.controlAPI.newSE(StructureElement.BLOCK, editor.environment.getAtomBlockList().get(4));
		});
		StructureChartComponent scc = scc();
		StructureChartComponentMouseAndMotionListener ml = scc.getHaSEMouseListener();
		// Button 3 is the right button; pressing on the second row selects the first element as
		// the drag source.
		Gui.mouse(scc, MouseEvent.MOUSE_PRESSED, 30, rh + 2 + rh / 2, 3);
		// what the drag gesture and the drop do with the right button
		Point to = new Point(30, rh + 2 + 2 * rh);
		// Performs by hand what a right-button drag and drop do: it copies the selection into the
		// transferable, gives it an id, and sets ASK mode so the drop asks through a menu. It then
		// resolves the gap under the target point and opens the drop menu there.
		Gui.onEdt(() -> {
			TransferableSEL t = scc.getHaSEDragNDropManager().getTransferable();
			t.copySelection();
			t.genId();
			t.setMode(TransferableSEL.ASK);
			ml.resetMode();
			CursorPosition cp = ml.getCursorForCoordinates(to);
			try {
				new DnDPopupMenu(editor, (Object[]) t.getTransferData(t.dataFlavorSELSelection), cp, scc, to.x, to.y);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		Gui.choose("Hierher verschieben");
		// The first element moved below the second, so their order is swapped.
		assertEquals("[linksUm();, vor();]", body().toString());
	}
}

package de.daldatix.struktogrammeditor.view;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.RequestRejectedExecption;
import de.daldatix.struktogrammeditor.controller.EditorAction;
import de.daldatix.struktogrammeditor.controller.mouseandtransfer.StructureChartComponentMouseAndMotionListener;
import de.daldatix.struktogrammeditor.model.Condition;
import de.daldatix.struktogrammeditor.model.environment.AtomicItem;
import de.daldatix.struktogrammeditor.model.environment.EnvironmentLanguage;
import de.daldatix.struktogrammeditor.model.environment.EnvironmentTargetProgrammingLanguage;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElement;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementMethod;
import de.daldatix.struktogrammeditor.view.dialog.ConditionDialog;
import de.daldatix.struktogrammeditor.view.structureChart.CursorPosition;
import de.daldatix.struktogrammeditor.view.structureChart.StructureChartComponent;
import de.daldatix.struktogrammeditor.view.structureChart.StructureChartSelectionList;

import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Diese Klasse fungiert als Schnittstelle zur Oberfläche. Alle Abfragen beziehen sich auf das
 * Programm des gewählten Tabs und dessen gewählte Methode. Die Menüs lösen EditorActions aus,
 * damit die Daten nur über das ControlAPI verändert werden.
 */
public class ViewAPI {

	/** how long a reported result stays in the status bar */
	private static final long STATUSMILLIS = 4000;

	private HaSE editor;

	/** when the status bar gets the default text back; 0: never */
	private volatile long statusResetTime = 0;

	public ViewAPI(HaSE editor) {
		this.editor = editor;
	}

	public MainFrameContentPanelProgramView getSelectedProgramView() {
		return editor.gui.getMainFrameContentPanel().getSelectedProgramView();
	}

	public StructureChartComponent getSelectedStructureChartComponent() {
		return getSelectedProgramView().getSelectedStructureChartComponent();
	}

	public StructureChartSelectionList getSelectionList() {
		return getSelectedStructureChartComponent().getSelectionList();
	}

	public CursorPosition getCursorPosition() {
		return getSelectedStructureChartComponent().getCursorPosition();
	}

	public StructureChartComponentMouseAndMotionListener getHaSEMouseListener() {
		return getSelectedStructureChartComponent().getHaSEMouseListener();
	}

	public StructureElementMethod getSelectedStructureElementMethod() {
		return getSelectedStructureChartComponent().getStructureElementMethod();
	}

	/**
	 * @return the first element of the selection
	 * @throws RequestRejectedExecption
	 *             if nothing is selected
	 */
	public StructureElement getSelectedSE() throws RequestRejectedExecption {
		return getSelectionList().getFirstSE();
	}

	public void setSelectedProgramView(MainFrameContentPanelProgramView view) {
		editor.gui.getMainFrameContentPanel().setSelectedProgramView(view);
	}

	public void setSelectedStructureChartComponent(StructureChartComponent scc) {
		getSelectedProgramView().selectStructureChartComponent(scc);
	}

	/**
	 * Marks the selected method as changed and repaints it. Before the window
	 * shows a program there is nothing to mark.
	 */
	public void markStructureElementMethodAsChanged() {
		if (editor.gui == null || editor.gui.getMainFrameContentPanel() == null || getSelectedProgramView() == null) {
			return;
		}
		getSelectedStructureElementMethod().setChanged(true);
		getSelectedStructureChartComponent().repaint();
	}

	/**
	 * Shows a result in the status bar; a few seconds later the default text
	 * comes back.
	 */
	public void setStatusText(String text) {
		editor.gui.getMainFrameContentPanel().getStatusBar().setText(text);
		statusResetTime = System.currentTimeMillis() + STATUSMILLIS;
	}

	/**
	 * Shows the text in the status bar until another text replaces it.
	 * 
	 * @param seconds
	 *            not read; every caller passes 0
	 */
	public void setStatusText(String text, int seconds) {
		editor.gui.getMainFrameContentPanel().getStatusBar().setText(text);
		statusResetTime = 0;
	}

	/**
	 * Called by the animator on each tick: puts the default text back once
	 * the time of a reported result is over.
	 */
	public void animatedUpdate() {
		if (statusResetTime != 0 && System.currentTimeMillis() >= statusResetTime) {
			statusResetTime = 0;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setStatusText(editor.environment.language.get(EnvironmentLanguage.STATUSDEFAULTTEXT), 0);
				}
			});
		}
	}

	/**
	 * Scrolls the selected chart so that the cursor is visible.
	 */
	public void centerViewportToCursor() {
		getSelectedStructureChartComponent().scrollRectToVisible(editor.environment.skin.getCursor().getRectangle());
	}

	/* POPUP MENUS AND DIALOGS */

	/**
	 * @return the atom conditions and a call of each boolean method of the
	 *         selected program
	 */
	public ArrayList<AtomicItem> getConditionItems() {
		ArrayList<AtomicItem> items = new ArrayList<AtomicItem>(editor.environment.atomConditionList);
		ArrayList<StructureElementMethod> methods = getSelectedProgramView().getProg().getMethodList();
		for (int i = 0; i < methods.size(); i++) {
			if (methods.get(i).getType().equals(editor.environment.targetProgrammingLanguage.getTypeList()[1])) {
				String call = methods.get(i).getName() + "()";
				items.add(new AtomicItem(call, call, methods.get(i).toString()));
			}
		}
		return items;
	}

	/**
	 * A menu entry with the text and tool tip that dispatches the action.
	 */
	public static JMenuItem newMenuItem(String text, String toolTip, EditorAction action) {
		JMenuItem item = new JMenuItem(text);
		item.setToolTipText(toolTip);
		item.addActionListener(action);
		return item;
	}

	/**
	 * Adds the conditions and "compose" to menu. Each entry dispatches actionTyp
	 * with {condition} or, when extra is given, {condition, extra}; compose
	 * hands null as condition, which opens the condition dialog.
	 */
	private void addConditionItems(Container menu, int actionTyp, Object extra) {
		ArrayList<AtomicItem> items = getConditionItems();
		for (int i = 0; i < items.size(); i++) {
			menu.add(newMenuItem(items.get(i).getHumanText(), items.get(i).getToolTip(), new EditorAction(actionTyp, editor, (extra == null) ? new Object[] {items.get(i)} : new Object[] {items.get(i), extra})));
		}
		menu.add(newMenuItem(editor.environment.language.get(EnvironmentLanguage.CONDITIONCOMPOSING), null, new EditorAction(actionTyp, editor, (extra == null) ? new Object[] {null} : new Object[] {null, extra})));
	}

	/**
	 * An entry that inserts a block of the type, or changes the selected block
	 * to it.
	 */
	private JMenuItem newBlockTypeItem(AtomicItem ai, int type, boolean newSE) {
		return newMenuItem(ai.getHumanText(), ai.getToolTip(), newSE ? new EditorAction(type, editor, new Object[] {ai}) : new EditorAction(EditorAction.CHANGEATOMICBLOCKTYPE, editor, new Object[] {ai, type}));
	}

	/**
	 * The menu of the block types: the hamster's commands, calls of the void
	 * methods, break and continue, and return where they are allowed.
	 * 
	 * @param newSE
	 *            true: insert at the cursor; false: change the selected block
	 */
	public void popupSelectSETypeMenu(int x, int y, boolean newSE) {
		try {
			JPopupMenu menu = new JPopupMenu();
			menu.setToolTipText(editor.environment.language.get(EnvironmentLanguage.TOOLTIPPOPUPMENUBLOCKTYP));
			ArrayList<AtomicItem> blocks = editor.environment.getAtomBlockList();
			for (int i = 3; i < blocks.size(); i++) {
				menu.add(newBlockTypeItem(blocks.get(i), StructureElement.BLOCK, newSE));
			}
			EnvironmentTargetProgrammingLanguage language = editor.environment.targetProgrammingLanguage;
			ArrayList<StructureElementMethod> methods = getSelectedProgramView().getProg().getMethodList();
			for (int i = 0; i < methods.size(); i++) {
				if (methods.get(i).getType().equals(language.getTypeList()[0])) {
					String call = language.genMethodCallName(methods.get(i).getName(), methods.get(i).getParam());
					menu.add(newBlockTypeItem(new AtomicItem(call, call, methods.get(i).toString()), StructureElement.SUBROUTINE, newSE));
				}
			}

			CursorPosition cp = getCursorPosition();
			StructureElement se = newSE ? cp.getMotherSE() : getSelectedSE();
			if (newSE ? StructureElement.isNewBreakAllowed(cp.getMotherSE(), cp.getStructureElementListIndex(), cp.getIndex(), editor) : se.isBreakAllowed(editor)) {
				menu.add(newBlockTypeItem(blocks.get(1), StructureElement.BREAKBLOCK, newSE));
				menu.add(newBlockTypeItem(blocks.get(2), StructureElement.CONTINUEBLOCK, newSE));
			}

			// Where a plain return is not allowed, the element that a new return would make
			// unreachable is removed with it.
			StructureElement remove = newSE ? StructureElement.getRemoveSeToAllowAddNewReturn(cp.getMotherSE(), cp.getStructureElementListIndex(), cp.getIndex(), editor) : se.getRemoveSeToAllowChangeToReturn(editor);
			boolean returnAllowed = newSE ? StructureElement.isNewReturnAllowed(cp.getMotherSE(), cp.getStructureElementListIndex(), cp.getIndex(), editor) : se.isReturnAllowed(editor);
			if (returnAllowed || remove != null) {
				AtomicItem ret = blocks.get(0);
				if (StructureElement.isBooleanMethod(se, editor)) {
					JMenu conditionMenu = new JMenu(ret.getHumanText());
					conditionMenu.setToolTipText(ret.getToolTip());
					if (returnAllowed) {
						addConditionItems(conditionMenu, newSE ? EditorAction.CREATERETURNBLOCKWITHCONDITION : EditorAction.CHANGEATOMICBLOCKTYPEWITHCONDITION, null);
					} else {
						addConditionItems(conditionMenu, newSE ? EditorAction.CREATERETURNBLOCKANDREMOVESEWITHCONDITION : EditorAction.CHANGEATOMICBLOCKTYPEANDREMOVESEWITHCONDITION, remove);
					}
					menu.add(conditionMenu);
				} else if (returnAllowed) {
					menu.add(newBlockTypeItem(ret, StructureElement.RETURNBLOCK, newSE));
				} else {
					menu.add(newMenuItem(ret.getHumanText(), ret.getToolTip(), new EditorAction(newSE ? EditorAction.CREATERETURNBLOCKANDREMOVESE : EditorAction.CHANGEATOMICBLOCKTYPEANDREMOVESE, editor, new Object[] {ret, StructureElement.RETURNBLOCK, remove})));
				}
			}
			menu.show(getSelectedStructureChartComponent(), x, y);
		} catch (Exception e) {
			editor.environment.errorLog.println("ViewAPI.popupSelectSETypeMenu(int x, int y, boolean newSE)");
			editor.environment.errorLog.println(e.toString());
		}
	}

	/**
	 * The menu of the conditions.
	 * 
	 * @param seId
	 *            IFBLOCK, WHILELOOP, DOWHILELOOP: insert that element at the cursor;
	 *            -1: change the condition of the selected element
	 */
	public void popupSelectConditionMenu(int x, int y, int seId) {
		try {
			JPopupMenu menu = new JPopupMenu();
			menu.setToolTipText(editor.environment.language.get(EnvironmentLanguage.TOOLTIPPOPUPMENUCONDITIONTYP));
			addConditionItems(menu, (seId == -1) ? EditorAction.CHANGECONDITON : seId, null);
			menu.show(getSelectedStructureChartComponent(), x, y);
		} catch (Exception e) {
			editor.environment.errorLog.println("ViewAPI.popupSelectConditionMenu(int x, int y, int seId)");
			editor.environment.errorLog.println(e.toString());
		}
	}

	/**
	 * The menu of a method's title: its return types and the name change.
	 */
	public void popupSelectMethodMenu(int x, int y, boolean b) {
		try {
			JPopupMenu menu = new JPopupMenu();
			menu.setToolTipText(editor.environment.language.get(EnvironmentLanguage.TOOLTIPPOPUPMENUMETHODTYPE));
			String[] types = editor.environment.targetProgrammingLanguage.getTypeList();
			String[] toolTips = editor.environment.targetProgrammingLanguage.getTypeToolTipList();
			for (int i = 0; i < types.length; i++) {
				menu.add(newMenuItem(types[i], toolTips[i], new EditorAction(EditorAction.CHANGEMETHODTYPE, editor, types[i])));
			}
			menu.add(newMenuItem(editor.environment.language.get(EnvironmentLanguage.METHODNAMECHANGE), null, new EditorAction(EditorAction.CHANGEMETHODNAME, editor)));
			menu.show(getSelectedStructureChartComponent(), x, y);
		} catch (Exception e) {
			editor.environment.errorLog.println("ViewAPI.popupSelectMethodMenu(int x, int y, boolean b)");
			editor.environment.errorLog.println(e.toString());
		}
	}

	/**
	 * Asks for a new name of the selected method. A refused name is reported.
	 */
	public void popupChnageMethodNameDialog() {
		StructureElementMethod method = getSelectedStructureElementMethod();
		String oldName = method.getName();
		Object newName = JOptionPane.showInputDialog(editor.gui, null, editor.environment.language.get(EnvironmentLanguage.TITLEMETHODNAMEDIALOG), JOptionPane.PLAIN_MESSAGE, null, null, oldName);
		if (newName == null) {
			return;
		}
		editor.controlAPI.renameMethod(method, (String) newName, oldName);
		if (!method.getName().equals(newName)) {
			JOptionPane.showMessageDialog(editor.gui, editor.environment.language.get(EnvironmentLanguage.METHODNAMENOTALLOWED), editor.environment.language.get(EnvironmentLanguage.TITLEMETHODNAMEDIALOG), JOptionPane.WARNING_MESSAGE);
		}
		getSelectedProgramView().getMethodList().repaint();
	}

	/**
	 * Opens the condition dialog for c.
	 * 
	 * @param se
	 *            the element that holds c
	 */
	public void popupConditionDialog(Condition c, StructureElement se) {
		new ConditionDialog(editor, c);
	}
}

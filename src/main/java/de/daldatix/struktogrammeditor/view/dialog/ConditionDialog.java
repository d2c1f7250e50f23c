package de.daldatix.struktogrammeditor.view.dialog;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.controller.EditorAction;
import de.daldatix.struktogrammeditor.model.Condition;
import de.daldatix.struktogrammeditor.model.environment.AtomicItem;
import de.daldatix.struktogrammeditor.model.environment.ConditionComposition;
import de.daldatix.struktogrammeditor.model.environment.EnvironmentLanguage;
import de.daldatix.struktogrammeditor.view.ViewAPI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Zeigt eine Bedingung als Baum: jeder Teil ist ein anklickbarer Kasten mit seinem Text, ein
 * zusammengesetzter Teil enthält die Kästen seiner Operanden. Ein Klick auf einen Teil öffnet
 * dessen Menü. OK behält die Bedingung, Abbrechen stellt sie wieder her, wie sie beim Öffnen war.
 */
public class ConditionDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private HaSE editor;
	/** the condition that is edited */
	private Condition condition;
	/** the condition as it was when the dialog opened */
	private Condition backup;
	private JPanel workPanel;

	public ConditionDialog(HaSE editor, Condition condition) {
		super(editor.gui, editor.environment.language.get(EnvironmentLanguage.TITLECONDITIONDIALOG), true);
		this.editor = editor;
		this.condition = condition;
		this.backup = new Condition(condition);

		workPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton ok = new JButton(editor.environment.language.get(EnvironmentLanguage.DIALOGOK));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		JButton cancel = new JButton(editor.environment.language.get(EnvironmentLanguage.DIALOGCANCEL));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ConditionDialog.this.condition.copyData(backup);
				close();
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(ok);
		buttonPanel.add(cancel);
		getContentPane().add(workPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		updateWorkPanel();
		setLocationRelativeTo(editor.gui);
		setVisible(true);
	}

	private void close() {
		dispose();
		editor.viewAPI.markStructureElementMethodAsChanged();
	}

	/**
	 * Builds the tree shown anew, after each change of the condition.
	 */
	public void updateWorkPanel() {
		workPanel.removeAll();
		workPanel.add(createPartBox(condition));
		pack();
		repaint();
	}

	/**
	 * A box for the part: its text, or the code parts of its composition around
	 * the boxes of its operands.
	 */
	private JComponent createPartBox(final Condition part) {
		final JPanel box = new JPanel(new FlowLayout(FlowLayout.CENTER, 3, 3));
		box.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		box.setToolTipText(part.toString());
		if (part.isAtomic()) {
			box.add(new JLabel(part.getText()));
		} else {
			String[] codeText = part.getComposition().getCodeText();
			box.add(new JLabel(codeText[0]));
			box.add(createPartBox(part.getA()));
			box.add(new JLabel(codeText[1]));
			if (!part.getComposition().isSingleValue()) {
				box.add(createPartBox(part.getB()));
				box.add(new JLabel(codeText[2]));
			}
		}
		box.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				createPartMenu(part).show(box, e.getX(), e.getY());
			}
		});
		return box;
	}

	/**
	 * The menu of a part: replace it with an atom condition or a composition,
	 * enclose it with a composition, and for a composed part replace it with one
	 * of its operands.
	 */
	private JPopupMenu createPartMenu(Condition part) {
		JPopupMenu menu = new JPopupMenu();

		JMenu atomMenu = new JMenu(editor.environment.language.get(EnvironmentLanguage.SUBCONDITIONATOM));
		ArrayList<AtomicItem> items = editor.viewAPI.getConditionItems();
		for (int i = 0; i < items.size(); i++) {
			atomMenu.add(ViewAPI.newMenuItem(items.get(i).getHumanText(), items.get(i).getToolTip(), new EditorAction(EditorAction.CHANGECONDITONFROMDIALOGAI, editor, new Object[] {this, items.get(i), part})));
		}
		menu.add(atomMenu);

		JMenu compositionMenu = new JMenu(editor.environment.language.get(EnvironmentLanguage.SUBCONDITIONCOMPOSING));
		JMenu encloseMenu = new JMenu(editor.environment.language.get(EnvironmentLanguage.SUBCONDITIONCOMPOSINGENCLOSE));
		ArrayList<ConditionComposition> compositions = editor.environment.conditionCompositionList;
		for (int i = 0; i < compositions.size(); i++) {
			ConditionComposition cc = compositions.get(i);
			compositionMenu.add(ViewAPI.newMenuItem(cc.getHumanText(), cc.getToolTip(), new EditorAction(EditorAction.CHANGECONDITONFROMDIALOGCC, editor, new Object[] {this, cc, part})));
			encloseMenu.add(ViewAPI.newMenuItem(cc.getHumanText(), cc.getToolTip(), new EditorAction(EditorAction.CHANGECONDITONFROMDIALOGCCENCLOSE, editor, new Object[] {this, cc, part})));
		}
		menu.add(compositionMenu);
		menu.add(encloseMenu);

		if (!part.isAtomic()) {
			menu.add(ViewAPI.newMenuItem(editor.environment.language.get(EnvironmentLanguage.SUBCONDITIONCOMPOSINGREPLACEA), null, new EditorAction(EditorAction.CHANGECONDITONFROMDIALOGWITHCHILDA, editor, new Object[] {this, part})));
			if (!part.getComposition().isSingleValue()) {
				menu.add(ViewAPI.newMenuItem(editor.environment.language.get(EnvironmentLanguage.SUBCONDITIONCOMPOSINGREPLACEB), null, new EditorAction(EditorAction.CHANGECONDITONFROMDIALOGWITHCHILDB, editor, new Object[] {this, part})));
			}
		}
		return menu;
	}
}

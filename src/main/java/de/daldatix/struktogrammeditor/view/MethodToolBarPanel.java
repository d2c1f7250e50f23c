/*
 * A left-aligned row holding one button, labelled from the current language, whose click
 * dispatches the NEWMETHOD editor action; the panel keeps no state of its own.
 */
package de.daldatix.struktogrammeditor.view;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.controller.EditorAction;
import de.daldatix.struktogrammeditor.model.environment.EnvironmentLanguage;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The toolbar above the method list, with a button for a new method.
 */
public class MethodToolBarPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public MethodToolBarPanel(HaSE editor) {
		super(new FlowLayout(FlowLayout.LEFT));
		JButton newMethodButton = new JButton(editor.environment.language.get(EnvironmentLanguage.NEWMETHOD));
		// One EditorAction is built here and reused for every click of the button.
		newMethodButton.addActionListener(new EditorAction(EditorAction.NEWMETHOD, editor));
		add(newMethodButton);
	}
}

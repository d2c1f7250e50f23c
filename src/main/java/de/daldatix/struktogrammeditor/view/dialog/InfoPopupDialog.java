/*
 * Builds and shows a non-modal dialog at once: a label with 10-pixel padding and the text left of
 * the icon, above a centred OK button that disposes the dialog. Because the dialog is not modal,
 * the constructor returns right after setVisible.
 */
package de.daldatix.struktogrammeditor.view.dialog;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.environment.EnvironmentLanguage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows a message beside an icon with an OK button. It does not block the
 * caller.
 */
public class InfoPopupDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public InfoPopupDialog(Frame owner, HaSE editor, String title, String text, Icon icon) {
		super(owner, title, false);
		JLabel label = new JLabel(text, icon, JLabel.LEFT);
		label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JButton ok = new JButton(editor.environment.language.get(EnvironmentLanguage.DIALOGOK));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(ok);
		getContentPane().add(label, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// pack has to come before setLocationRelativeTo, because centring on the owner uses the
		// packed size; packing later would leave the dialog off-centre.
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}
}

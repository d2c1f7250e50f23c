package de.daldatix.struktogrammeditor.view;

import de.daldatix.struktogrammeditor.HaSE;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A button of a toolbar. It adds itself to the toolbar. The icons are the
 * normal, the mouse over and the pressed icon.
 */
public class ToolBarButton extends JButton {

	private static final long serialVersionUID = 1L;

	public ToolBarButton(JPanel toolbar, HaSE editor, Icon[] icons, String toolTip, ActionListener action) {
		super(icons[0]);
		setRolloverIcon(icons[1]);
		setPressedIcon(icons[2]);
		setToolTipText(toolTip);
		setMargin(new Insets(0, 0, 0, 0));
		addActionListener(action);
		toolbar.add(this);
	}
}

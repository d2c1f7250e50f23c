package de.daldatix.struktogrammeditor.view;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.controller.EditorAction;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the main window ends the program as File > Exit does.
 */
public class MainFrameWindowListener extends WindowAdapter {

	private HaSE editor;

	public MainFrameWindowListener(HaSE editor) {
		this.editor = editor;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		new EditorAction(EditorAction.EXIT, editor).actionPerformed(null);
	}
}

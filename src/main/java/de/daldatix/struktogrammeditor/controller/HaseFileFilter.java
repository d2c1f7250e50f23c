/*
 * Filters a file chooser so it shows folders and any file whose name ends in a dot plus one of the
 * target language's extensions, labelled with that language's filter description.
 */
package de.daldatix.struktogrammeditor.controller;

import de.daldatix.struktogrammeditor.HaSE;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the program files of the target language.
 */
public class HaseFileFilter extends FileFilter {

	private HaSE editor;

	public HaseFileFilter(HaSE editor) {
		this.editor = editor;
	}

	@Override
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String[] extensions = editor.environment.targetProgrammingLanguage.getFileExtensions();
		for (int i = 0; i < extensions.length; i++) {
			// The added dot makes the extension "java" match "A.java" but not "Ajava".
			if (f.getName().endsWith("." + extensions[i])) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return editor.environment.targetProgrammingLanguage.getFilterDescription();
	}
}

/*
 * Builds the main window's menu bar with four menus in the order file, edit, extras and info. Only
 * items passed to a menu's add call are shown; the others still get a label and an action. The
 * order of the add and addSeparator calls alone sets the order of entries, so moving such a line
 * moves the entry or divider in the menu.
 */
package de.daldatix.struktogrammeditor.view;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.controller.EditorAction;
import de.daldatix.struktogrammeditor.model.environment.EnvironmentLanguage;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Labels are taken from the language table, and each item dispatches an EditorAction with its
 * command code.
 */
public class MainFrameMenuBar extends JMenuBar {
	
	/**
	 * Editor whose environment supplies every label; each action is given the same reference.
	 */
	HaSE editor;

	public MainFrameMenuBar(HaSE editor) {
		
		this.editor = editor;
		
		// This one variable is reused for most items. After the next new JMenuItem, the previous
		// item stays reachable only if it was added to a menu.
		JMenuItem menuItem = null;
		JMenuItem newMenuItem = null;
		JMenuItem webhamsterMenuItem = null;
		JMenuItem struktoMenuItem = null;
		
		// Items that are created but not added to a menu are currently hidden.
		JMenu fileMenu = new JMenu(editor.environment.language.get(EnvironmentLanguage.FILE));
		// The file menu shows New and Open, then Save and Save as, then Print, then Exit, as four
		// groups divided by three separators.
		add(fileMenu);
			newMenuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.NEWPROGRAM));
			// Each item gets its own EditorAction instance; no action object is shared between
			// items.
			newMenuItem.addActionListener(new EditorAction(EditorAction.NEWPROGRAM, editor));
			fileMenu.add(newMenuItem);
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.OPEN)); 
			// OPEN is also wired to the OPENRECENT entry below, which is not added.
			menuItem.addActionListener(new EditorAction(EditorAction.OPEN, editor));   
			fileMenu.add(menuItem);
			// This divider separates the open group from the save group. Close and Close all sit
			// between them in the code but never reach the menu.
			fileMenu.addSeparator();
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.CLOSE)); 
			menuItem.addActionListener(new EditorAction(EditorAction.CLOSE, editor));
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.CLOSEALL)); 
			menuItem.addActionListener(new EditorAction(EditorAction.CLOSEALL, editor));
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.SAVE)); 
			menuItem.addActionListener(new EditorAction(EditorAction.SAVE, editor));
			fileMenu.add(menuItem);
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.SAVEAS));
			menuItem.addActionListener(new EditorAction(EditorAction.SAVEAS, editor));   
			fileMenu.add(menuItem);
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.SOURCEGEN));
			menuItem.addActionListener(new EditorAction(EditorAction.SOURCEGEN, editor));  
			// Source generation is built before this divider but not added, so Save as is the last
			// entry of the save group.
			fileMenu.addSeparator();
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.IMPORT));
			menuItem.addActionListener(new EditorAction(EditorAction.IMPORT, editor));
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.EXPORT));
			menuItem.addActionListener(new EditorAction(EditorAction.EXPORT, editor));  
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.EDITPROG));
			menuItem.addActionListener(new EditorAction(EditorAction.EDITPROG, editor));  
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.PRINT));
			menuItem.addActionListener(new EditorAction(EditorAction.PRINT, editor));   
			// Print is the only visible entry between the second and third dividers. Import,
			// Export, Edit program and the second print entry are built around it but not added.
			fileMenu.add(menuItem);
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.PRINT2));
			menuItem.addActionListener(new EditorAction(EditorAction.PRINT2, editor));  
			fileMenu.addSeparator();
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.OPENRECENT)); 
			menuItem.addActionListener(new EditorAction(EditorAction.OPEN, editor));   
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.EXIT));
			menuItem.addActionListener(new EditorAction(EditorAction.EXIT, editor));   
			// Exit is the last file entry, directly after the third divider.
			fileMenu.add(menuItem);
		// The edit menu shows a divider, Cut, Copy and Insert, a second divider, and New method.
		// Undo and Redo are not added, so the divider is its first entry.
		JMenu editMenu = new JMenu(editor.environment.language.get(EnvironmentLanguage.EDIT));
		add(editMenu);
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.UNDO));
			menuItem.addActionListener(new EditorAction(EditorAction.UNDO, editor));    
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.REDO));
			menuItem.addActionListener(new EditorAction(EditorAction.REDO, editor));    
			editMenu.addSeparator();
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.CUT));
			// Here the label key and action code differ: CUT sends CUTSELECTION, COPY sends
			// COPYSELECTION and INSERT sends INSERTSELECTION.
			menuItem.addActionListener(new EditorAction(EditorAction.CUTSELECTION, editor));
			editMenu.add(menuItem);
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.COPY));
			menuItem.addActionListener(new EditorAction(EditorAction.COPYSELECTION, editor));  
			editMenu.add(menuItem);
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.INSERT));
			menuItem.addActionListener(new EditorAction(EditorAction.INSERTSELECTION, editor));   
			editMenu.add(menuItem);
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.DELETE));
			// Delete is built with its own action but not added, so the second divider follows
			// Insert directly.
			menuItem.addActionListener(new EditorAction(EditorAction.DELETE, editor));   
			editMenu.addSeparator();
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.SELECTALL));
			menuItem.addActionListener(new EditorAction(EditorAction.SELECTALL, editor));  
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.EDITSE));
			menuItem.addActionListener(new EditorAction(EditorAction.EDITSE, editor));      
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.NEWMETHOD));
			menuItem.addActionListener(new EditorAction(EditorAction.NEWMETHOD, editor));      
			// New method is the only entry after the second divider, because Select all and Edit
			// element are not added.
			editMenu.add(menuItem);
		JMenu optionMenu = new JMenu(editor.environment.language.get(EnvironmentLanguage.EXTRAS));
		// Extras holds a single entry, Options.
		add(optionMenu);
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.OPTIONS));
			menuItem.addActionListener(new EditorAction(EditorAction.OPTIONS, editor));      
			optionMenu.add(menuItem);
		JMenu infoMenu = new JMenu(editor.environment.language.get(EnvironmentLanguage.INFO));
		// Of all the info items built below, only the two held in their own variables are added.
		add(infoMenu);
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.ABOUTHASE));
			menuItem.addActionListener(new EditorAction(EditorAction.ABOUTHASE, editor));    
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.HELP));
			menuItem.addActionListener(new EditorAction(EditorAction.HELP, editor));    
			// These two items have their own variables instead of the shared menuItem.
			webhamsterMenuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.WEBHAMSTER));
			webhamsterMenuItem.addActionListener(new EditorAction(EditorAction.WEBHAMSTER, editor));    
			// Both visible info items are added in this order, so the first one shown is the one
			// with the WEBHAMSTER label.
			infoMenu.add(webhamsterMenuItem);
			struktoMenuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.STRUKTOGRAMME));
			struktoMenuItem.addActionListener(new EditorAction(EditorAction.STRUKTOGRAMME, editor));    
			infoMenu.add(struktoMenuItem);
			// WEBHASE is the same language entry as the label of the item above. This item is not
			// added, so the label appears only once.
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.WEBHASE));
			menuItem.addActionListener(new EditorAction(EditorAction.WEBHASE, editor));    
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.WEBUPDATE));
			menuItem.addActionListener(new EditorAction(EditorAction.WEBUPDATE, editor));    
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.CONTACT));
			// The label key CONTACT maps to action code CONTACTME; every other info item uses the
			// same name for both.
			menuItem.addActionListener(new EditorAction(EditorAction.CONTACTME, editor));    
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.ERRORREPORT));
			menuItem.addActionListener(new EditorAction(EditorAction.ERRORREPORT, editor));    
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.IMPROVEMENT));
			// This item and the one after it are built with matching label keys and action codes
			// but are not added to the info menu.
			menuItem.addActionListener(new EditorAction(EditorAction.IMPROVEMENT, editor));    
			menuItem = new JMenuItem(editor.environment.language.get(EnvironmentLanguage.GUESTBOOK));
			menuItem.addActionListener(new EditorAction(EditorAction.GUESTBOOK, editor));    
	}
}

package de.daldatix.struktogrammeditor.view;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.controller.EditorAction;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Labels are taken from the language table by index, and each item dispatches an EditorAction with
 * a numeric command code.
 */
public class MainFrameMenuBar extends JMenuBar {
	
	HaSE editor;

	public MainFrameMenuBar(HaSE editor) {
		
		this.editor = editor;
		
		JMenuItem menuItem = null;
		JMenuItem newMenuItem = null;
		JMenuItem webhamsterMenuItem = null;
		JMenuItem struktoMenuItem = null;
		
		// Items that are created but not added to a menu are currently hidden.
		JMenu fileMenu = new JMenu(editor.environment.language.get(53));
		// menuItem is reused, so an item shows only if its menu's add call comes before the next
		// reassignment.
		add(fileMenu);
			newMenuItem = new JMenuItem(editor.environment.language.get(54));
			newMenuItem.addActionListener(new EditorAction(113, editor));
			fileMenu.add(newMenuItem);
			menuItem = new JMenuItem(editor.environment.language.get(55)); 
			// Code 109 is also wired to entry 66 below, which is not added.
			menuItem.addActionListener(new EditorAction(109, editor));   
			fileMenu.add(menuItem);
			// Separators are added on their own, whatever the items around them. The order of the
			// add calls alone decides the layout.
			fileMenu.addSeparator();
			menuItem = new JMenuItem(editor.environment.language.get(56)); 
			menuItem.addActionListener(new EditorAction(124, editor));
			menuItem = new JMenuItem(editor.environment.language.get(57)); 
			menuItem.addActionListener(new EditorAction(125, editor));
			menuItem = new JMenuItem(editor.environment.language.get(58)); 
			menuItem.addActionListener(new EditorAction(110, editor));
			fileMenu.add(menuItem);
			menuItem = new JMenuItem(editor.environment.language.get(59));
			menuItem.addActionListener(new EditorAction(111, editor));   
			fileMenu.add(menuItem);
			menuItem = new JMenuItem(editor.environment.language.get(60));
			menuItem.addActionListener(new EditorAction(126, editor));  
			fileMenu.addSeparator();
			menuItem = new JMenuItem(editor.environment.language.get(61));
			menuItem.addActionListener(new EditorAction(127, editor));
			menuItem = new JMenuItem(editor.environment.language.get(62));
			menuItem.addActionListener(new EditorAction(128, editor));  
			menuItem = new JMenuItem(editor.environment.language.get(63));
			menuItem.addActionListener(new EditorAction(129, editor));  
			menuItem = new JMenuItem(editor.environment.language.get(64));
			menuItem.addActionListener(new EditorAction(106, editor));   
			fileMenu.add(menuItem);
			menuItem = new JMenuItem(editor.environment.language.get(65));
			menuItem.addActionListener(new EditorAction(130, editor));  
			fileMenu.addSeparator();
			menuItem = new JMenuItem(editor.environment.language.get(66)); 
			menuItem.addActionListener(new EditorAction(109, editor));   
			menuItem = new JMenuItem(editor.environment.language.get(67));
			menuItem.addActionListener(new EditorAction(131, editor));   
			fileMenu.add(menuItem);
		JMenu editMenu = new JMenu(editor.environment.language.get(68));
		add(editMenu);
			menuItem = new JMenuItem(editor.environment.language.get(69));
			menuItem.addActionListener(new EditorAction(107, editor));    
			menuItem = new JMenuItem(editor.environment.language.get(70));
			menuItem.addActionListener(new EditorAction(108, editor));    
			// This separator is added before any visible edit item, since the two items above are
			// not added.
			editMenu.addSeparator();
			menuItem = new JMenuItem(editor.environment.language.get(71));
			menuItem.addActionListener(new EditorAction(132, editor));
			editMenu.add(menuItem);
			menuItem = new JMenuItem(editor.environment.language.get(72));
			menuItem.addActionListener(new EditorAction(133, editor));  
			editMenu.add(menuItem);
			menuItem = new JMenuItem(editor.environment.language.get(73));
			menuItem.addActionListener(new EditorAction(134, editor));   
			editMenu.add(menuItem);
			menuItem = new JMenuItem(editor.environment.language.get(74));
			menuItem.addActionListener(new EditorAction(104, editor));   
			editMenu.addSeparator();
			menuItem = new JMenuItem(editor.environment.language.get(75));
			menuItem.addActionListener(new EditorAction(135, editor));  
			menuItem = new JMenuItem(editor.environment.language.get(76));
			menuItem.addActionListener(new EditorAction(136, editor));      
			menuItem = new JMenuItem(editor.environment.language.get(77));
			menuItem.addActionListener(new EditorAction(114, editor));      
			editMenu.add(menuItem);
		// The options menu holds a single item.
		JMenu optionMenu = new JMenu(editor.environment.language.get(78));
		add(optionMenu);
			menuItem = new JMenuItem(editor.environment.language.get(79));
			menuItem.addActionListener(new EditorAction(112, editor));      
			optionMenu.add(menuItem);
		JMenu infoMenu = new JMenu(editor.environment.language.get(80));
		add(infoMenu);
			menuItem = new JMenuItem(editor.environment.language.get(81));
			menuItem.addActionListener(new EditorAction(115, editor));    
			menuItem = new JMenuItem(editor.environment.language.get(82));
			menuItem.addActionListener(new EditorAction(117, editor));    
			// These two items have their own variables instead of the shared menuItem. Code 9001
			// lies outside the 1xx range used by the other items.
			webhamsterMenuItem = new JMenuItem(editor.environment.language.get(83));
			webhamsterMenuItem.addActionListener(new EditorAction(122, editor));    
			infoMenu.add(webhamsterMenuItem);
			struktoMenuItem = new JMenuItem(editor.environment.language.get(84));
			struktoMenuItem.addActionListener(new EditorAction(9001, editor));    
			infoMenu.add(struktoMenuItem);
			// Entry 84 is also the label of the item above. This one, with code 121, is not added,
			// so the label appears only once.
			menuItem = new JMenuItem(editor.environment.language.get(84));
			menuItem.addActionListener(new EditorAction(121, editor));    
			menuItem = new JMenuItem(editor.environment.language.get(85));
			menuItem.addActionListener(new EditorAction(120, editor));    
			menuItem = new JMenuItem(editor.environment.language.get(86));
			menuItem.addActionListener(new EditorAction(116, editor));    
			menuItem = new JMenuItem(editor.environment.language.get(87));
			menuItem.addActionListener(new EditorAction(119, editor));    
			menuItem = new JMenuItem(editor.environment.language.get(88));
			menuItem.addActionListener(new EditorAction(118, editor));    
			menuItem = new JMenuItem(editor.environment.language.get(89));
			menuItem.addActionListener(new EditorAction(123, editor));    
	}
}

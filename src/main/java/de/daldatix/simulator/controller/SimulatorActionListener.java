package de.daldatix.simulator.controller;

import de.daldatix.struktogrammeditor.HaSE;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * Opens or saves a territory file, in Field's own format.
 * 
 */
public class SimulatorActionListener implements ActionListener
{

/**
 * The actions of the toolbar's buttons.
 */
public static final int OPEN = 0, SAVE = 2;

/**
 * One chooser for opening and saving, so the last folder is kept.
 */
private static JFileChooser fc = new JFileChooser(".");

private HaSE editor;
private SimulatorControllerAPI controller;
private int action;

public SimulatorActionListener(HaSE editor, SimulatorControllerAPI controller, int action)
{
  this.editor = editor;
  this.controller = controller;
  this.action = action;
}

public void actionPerformed(ActionEvent ae)
{
  if (action == OPEN)
  {
    if (fc.showOpenDialog(editor.gui) == JFileChooser.APPROVE_OPTION)
    {
      // The size may change, so the grid is built anew.
      controller.field.loadFromFile(fc.getSelectedFile().getAbsolutePath());
      controller.buildNewView();
    }
  }
  else if (action == SAVE)
  {
    if (fc.showSaveDialog(editor.gui) == JFileChooser.APPROVE_OPTION)
    {
      controller.field.saveToFile(fc.getSelectedFile().getAbsolutePath());
    }
  }
}

}

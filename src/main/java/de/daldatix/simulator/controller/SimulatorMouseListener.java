package de.daldatix.simulator.controller;

import de.daldatix.simulator.model.Field;
import de.daldatix.struktogrammeditor.HaSE;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Changes one tile with the selected tool: the left button sets a wall, adds a
 * corn or places the hamster, the right button removes a wall or takes a corn.
 * A click on the hamster turns it.
 * 
 */
public class SimulatorMouseListener extends MouseAdapter
{

private int row, col;
private SimulatorControllerAPI controller;
private Field field;

public SimulatorMouseListener(int row, int col, HaSE editor, SimulatorControllerAPI controller, Field field)
{
  this.row = row;
  this.col = col;
  this.controller = controller;
  this.field = field;
}

public void mousePressed(MouseEvent me)
{
  boolean left = SwingUtilities.isLeftMouseButton(me);
  switch (controller.getState())
  {
    case SimulatorControllerAPI.WALL:
      // toggleWall only when it changes the tile the button asks for
      if (left != (field.getState(row, col) == Field.WALL)) field.toggleWall(row, col);
      break;
    case SimulatorControllerAPI.CORN:
      if (left) field.addCorn(row, col);
      else field.subCorn(row, col);
      break;
    case SimulatorControllerAPI.HAMSTER:
      field.locateHamster(row, col, left);
      break;
  }
  controller.updateView();
}

}

package de.daldatix.simulator.controller;

import de.daldatix.simulator.model.Field;
import de.daldatix.simulator.view.SimulatorPanel;
import de.daldatix.struktogrammeditor.HaSE;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Joins the simulator's view, its territory and the interpreter that runs the
 * selected program.
 * 
 */
public class SimulatorControllerAPI implements ComponentListener
{

/**
 * Tools for the tiles.
 */
public static final int WALL = 0, HAMSTER = 1, CORN = 2;

public Field field;
private SimulatorPanel panel;
private Interpreter interpreter;
/**
 * The selected tool; the wall button is selected at the start.
 */
private int state = WALL;
/**
 * The value of the speed slider, 0 to 100.
 */
private long delay;

public SimulatorControllerAPI(HaSE editor, Field field, SimulatorPanel panel)
{
  this.field = field;
  this.panel = panel;
  interpreter = new Interpreter(editor, this);
}

public int getState() { return state; }

public void setState(int state) { this.state = state; }

public long getDelay() { return delay; }

public void setDelay(long delay) { this.delay = delay; }

public void play() { interpreter.play(); }

/**
 * Pauses a playing run, or lets a paused one go on.
 */
public void pause()
{
  if (interpreter.thread.isAlife() && interpreter.thread.isAlive()) interpreter.pause();
  else if (interpreter.runningProg) interpreter.play();
}

public void stop() { interpreter.stopPlay(); }

/**
 * Runs one step; without a running program the run is initialised first.
 */
public void step()
{
  if (interpreter.runningProg || interpreter.init()) interpreter.step();
}

/**
 * Redraws a tile after the hamster changed it, and the status line with it.
 */
public void updateTile(int row, int col)
{
  panel.updateTile(row, col);
  panel.updateStatusBar();
}

/**
 * Redraws all tiles and the status line.
 */
public void updateView()
{
  panel.updateView(false);
}

/**
 * Rebuilds the grid after the size of the territory changed.
 */
public void buildNewView()
{
  panel.buildNewView();
}

/**
 * A resize draws the tiles at the new scale.
 */
public void componentResized(ComponentEvent e) { panel.updateView(true); }

public void componentMoved(ComponentEvent e) {}

public void componentShown(ComponentEvent e) {}

public void componentHidden(ComponentEvent e) {}

}

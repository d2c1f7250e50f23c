package de.daldatix.simulator.controller;

import javax.swing.SwingUtilities;

/**
 * A separate timing Thread that calls
 * <code>step()</code> and <code>waitDelayTime()</code>
 * in a loop (with a delay between them).
 * 
 */
class InterpreterThread extends Thread
{

private boolean isAlife = true;
private Interpreter interpreter;

public InterpreterThread(Interpreter interpreter)
{
  this.interpreter = interpreter;
}

public void kill() { isAlife = false; }
  
public boolean isAlife() { return isAlife; }
  
public void run()
{
  // Any exception ends the loop. kill() only clears the flag, so a running iteration still
  // finishes.
  while(isAlife) 
  {
    try
    {
	  // step() changes the editor's model and view, so it runs on the Swing event thread. The
	  // delay only starts after it completes.
	  SwingUtilities.invokeAndWait(new Runnable()
	  {
	    public void run()
	    {
		  interpreter.step();
	    }
	  });
	  interpreter.waitDelayTime(); 
	}
	catch (Exception ex) { isAlife = false; }
  }
}
  
}

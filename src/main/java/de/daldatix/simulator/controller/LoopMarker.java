/*
 * Marks a loop-body boundary on the interpreter's stack. Break and continue unwind to it, and true
 * means a while loop.
 */
package de.daldatix.simulator.controller;

/**
 * For identifying loops.
 * 
 */
public class LoopMarker implements InterpreterStep
{

private boolean isWhileLoop;

public LoopMarker(boolean isWhileLoop)
{
  this.isWhileLoop = isWhileLoop;
}

public int getType()
{
  return LOOPSTEP;
}

public boolean isWhileLoop()
{
  return isWhileLoop;
}

}

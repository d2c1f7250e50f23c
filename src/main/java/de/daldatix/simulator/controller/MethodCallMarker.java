/*
 * Marks a method-call boundary on the interpreter's stack. True means a condition called the
 * method, so its return must yield a value.
 */
package de.daldatix.simulator.controller;

/**
 * For identifying method calls.
 * 
 */
public class MethodCallMarker implements InterpreterStep
{

private boolean isBoolean;

public MethodCallMarker(boolean isBoolean)
{
  this.isBoolean = isBoolean;
}

public int getType()
{
  return METHODCALLSTEP;
}

public boolean isBoolean()
{
  return isBoolean;
}

}

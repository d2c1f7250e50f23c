package de.daldatix.simulator.controller;

/**
 * For identifying steps inside a loop.
 * 
 */
public class DoWhileMarker implements InterpreterStep
{

/**
 * Reaching this marker means the do-while body has finished, so its condition is evaluated next.
 */
public int getType()
{
  return DOWHILESTEP;
}

}

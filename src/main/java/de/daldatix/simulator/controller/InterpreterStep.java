package de.daldatix.simulator.controller;

/**
 * Basic interface to identify types.
 * 
 */
public interface InterpreterStep
{
/**
 * step() dispatches on these codes and casts to the matching class.
 */
public static final int INSTRUCTION = 0, CONDITION = 1, DOWHILESTEP = 2, METHODCALLSTEP = 3, LOOPSTEP = 4;

public int getType();
}

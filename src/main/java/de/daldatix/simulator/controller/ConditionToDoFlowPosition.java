/*
 * Tracks one condition while it is evaluated: a list of boolean method bodies to run in turn, and
 * the results they returned. step() advances it with next() and addResult();
 * analyseConditionStepTwo then reads the results in order with getNextBoolean().
 */
package de.daldatix.simulator.controller;

import java.util.ArrayList;

/**
 * Handles the wrapping of Conditions
 * in order to run correctly through a complex condition.
 * 
 */
public class ConditionToDoFlowPosition implements InterpreterStep
{

private ArrayList<ProgramFlowPosition> callList;
private ArrayList<Boolean> resultList;
private int index, bolIndex;


public ConditionToDoFlowPosition (ArrayList<ProgramFlowPosition> callList, int index)
{
  this.callList = callList;
  this.index = index;
  bolIndex = 0;
  resultList = new ArrayList<Boolean>();
}
      
public void next()
{
  index++;
}
  
public boolean getNextBoolean()
{
  // The pre-increment skips entry 0, which is the value recorded on the first visit before any
  // method ran. Past the end of the list, false is returned.
  bolIndex++;
  if (bolIndex < resultList.size())
  {
    System.out.println("nextBol: " + resultList.get(bolIndex));
    return resultList.get(bolIndex);
  }
  else
  {
    System.out.println("hm.");
    return false;
  }
}
  
public void addResult (boolean value)
{
  resultList.add(value);
  System.out.println("inBol: " + value);
}
  
public ProgramFlowPosition getPFPosition()
{
  if (index < callList.size())
    return callList.get(index);
  else return null;
}
  
public int getType()
{
  return CONDITION;
}
  
}

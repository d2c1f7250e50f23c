package de.daldatix.simulator.controller;

import de.daldatix.struktogrammeditor.model.structureelement.StructureElement;

import java.util.ArrayList;

/**
 * The position of the interpreter in a list of StructureElements.
 * 
 */
public class ProgramFlowPosition implements InterpreterStep
{

private ArrayList<StructureElement> sel;
/**
 * The element that runs next.
 */
private int index;

public ProgramFlowPosition(ArrayList<StructureElement> sel, int index)
{
  this.sel = sel;
  this.index = index;
}

/**
 * The element that runs next, null past the end of the list.
 */
public StructureElement getSE()
{
  if (index < sel.size()) return sel.get(index);
  else return null;
}

public void nextSE()
{
  index++;
}

/**
 * The element that ran last.
 */
public StructureElement getLastSE()
{
  return sel.get(index - 1);
}

/**
 * Steps back, so the element that ran last runs again (a while loop).
 */
public void decreaseIndex()
{
  index--;
}

public int getType()
{
  return INSTRUCTION;
}

}

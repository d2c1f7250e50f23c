/*
 * Runs a structogram program one element per call of step(), keeping pending work in nextStep,
 * whose index 0 is the top of a stack. Its entries are flow positions through element lists, plus
 * markers for method calls, loops, do-while conditions and conditions being resolved. A condition
 * takes two passes: the first queues and runs every boolean user method it names, and the second
 * combines their results with the hamster's sensors and pushes the chosen branch or loop body.
 * init() must succeed before step() does anything. play(), pause() and stopPlay() drive step()
 * through an InterpreterThread that waits by waitDelayTime() between steps.
 */
package de.daldatix.simulator.controller;

import de.daldatix.simulator.exceptions.GibException;
import de.daldatix.simulator.exceptions.NimmException;
import de.daldatix.simulator.exceptions.VorException;
import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.Condition;
import de.daldatix.struktogrammeditor.model.ProgramModel;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElement;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementBlock;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementDoWhile;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementIf;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementWhile;
import de.daldatix.struktogrammeditor.view.dialog.InfoPopupDialog;

import java.util.ArrayList;

/**
 * Performs a program step by step and
 * checks this steps for exceptions.
 *  
 */
public class Interpreter
{

/**
 * Selectors for genInfoPopupDialog: the normal end and the three hamster failures.
 */
private static final int PROGEND = 0, PROGVOREXCEPTION = 1, PROGGIBEXCEPTION = 2, PROGNIMMEXCEPTION = 3;

HaSE editor;
SimulatorControllerAPI controller;
boolean runningProg;
InterpreterThread thread;
/**
 * Pending work with the top at index 0. Every push uses add(0, …), so the item pushed last runs
 * first.
 */
ArrayList<InterpreterStep> nextStep;
ArrayList<StructureElement> activeLoopMemory;
/**
 * Value produced by the last boolean return through executePart2SE. The CONDITION branch of step()
 * records it after each called method ends.
 */
private boolean lastBooleanValue;
  
private ProgramModel prog;
/**
 * The element currently highlighted; executeSE and stopPlay clear its active flag.
 */
private StructureElement lastSE;
 

public Interpreter(HaSE editor, SimulatorControllerAPI controller)
{
  this.editor = editor;
  this.controller = controller;
  runningProg = false;
  lastBooleanValue = false;
  lastSE = null;
  thread = new InterpreterThread(this);
}
    
public boolean init()
{
  // Any exception here, for example when no program is selected or it has no method, makes init
  // return false and leaves the interpreter stopped.
  try 
  { 
    prog = editor.viewAPI.getSelectedProgramView().getProg();
	nextStep = new ArrayList<InterpreterStep>(); 
    // Execution starts at the first method of the program. The marker below it lets a return in
    // that method end the program as its last element does.
    nextStep.add(new ProgramFlowPosition(prog.getMethod(0).getSel(), 0));
    nextStep.add(new MethodCallMarker(false));
    activeLoopMemory = new ArrayList<StructureElement>();
  }
  catch (Exception ex)
  { 
    runningProg = false;
    return false; 
  }
  runningProg = true;
  return true;
}
    

public void step() 
{
  // Until a successful init there is no stack, so steps are ignored; play() calls init when not
  // running.
  if (!runningProg) return;

  try
  {
  if (nextStep.size() == 0)
  {
	// The program successfully ended without any error.
	  stopPlay();
	  genInfoPopupDialog(PROGEND);
	  return;
  }
  else if (nextStep.get(0).getType() == InterpreterStep.INSTRUCTION)
  { 
    StructureElement se = ((ProgramFlowPosition) nextStep.get(0)).getSE();
    // A null element means this list is used up. The position is dropped and the entry below is
    // stepped at once, so one tick still executes an element.
    if (se == null)
    { 
      nextStep.remove(0); 
      step(); 
      return;
    }
      
    ((ProgramFlowPosition) nextStep.get(0)).nextSE(); 
    // The position advances before execution, so getLastSE later returns this element, and
    // anything executeSE pushes sits above it.
    executeSE(se);
  }
  else if (nextStep.get(0).getType() == InterpreterStep.METHODCALLSTEP)
  {
	// A method marker on top means its body has finished. It is popped and the next entry runs in
	// the same tick.
	nextStep.remove(0);
	step();
  }
  else if (nextStep.get(0).getType() == InterpreterStep.LOOPSTEP)
  {
	// A loop marker on top ends one pass of the body. For a while loop the enclosing position was
	// moved back onto the while, so its condition is evaluated next.
	nextStep.remove(0);
	step();
  }
  else if (nextStep.get(0).getType() == InterpreterStep.CONDITION)
  {
    // Each visit takes the next method to run and records lastBooleanValue. Example with one call:
    // the first visit queues the method and records a value left over from earlier. After the
    // method returns, the second visit finds no position, so the list holds [stale, result].
    ProgramFlowPosition pfp = ((ConditionToDoFlowPosition) nextStep.get(0)).getPFPosition();
    ((ConditionToDoFlowPosition) nextStep.get(0)).next();
    ((ConditionToDoFlowPosition) nextStep.get(0)).addResult(lastBooleanValue);
    
    if (pfp == null)
    {
      ConditionToDoFlowPosition ctdfp = (ConditionToDoFlowPosition) nextStep.remove(0);
      // The condition belongs to the last element of the position below. If that entry is not a
      // flow position it is a DoWhileMarker, and the do-while's position lies one deeper.
      if (nextStep.get(0).getType() == InterpreterStep.INSTRUCTION)
      { 
        StructureElement se = ((ProgramFlowPosition) nextStep.get(0)).getLastSE(); 
        lastBooleanValue = executePart2SE(se, ctdfp);
      }
      else
      { 
        StructureElement se = ((ProgramFlowPosition) nextStep.get(1)).getLastSE(); 
        lastBooleanValue = executePart2SE(se, ctdfp);
      }
    }
    else
    {
      // The method body goes on top of a boolean marker, so its return evaluates a condition as
      // the result and unwinds only down to this marker.
      nextStep.add(0, new MethodCallMarker(true));
      nextStep.add(0, pfp);
    }
  }
  else if (nextStep.get(0).getType() == InterpreterStep.DOWHILESTEP)
  { 
    // The body and its loop marker are gone, and the do-while is the last element of the position
    // below this marker. The marker stays until executePart2SE decides whether the loop continues.
    StructureElementDoWhile seb = ((StructureElementDoWhile) ((ProgramFlowPosition) nextStep.get(1)).getLastSE());
    Condition c = seb.getCondition();
    analyseConditionStepOne(c);
  }
  }
  catch (Exception ex) 
  { 
    // Any other runtime failure during a step stops the run without a dialog.
    ex.printStackTrace();
    stopPlay();
  }

      // This runs after every step, including each nested recursive one, so the editor redraws the
      // highlight.
      editor.viewAPI.markStructureElementMethodAsChanged();
}
    
private boolean executeSE(StructureElement se)
{
  if (se == null) return false;
  // Only one element is marked active, so the previous one is cleared first.
  if (lastSE != null) lastSE.setIsActive(false);
  lastSE = se;
  lastSE.setIsActive(true);
  
  try 
  {
    switch (se.getStructureTyp()) 
    {

      // hamster instruction
      case StructureElement.BLOCK:
        StructureElementBlock seb = (StructureElementBlock) se;
        // The position before the command is kept so that both the old and the new tile are
        // redrawn, because vor() changes the hamster's cell.
        int lastRow = controller.field.hamster.getRow();
        int lastCol = controller.field.hamster.getCol();
        
        // Commands match on the exact text including "();". Any other text changes nothing, though
        // both tiles are still refreshed.
        if (seb.toString().equals("vor();")) controller.field.hamster.vor();
        else if (seb.toString().equals(("linksUm();"))) controller.field.hamster.linksUm();
        else if (seb.toString().equals(("nimm();"))) controller.field.hamster.nimm();
        else if (seb.toString().equals(("gib();"))) controller.field.hamster.gib();
        
        controller.updateTile(lastRow, lastCol);
        controller.updateTile(controller.field.hamster.getRow(), controller.field.hamster.getCol());
        break;

      // method call
      case StructureElement.SUBROUTINE:
        StructureElementBlock sebFkt = (StructureElementBlock) se;
        // The marker is pushed first so that the method body lands above it; a return and the end
        // of the body both unwind to it.
        nextStep.add(0, new MethodCallMarker(false));
        // Strip () from Methodcall 
        String cs = sebFkt.toString().endsWith("();") ? sebFkt.toString().substring(0, sebFkt.toString().length()-3) : sebFkt.toString();
        // Methods are looked up by name, so "foo();" becomes "foo". With no match only the marker
        // is pushed, and the next step pops it, so the call does nothing.
        for (int i = 0; i < prog.getMethodList().size(); i++)
        {
          if(prog.getMethod(i).getName().equals(cs))
          {
            nextStep.add(0, new ProgramFlowPosition(prog.getMethod(i).getSel(), 0));
            break;
          }
        }
        break;
        
      // break
      case StructureElement.BREAKBLOCK:
          while (nextStep.get(0).getType() != InterpreterStep.LOOPSTEP) nextStep.remove(0);
          // Every entry above the innermost loop marker is dropped, including nested lists and
          // pending conditions. For a while loop, the enclosing position was moved back onto the
          // while, so nextSE steps past it and leaves the loop.
          if (((LoopMarker) nextStep.get(0)).isWhileLoop())
          {
        	  nextStep.remove(0);
        	  ((ProgramFlowPosition) nextStep.get(0)).nextSE();
          }
          else
          {
        	  // A do-while's loop marker lies on its DoWhileMarker. Both go, so its condition is
        	  // not evaluated again.
        	  nextStep.remove(0);
        	  nextStep.remove(0);
          }
          break;
          
      // continue
      case StructureElement.CONTINUEBLOCK:
          while (nextStep.get(0).getType() != InterpreterStep.LOOPSTEP) nextStep.remove(0);
          // Only the entries above the loop marker go. The next step pops the marker, so a while
          // tests its condition again and a do-while reaches its DoWhileMarker.
          break;
          
      // do-while loop
      case StructureElement.DOWHILELOOP:
        StructureElementDoWhile seSchleifeDoWhile = (StructureElementDoWhile) se;
        // These are pushed in reverse order: the body runs first, its LoopMarker ends the pass,
        // and then the DoWhileMarker triggers the condition.
        nextStep.add(0, new DoWhileMarker());
        nextStep.add(0, new LoopMarker(false));
        nextStep.add(0, new ProgramFlowPosition(seSchleifeDoWhile.getLoopList(), 0));
        break;
        
      // if
      case StructureElement.IFBLOCK:
        StructureElementIf seBif = (StructureElementIf) se;
        Condition cif = seBif.getCondition();
        // The branch is chosen in executePart2SE once the condition's method calls have run.
        analyseConditionStepOne(cif);
        break;
        
      // return
      case StructureElement.RETURNBLOCK:
          StructureElementBlock se_return = (StructureElementBlock) se;
          boolean isBoolean = false;
          // The nearest method marker tells whether the running method was called from a condition
          // and must yield a value.
          for (int i = 0; i < nextStep.size(); i++)
          {
            if (nextStep.get(i).getType() == InterpreterStep.METHODCALLSTEP)
            {
              isBoolean = ((MethodCallMarker) nextStep.get(i)).isBoolean();
              break;
            }
          }
          // A boolean return evaluates its condition, and executePart2SE then unwinds the stack
          // and hands back the value. Otherwise the stack is cut down to the marker, which the
          // next step pops.
          if (isBoolean)
          {
            Condition creturn = se_return.getCondition();
            analyseConditionStepOne(creturn);
          }
          else
          {
            while (nextStep.get(0).getType() != InterpreterStep.METHODCALLSTEP) nextStep.remove(0);
          }
          break;
        
      // while loop
      case StructureElement.WHILELOOP:
        StructureElementWhile seBwhile = (StructureElementWhile) se;
        Condition cwhile = seBwhile.getCondition();
        analyseConditionStepOne(cwhile);
        break;
    }
  }
  catch (VorException ve) 
  { 
	// If the hamster hits a wall, it shall notice as well.
	stopPlay(); 
    genInfoPopupDialog(PROGVOREXCEPTION); 
    System.out.println("VOR-EXCEPTION");
  }
  catch (NimmException ne) 
  { 
	// If the hamster tries to take a grain from empty space, it shall notice as well.
	stopPlay(); 
    genInfoPopupDialog(PROGNIMMEXCEPTION); 
    System.out.println("NIMM-EXCEPTION");
  }
  catch (GibException ge) 
  { 
	// If the hamster does not have any grains to leave, he shall notice as well. 
	stopPlay(); 
    genInfoPopupDialog(PROGGIBEXCEPTION);
    System.out.println("GIB-EXCEPTION");
  }
      
  // Always false; step() ignores the result.
  return false;
}

/**
 * Second pass, run once all method calls of a condition are done: the element that owns the
 * condition decides what to push. Only the return case yields a real value, and every other case
 * gives false.
 */
private boolean executePart2SE(StructureElement se, ConditionToDoFlowPosition ctdfp)
{
  if (se == null) return false;
  switch (se.getStructureTyp()) 
  {
    // do-while loop
    case StructureElement.DOWHILELOOP:
        StructureElementDoWhile seSchleifeDoWhile = (StructureElementDoWhile) se;
        Condition cdowhile = seSchleifeDoWhile.getCondition();
        // True pushes a new body with its loop marker above the DoWhileMarker, as the first pass
        // has them. False removes the marker, which ends the loop.
        if (analyseConditionStepTwo(cdowhile, ctdfp))
        {
          nextStep.add(0, new LoopMarker(false));
          nextStep.add(0, new ProgramFlowPosition(seSchleifeDoWhile.getLoopList(), 0));
        }
        else nextStep.remove(0);
        break;
      // if
      case StructureElement.IFBLOCK:
        StructureElementIf seBif = (StructureElementIf) se;
        Condition cif = seBif.getCondition();
        // The chosen list goes on top of the position that holds the if, which resumes after the
        // branch ends.
        if (analyseConditionStepTwo(cif, ctdfp)) nextStep.add(0, new ProgramFlowPosition(seBif.getTrueList(), 0));
        else nextStep.add(0, new ProgramFlowPosition(seBif.getFalseList(), 0));
        break;
      // return
      case StructureElement.RETURNBLOCK:
          StructureElementBlock se_return = (StructureElementBlock) se;
          Condition creturn = se_return.getCondition();
          while (nextStep.get(0).getType() != InterpreterStep.METHODCALLSTEP) nextStep.remove(0);
          // The stack is cut down to the method marker before evaluating, and step() stores the
          // result in lastBooleanValue.
          return analyseConditionStepTwo(creturn, ctdfp);
      // while loop
      case StructureElement.WHILELOOP:
        StructureElementWhile seBwhile = (StructureElementWhile) se;
        Condition cwhile = seBwhile.getCondition();
        if (analyseConditionStepTwo(cwhile, ctdfp))
        {
          ((ProgramFlowPosition) nextStep.get(0)).decreaseIndex(); 
          nextStep.add(0, new LoopMarker(true));
          nextStep.add(0, new ProgramFlowPosition(seBwhile.getLoopList(), 0));
        }
        break;
  }
  return false;
}
    
/**
 * Walks the condition tree A before B, in the same order buildConditionToDoList queued the calls,
 * so each getNextBoolean matches its method. Both operands are always evaluated.
 */
private boolean analyseConditionStepTwo(Condition c, ConditionToDoFlowPosition ctdfp)
{
  if (!c.isAtomic())
  {
    boolean a, b;
    a = analyseConditionStepTwo(c.getA(), ctdfp);
    b = false; // Unary operators return always false on b.
    if (!c.getComposition().isSingleValue()) b = analyseConditionStepTwo(c.getB(), ctdfp);

    // Composition indexes: 0 not, 1 and, 2 or, 3 exclusive or, 4 equality. Any other index gives
    // false.
    switch (c.getComposition().getIndex()) 
    {
      case 0: return !a; 
      case 1: if (a && b) return true; else return false; 
      case 2: if (a || b) return true; else return false; 
      case 3: return a ^ b; 
      case 4: if (a == b) return true; else return false; 
    }
    return false;
  }
  else
  {
    // Strip () from Methodcall 
    String cs = c.getText().endsWith("()") ? c.getText().substring(0, c.getText().length()-2) : c.getText();
    // Literals and hamster sensors are read directly; any other name takes the next recorded
    // method result.
    if (cs.equals("true")) return true;
    else if (cs.equals("false")) return false;
    else if (cs.equals("maulLeer")) return controller.field.hamster.maulLeer();
    else if (cs.equals("vornFrei")) return controller.field.hamster.vornFrei();
    else if (cs.equals("kornDa")) return controller.field.hamster.kornDa();
    else return ctdfp.getNextBoolean(); // Query result from another method.
  }
}
    
private void analyseConditionStepOne(Condition c)
{
  // Queues every named boolean method, then steps at once so the first call starts in the same
  // tick. A condition with no calls resolves fully within this step.
  ArrayList<ProgramFlowPosition> callList = buildConditionToDoList(new ArrayList<ProgramFlowPosition>(), c);
  nextStep.add(0, new ConditionToDoFlowPosition(callList, 0));
  step();
}
    
private ArrayList<ProgramFlowPosition> buildConditionToDoList(ArrayList<ProgramFlowPosition> callList, Condition c)
{
  if (!c.isAtomic())
  {
    callList = buildConditionToDoList(callList, c.getA());
    if (!c.getComposition().isSingleValue()) callList = buildConditionToDoList(callList, c.getB());
  }
  else
  {
    // Strip () from Methodcall 
    String cs = c.getText().endsWith("()") ? c.getText().substring(0, c.getText().length()-2) : c.getText();
    // Literals and sensors need no call. Any other name is queued only if a method of type boolean
    // has that name.
    if (cs.equals("true") || cs.equals("false") || cs.equals("maulLeer") || cs.equals("vornFrei") || cs.equals("kornDa")) {}
    else 
      for (int i = 0; i < prog.getMethodList().size(); i++)
      {
        if(prog.getMethod(i).getType().equals("boolean") && prog.getMethod(i).getName().equals(cs))
        {
          callList.add(new ProgramFlowPosition(prog.getMethod(i).getSel(), 0));
          break;
        }
      }
  }
  
  return callList;
}
    

public void play()
{
  // Starts a thread that steps through the program with a delay.
  thread.kill();
  // Killing only sets a flag, and a Thread can be started only once, so a fresh thread is made. A
  // paused run resumes; otherwise init starts from the first method.
  if (runningProg)
  {
    thread = new InterpreterThread(this);
    thread.start();
  }
  else if (init())
  {
    thread = new InterpreterThread(this);
    thread.start();
  } 
}

public void pause()
{   
  // Only the thread stops. The stack is kept, so play() resumes where the run left off.
  thread.kill();
}
    
public void stopPlay()
{
  if (lastSE != null) lastSE.setIsActive(false);
  lastSE = null;
  // With runningProg false, the next play() calls init and starts over.
  runningProg = false;
  thread.kill();
}

// Transforms the delay value of the controller
// logarithmically into a sleep time (in ms)
// and sleeps for that time.
public void waitDelayTime()
{
try
 {
  double speed = controller.getDelay();
  if (speed <= 0) speed = .5d;
  // Example: a delay of 100 gives 0 ms, a delay of 1 gives about 368 ms, and a delay of 0 or less
  // uses 0.5 and gives 423 ms. Above 100 the time is negative, sleep throws, and the empty catch
  // skips the pause.
  long value = (int) ((-Math.log(speed) + Math.log(100))*80);
  Thread.sleep(value);
 }
 catch (Exception e) {}
}

private void genInfoPopupDialog(int dialogType)
{
    // Each known type opens an InfoPopupDialog with its own title and message; other values show
    // nothing.
    switch (dialogType)
    {
        case PROGEND:
            new InfoPopupDialog(editor.gui, editor, "Hamsterprogramm erfolgreich beendet!",
                    "<html>Herzlichen Glückwunsch,<br> der Hamster hat das Hamsterprogramm erfolgreich beendet.<br> :-)</html>",
                    editor.environment.hamster2bOrNot2b);
            break;
        case PROGVOREXCEPTION:
            new InfoPopupDialog(editor.gui, editor, "Autsch! Hamster läuft gegen Mauer.", 
                    "<html>Fehler: <br>Hamster läuft gegen eine Mauer!<br> :-(</html>",
                    editor.environment.hamster2bOrNot2b);
            break;
        case PROGGIBEXCEPTION:
            new InfoPopupDialog(editor.gui, editor, "Autsch! Hamster hat keine Körner zu geben.",
                    "Fehler: Hamster versucht ein Korn abzulegen, obwohl er keine Körner im Maul hat. :-(",
                    editor.environment.hamster2bOrNot2b);
            break;
        case PROGNIMMEXCEPTION:
            new InfoPopupDialog(editor.gui, editor, "Autsch! Hamster greift ins Leere.",
                    "Fehler: Hamster versucht ein Korn aufzunehmen, das nicht da ist. :-(",
                    editor.environment.hamster2bOrNot2b);
            break;
        default:
            break;
    }
}
}

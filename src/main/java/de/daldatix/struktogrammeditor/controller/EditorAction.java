/*
 * Turns each GUI command into a call on the editor's ControlAPI, ViewAPI or the system desktop.
 * Each instance is fixed at construction to one command code and an optional payload, and
 * actionPerformed switches on that code, so the same object can serve as a Swing Action, an
 * ActionListener or, for a cancelled drag-and-drop popup, a PopupMenuListener. Payloads are
 * untyped Object arrays whose slot order depends on the code and must match the casts below.
 * Cursor-based editing commands share one branch that copies the cursor first, then moves, inserts
 * or deletes, and wraps a deletion into an Instruction handed to ControlAPI.doInstruction.
 */
package de.daldatix.struktogrammeditor.controller;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.controller.mouseandtransfer.StructureChartComponentMouseAndMotionListener;
import de.daldatix.struktogrammeditor.model.Condition;
import de.daldatix.struktogrammeditor.model.environment.AtomicItem;
import de.daldatix.struktogrammeditor.model.environment.ConditionComposition;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElement;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementMethod;
import de.daldatix.struktogrammeditor.view.dialog.ConditionDialog;
import de.daldatix.struktogrammeditor.view.environment.EnvironmentSettingFrame;
import de.daldatix.struktogrammeditor.view.structureChart.CursorPosition;
import de.daldatix.struktogrammeditor.view.structureChart.StructureChartSelectionList;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

////////////////////////////////////////////////////////////////
/**
 * this class is responsible for reacting on all events that happen in the gui
 */

public class EditorAction implements Action, ActionListener,PopupMenuListener {
	/**
	 * Command codes start at 100 because actionPerformed treats any code below 100 as a structure
	 * element type to insert, passed unchanged to ControlAPI.newSE.
	 */
	public static final int UP					=100;
	public static final int DOWN				=101;
	public static final int LEFT				=102;
	public static final int RIGHT				=103;
	public static final int DELETE				=104;
	public static final int BACKSPACE			=105;
	public static final int PRINT				=106;
	public static final int UNDO				=107;
	public static final int REDO				=108;
	public static final int OPEN				=109;
	public static final int SAVE 				=110;
	public static final int SAVEAS				=111;
	public static final int OPTIONS				=112;
	public static final int NEWPROGRAM			=113;
	public static final int NEWMETHOD			=114;
	public static final int ABOUTHASE			=115;
	public static final int CONTACTME			=116;
	public static final int HELP				=117;
	public static final int IMPROVEMENT			=118;
	public static final int ERRORREPORT			=119;
	public static final int WEBUPDATE			=120;
	public static final int WEBHASE				=121;
	public static final int WEBHAMSTER			=122;
	public static final int GUESTBOOK			=123;
	public static final int STRUKTOGRAMME		=9001;
	public static final int CLOSE				=124;
	public static final int CLOSEALL			=125;
	public static final int SOURCEGEN			=126;
	public static final int IMPORT				=127;
	public static final int EXPORT				=128;
	public static final int EDITPROG			=129;
	public static final int PRINT2				=130;
	public static final int EXIT				=131;
	public static final int CUTSELECTION		=132;
	public static final int COPYSELECTION		=133;
	public static final int INSERTSELECTION		=134;
	public static final int SELECTALL			=135;
	public static final int EDITSE				=136;
	public static final int CHANGEATOMICBLOCKTYPE	=137;
	public static final int CHANGECONDITON		=139;
	public static final int CHANGECONDITONFROMDIALOGAI			=140;
	public static final int CHANGECONDITONFROMDIALOGCC			=141;
	public static final int CHANGECONDITONFROMDIALOGCCENCLOSE	=142;
	public static final int CHANGECONDITONFROMDIALOGWITHCHILDA	=143;
	public static final int CHANGECONDITONFROMDIALOGWITHCHILDB	=144;
	public static final int DNDMOVE				=145;
	public static final int DNDCOPY				=146;
	public static final int DNDCANCEL			=147;
	public static final int CREATERETURNBLOCKANDREMOVESE			=148;
	public static final int CHANGEATOMICBLOCKTYPEANDREMOVESE		=149;
	public static final int CHANGEMETHODTYPE	=150;
	public static final int CREATERETURNBLOCKWITHCONDITION			=151;
	public static final int CHANGEATOMICBLOCKTYPEWITHCONDITION		=152;
	public static final int CHANGEATOMICBLOCKTYPEANDREMOVESEWITHCONDITION	=153;
	public static final int CREATERETURNBLOCKANDREMOVESEWITHCONDITION		=154;
	public static final int CHANGEMETHODNAME	=155;
	public static final int TEST				=666;


	/**
	 * The command this instance runs; it never changes after construction.
	 */
	private int actionTyp;
	private HaSE editor;
	/**
	 * Payload whose shape depends on actionTyp, for example Object[]{AtomicItem, Integer} for
	 * CHANGEATOMICBLOCKTYPE, a String for CHANGEMETHODTYPE, or null for commands that need none.
	 */
	private Object param=null;

		////////////////////////////////////////////////////////////////
		//konstruktor
		public EditorAction(int actionTyp,HaSE editor) {
			this.actionTyp=actionTyp;
			this.editor=editor;
		}
		/**
		 * Used for commands whose payload is known when the menu entry or button is built, such as
		 * the item and element a context menu acts on.
		 */
		public EditorAction(int actionTyp,HaSE editor,Object param) {
			this.actionTyp=actionTyp;
			this.editor=editor;
			this.param=param;
		}
		////////////////////////////////////////////////////////////////
		//overriedable methods
		public void addPropertyChangeListener(PropertyChangeListener listener) {
		}
		/**
		 * Values stored through putValue are dropped and getValue always returns null, so a
		 * component bound to this Action gets no name, icon or key from it.
		 */
		public Object getValue(String key) {
			return null;
		}
		/**
		 * Always enabled; setEnabled below ignores its argument, so components bound to this
		 * Action cannot be greyed out through it.
		 */
		public boolean isEnabled() {
			return true;
		}
		public void putValue(String key,Object value) {
		}
		public void removePropertyChangeListener(PropertyChangeListener listener) {
		}
		public void setEnabled(boolean b) {
		}
		@Override
		public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
			// Closing the drop popup without choosing runs the same cancel as the DNDCANCEL entry;
			// the payload is Object[]{Object[] dragged data, CursorPosition}.
			if (actionTyp==DNDCANCEL) {
				editor.controlAPI.dndCancel((Object[])((Object[])param)[0],(CursorPosition)((Object[])param)[1]);
			}
		}
		@Override
		public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
		}
		@Override
		public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
		}

		////////////////////////////////////////////////////////////////
		/**
		 * this is the land of the huge case-block
		 */
		public void actionPerformed(ActionEvent event) {
			// Commands with their own case return after one call; everything else falls to the
			// default branch, which works on the current cursor.
			switch(actionTyp) {
			case OPEN:
				editor.controlAPI.openProgram();
				break;
			case SAVE:
				editor.controlAPI.saveProgram();
				break;
			case SAVEAS:
				editor.controlAPI.saveAsProgram();
				break;
			// Payload is Object[]{AtomicItem, Integer block type}; the unboxing cast fails if slot
			// 1 holds no Integer.
			case CHANGEATOMICBLOCKTYPE:{
					Object[] ob=(Object[])param;
					editor.controlAPI.changeBlockType((AtomicItem) ob[0],(Integer) ob[1]);
				}
				break;
			// Payload is Object[]{AtomicItem, Integer block type, StructureElement}; the element
			// in slot 2 is removed from its parent list after the block type is changed.
			case CHANGEATOMICBLOCKTYPEANDREMOVESE:{
					Object[] ob=(Object[])param;
					editor.controlAPI.changeBlockType((AtomicItem) ob[0],(Integer) ob[1]);
					StructureElement se=(StructureElement)ob[2];
					ControlAPI.removeSE(se.getParentStructureElementList(),se.getIndex());
				}
				break;
			// Slot 2 is read before the return block is created, and its index is asked for only
			// afterwards, so removal uses the element's position in its parent list at that
			// moment.
			case CREATERETURNBLOCKANDREMOVESE:{
					Object[] ob=(Object[])param;
					StructureElement se=(StructureElement)ob[2];
					editor.controlAPI.newSE(StructureElement.RETURNBLOCK,(AtomicItem) ob[0]);
					ControlAPI.removeSE(se.getParentStructureElementList(),se.getIndex());
				}
				break;
			// Creates a return block with the first configured atomic item, then sets the
			// condition of the now selected element from slot 0; any exception in the condition
			// step is dropped and leaves the new block in place.
			case CREATERETURNBLOCKWITHCONDITION:
				editor.controlAPI.newSE(StructureElement.RETURNBLOCK,editor.environment.getAtomBlockList().get(0));
				try{
					Object[] ob=(Object[])param;
					editor.controlAPI.changeCondition((AtomicItem)ob[0],null,editor.viewAPI.getSelectedSE().getCondition());
				}catch(Exception e){}
				break;
			// Same condition step as above, but turns the current block into a return block
			// instead of creating one.
			case CHANGEATOMICBLOCKTYPEWITHCONDITION:
				editor.controlAPI.changeBlockType(editor.environment.getAtomBlockList().get(0),StructureElement.RETURNBLOCK);
				try{
					Object[] ob=(Object[])param;
					editor.controlAPI.changeCondition((AtomicItem)ob[0],null,editor.viewAPI.getSelectedSE().getCondition());
				}catch(Exception e){}
				break;
			// Here the element to remove sits in slot 1, not slot 2 as in
			// CHANGEATOMICBLOCKTYPEANDREMOVESE, so payloads for the two codes are not
			// interchangeable.
			case CHANGEATOMICBLOCKTYPEANDREMOVESEWITHCONDITION:
				editor.controlAPI.changeBlockType(editor.environment.getAtomBlockList().get(0),StructureElement.RETURNBLOCK);
				try{
					Object[] ob=(Object[])param;
					editor.controlAPI.changeCondition((AtomicItem)ob[0],null,editor.viewAPI.getSelectedSE().getCondition());
					StructureElement se=(StructureElement)ob[1];
					ControlAPI.removeSE(se.getParentStructureElementList(),se.getIndex());
				}catch(Exception e){}
				break;
			// Create-then-remove variant; the removed element is in slot 1, and a failure at any
			// step after newSE is dropped, so the new return block stays even if removal never
			// happens.
			case CREATERETURNBLOCKANDREMOVESEWITHCONDITION:
				editor.controlAPI.newSE(StructureElement.RETURNBLOCK,editor.environment.getAtomBlockList().get(0));
				try{
					Object[] ob=(Object[])param;
					editor.controlAPI.changeCondition((AtomicItem)ob[0],null,editor.viewAPI.getSelectedSE().getCondition());
					StructureElement se=(StructureElement)ob[1];
					ControlAPI.removeSE(se.getParentStructureElementList(),se.getIndex());
				}catch(Exception e){}
				break;
			// Payload is the new method type as a String; failures are dropped without a message.
			case CHANGEMETHODTYPE:
				try{(editor.controlAPI).changeMethodType((String) param);}catch(Exception e){}
				break;
			// Payload is Object[]{ConditionDialog, AtomicItem, Condition to alter}.
			case CHANGECONDITONFROMDIALOGAI:{
						ConditionDialog dialog	=(ConditionDialog)		(((Object[])param)[0]);
						AtomicItem item			=(AtomicItem)			(((Object[])param)[1]);
						Condition alterCondition=(Condition)			(((Object[])param)[2]);
						editor.controlAPI.changeCondition(item ,dialog,alterCondition);
					}
				break;
			// Same layout as the AtomicItem case, but with a ConditionComposition in slot 1, which
			// selects the other changeCondition overload.
			case CHANGECONDITONFROMDIALOGCC:{
						ConditionDialog dialog				=(ConditionDialog)		(((Object[])param)[0]);
						ConditionComposition conditionItem	=(ConditionComposition)	(((Object[])param)[1]);
						Condition alterCondition			=(Condition)			(((Object[])param)[2]);
						editor.controlAPI.changeCondition(conditionItem,dialog,alterCondition);
					}
				break;
			// Uses the same payload as the previous case but calls surroundWithCondition instead
			// of changeCondition.
			case CHANGECONDITONFROMDIALOGCCENCLOSE:{
						ConditionDialog dialog				=(ConditionDialog)		(((Object[])param)[0]);
						ConditionComposition conditionItem	=(ConditionComposition)	(((Object[])param)[1]);
						Condition alterCondition			=(Condition)			(((Object[])param)[2]);
						editor.controlAPI.surroundWithCondition(conditionItem,dialog,alterCondition);
					}
				break;
			// Payload has only two slots here: Object[]{ConditionDialog, Condition to alter}.
			case CHANGECONDITONFROMDIALOGWITHCHILDA:{
						ConditionDialog dialog				=(ConditionDialog)		(((Object[])param)[0]);
						Condition alterCondition			=(Condition)			(((Object[])param)[1]);
						editor.controlAPI.replaceWithConditionChildA(dialog,alterCondition);
					}
				break;
			case CHANGECONDITONFROMDIALOGWITHCHILDB:{
						ConditionDialog dialog				=(ConditionDialog)		(((Object[])param)[0]);
						Condition alterCondition			=(Condition)			(((Object[])param)[1]);
						editor.controlAPI.replaceWithConditionChildB(dialog,alterCondition);
					}
				break;
			// Payload slot 0 is the item; the condition it changes is the one of the element
			// selected at the time of the click.
			case CHANGECONDITON:
				try{
					Object[] ob=(Object[])param;
					editor.controlAPI.changeCondition((AtomicItem)ob[0],null,editor.viewAPI.getSelectedSE().getCondition());
				}catch(Exception e){}
				break;
			// Payload for the three drag-and-drop codes is Object[]{Object[] dragged data,
			// CursorPosition drop target}.
			case DNDMOVE:
				editor.controlAPI.dndMove((Object[])((Object[])param)[0],(CursorPosition)((Object[])param)[1]);
				break;
			case DNDCOPY:
				editor.controlAPI.dndCopy((Object[])((Object[])param)[0],(CursorPosition)((Object[])param)[1]);
				break;
			case DNDCANCEL:
				editor.controlAPI.dndCancel((Object[])((Object[])param)[0],(CursorPosition)((Object[])param)[1]);
				break;
			case NEWPROGRAM:
				editor.controlAPI.newProgram();
				break;
			case NEWMETHOD:
				editor.controlAPI.newMethod();
				break;
			case CHANGEMETHODNAME:
				try{(editor.controlAPI).changeMethodName();}catch(Exception e){}
				break;
			// Ends the JVM at once with status 0, so the break below is never reached.
			case EXIT:
				System.exit(0);
				break;
			case CUTSELECTION:
				(editor.controlAPI).cutSelection();
				break;
			case COPYSELECTION:
				(editor.controlAPI).copySelection();
				break;
			case INSERTSELECTION:
				(editor.controlAPI).pasteFromClipboard();
				break;
			// The relative path is resolved against the working directory, so the page is found
			// only when the program is started from its installation folder; normalize removes the
			// leading dot segment.
			case ABOUTHASE:
				try{
					Desktop desktop = Desktop.getDesktop() ;
					File file=new File("./documentation/about.html");
					desktop.browse(file.toURI().normalize());
				} catch (Exception e){
					// Failures, such as Desktop being unsupported on the platform or the file
					// missing, are printed and the menu action simply does nothing.
					e.printStackTrace();
				}
				break;
			case CONTACTME:
				try{
					Desktop desktop = Desktop.getDesktop() ;
					// The mail body is percent-encoded, with %20 for spaces and %0D%0A for line
					// breaks, so the mail client opens a prefilled template.
					desktop.mail(new URI( 	"mailto:hase@editor-project.example?subject=[CONTACT]%20Betrefftext&body=Hallo,"+
											"%0D%0A%0D%0Aich%20habe%20folgende%20Frage%20/%20folgendes%20Anliegen:%20..."+
											"%0D%0A%0D%0ABesonders%20gut%20gefällt%20mir:%20..."+
											"%0D%0A%0D%0ANicht%20so%20gut%20finde%20ich:%20..."+
											"%0D%0A%0D%0A"));
				} catch (Exception e){
					e.printStackTrace();
				}
				break;
			// Works like ABOUTHASE with the help page; failures are only printed.
			case HELP:
				try{
					Desktop desktop = Desktop.getDesktop() ;
					File file=new File("./documentation/help.html");
					desktop.browse(file.toURI().normalize());
				} catch (Exception e){
					e.printStackTrace();
				}
				break;
			// Opens the mail client with a subject tag marking an improvement suggestion.
			case IMPROVEMENT:
				try{
					Desktop desktop = Desktop.getDesktop() ;
					desktop.mail(new URI(	"mailto:hase@editor-project.example?subject=[IMPROVEMENT]%20Betrefftext&body=Hallo,"+
											"%0D%0A%0D%0Avielleicht%20koennte%20folgendes%20helfen%20den%20Hamster%20"+
											"StruktogrammEditor%20zu%20verbessern:%20..."+
											"%0D%0A%0D%0A"));
				} catch (Exception e){
					e.printStackTrace();
				}
				break;
			// Opens the mail client with a subject tag marking an error report.
			case ERRORREPORT:
				try{
					Desktop desktop = Desktop.getDesktop() ;
					desktop.mail(new URI(	"mailto:hase@editor-project.example?subject=[ERRORREPORT]%20Betrefftext&body=Hallo,"+
											"%0D%0A%0D%0Aich%20habe%20folgenden%20Fehler%20gefunden:%20..."));
				} catch (Exception e){
					e.printStackTrace();
				}
				break;
			// The remaining web cases only differ in the page they open; each failure is printed.
			case WEBUPDATE:
				try{
					Desktop desktop = Desktop.getDesktop() ;
					desktop.browse(new URI("http://www.editor-project.example/hase/updateTest.php"));
				} catch (Exception e){
					e.printStackTrace();
				}
				break;
			case WEBHASE:
				try{
					Desktop desktop = Desktop.getDesktop() ;
					desktop.browse(new URI("http://www.editor-project.example/hase"));
				} catch (Exception e){
					e.printStackTrace();
				}
				break;
			case WEBHAMSTER:
				try{
					Desktop desktop = Desktop.getDesktop() ;
					desktop.browse(new URI("http://www.java-hamster-modell.de/"));
				} catch (Exception e){
					e.printStackTrace();
				}
				break;
			case STRUKTOGRAMME:
				try{
					Desktop desktop = Desktop.getDesktop() ;
					desktop.browse(new URI("http://de.wikipedia.org/wiki/Nassi-Shneiderman-Diagramm"));
				} catch (Exception e){
					e.printStackTrace();
				}
				break;
			case GUESTBOOK:
				try{
					Desktop desktop = Desktop.getDesktop() ;
					desktop.browse(new URI("http://www.editor-project.example/hase/guestbook/guestbook.php"));
				} catch (Exception e){
					e.printStackTrace();
				}
				break;
			// Opens the settings window with the main window as owner.
			case OPTIONS:
				new EnvironmentSettingFrame(editor.gui,editor);
				break;

			//ende der systembefehle, indizes für einfügebefehle ////////////////
			////////////////////////////////////////////////////////////////////////
			case PRINT2:
			// PRINT2, CLOSE, CLOSEALL and every code without its own case, including all insertion
			// codes below 100, come here.
			case CLOSE:
			case CLOSEALL:
			default:
				// Any exception in this branch, such as a missing cursor, is printed and ends the action.
				try{
					// A missing cursor throws here and ends the action through the catch below.
					CursorPosition cursorPosition=editor.viewAPI.getCursorPosition();
					// The copy keeps the cursor as it was before any move or index change; it is
					// stored in a deletion Instruction so the view can be put back to this
					// position later.
					CursorPosition cursorPositionCopy= cursorPosition.copy();
					editor.viewAPI.getSelectedStructureChartComponent();
					(editor.viewAPI).markStructureElementMethodAsChanged();
					// Every code reaching this switch has already marked the selected method as
					// changed, cursor moves included.
					switch(actionTyp) {
					case DELETE:
						break;
					case BACKSPACE:
						// Backspace deletes the element in front of the cursor: with index 3 the
						// index becomes 2 and the element at 2 is deleted, while the saved copy
						// still holds 3; at index 0 nothing happens.
						if(cursorPosition.getIndex()<=0) {return;}
						cursorPosition.setIndex(cursorPosition.getIndex()-1);
						break;
					// Cursor moves, printing, undo and redo return here and never reach the
					// deletion step.
					case LEFT:
						cursorPosition.moveCursorLeft();
						return;
					case RIGHT:
						cursorPosition.moveCursorRight();
						return;
					case UP:
						cursorPosition.moveCursorUp();
						return;
					case DOWN:
						cursorPosition.moveCursorDown();
						return;
					case PRINT:
						editor.controlAPI.printMethod();
						return;
					case UNDO:
						editor.controlAPI.undo();
						return;
					case REDO:
						editor.controlAPI.redo();
						return;
					// Debug aid that checks the selected method's structure and prints mouse
					// listener mode, selection and cursor to standard output.
					case TEST:{
						System.out.println("proof");
						StructureElement se=editor.viewAPI.getSelectedStructureElementMethod();
						editor.controlAPI.proofStructure(se,0);
						StructureChartComponentMouseAndMotionListener ml=editor.viewAPI.getHaSEMouseListener();
						System.out.println(ml.modeToString());
						System.out.println(ml.isDown());
						StructureChartSelectionList sl=editor.viewAPI.getSelectionList();
						System.out.println(sl.toString());
						CursorPosition cp=editor.viewAPI.getCursorPosition();
						System.out.println(cp.toString());
						return;
					}
					default:
						// Codes 100 and up that reach this point, such as CLOSE, end here without
						// any further change; codes below 100 insert a new element of that type
						// with the AtomicItem in payload slot 0.
						if(actionTyp<100) {
							Object[] ob=(Object[])param;
							(editor.controlAPI).newSE(actionTyp,(AtomicItem)ob[0]);
						}
						return;
					}
					// Only DELETE and BACKSPACE get here; nothing is deleted when the cursor
					// stands after the last element, for example index 3 in a list of size 3.
					if(cursorPosition.getIndex()<cursorPosition.getMotherSEL().size()) {
						Integer index=cursorPosition.getIndex();
						ArrayList<StructureElement> sel=cursorPosition.getMotherSEL();
						StructureElement deleteSE=sel.get(index);
						StructureElementMethod selectedSEM=editor.viewAPI.getSelectedStructureElementMethod();

						// The array order, program view, chart component, cursor copy, deleted
						// element, list, index, method, is the layout Instruction reads by
						// position, so both must be changed together.
						editor.controlAPI.doInstruction(new Instruction(editor,Instruction.DELETE,new Object[]{
								(editor.viewAPI).getSelectedProgramView(),
								(editor.viewAPI).getSelectedStructureChartComponent(),
								cursorPositionCopy,
								deleteSE,
								sel,
								index,
								selectedSEM
						}));
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
}

////////////////////////////////////////////////////////////////
//end of this class
